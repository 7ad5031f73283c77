// Stand-in for cncoderx WheelView (com.cncoderx.wheelview.OnWheelChangedListener).
package com.cncoderx.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView view, int oldIndex, int newIndex);
}
