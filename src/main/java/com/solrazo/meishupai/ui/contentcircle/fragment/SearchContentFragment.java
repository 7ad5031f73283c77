/*
 * Hosts a tab layout for a search. When the search text is non-empty it loads the big tags, and
 * each tab selection puts a new ContentCircleFragment into fragmentContainer, filtered by the
 * selected big and small tag ids and the current search text.
 */
package com.solrazo.meishupai.ui.contentcircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.widget.ITabLayout;

public class SearchContentFragment extends BaseFragment {

    private ITabLayout tabLayout;
    private String searchText;

    @Override
    protected void initListeners() {
        // Each selection builds a fresh fragment and replaces the current one, and searchText is
        // read at that moment, so text set later applies to later selections.
        tabLayout.setOnTabSelectListener((bigTag, smallTag) -> {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = new ContentCircleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("state", smallTag.id);
            bundle.putInt("bigId", bigTag.id);
            bundle.putString("text", searchText);
            fragment.setArguments(bundle);
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_search_content;
    }

    @Override
    protected void initViews(View view) {
        // The text comes from the arguments in initViews, and initData passes it to setSearchText.
        searchText = getArguments().getString("text");
        tabLayout = view.findViewById(R.id.tabLayout);
    }

    public void setSearchText(String text) {
        searchText = text;
        // A null or empty text updates the stored text but does not reload the tags.
        if (!TextUtils.isEmpty(text)) {
            tabLayout.loadBigTags();
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        setSearchText(searchText);
    }
}
