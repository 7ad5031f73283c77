/*
 * Callback that receives the adapter position of the page a snap settled on.
 */
package com.solrazo.meishupai.ui.material.snap;

public interface PageSelectedListener {
    void onPageSelected(int position);
}
