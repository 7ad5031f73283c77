/*
 * Lets the user search either big-tag categories or content, with two tabs sharing the fl_search
 * container. initData adds the tag tab and fires an unfiltered category load, and BigTagPresenter
 * answers through onBigTagsLoaded, which fills the tag fragment. Header search text is stored in
 * keyword, and refreshSearch applies it to whichever tab tabIndex names. For tab 0 that is a new
 * category query; for tab 1 it is a text update on the content fragment. Each fragment is created
 * the first time its tab is shown and is afterwards only hidden and shown, so it keeps its state
 * across tab switches.
 */
package com.solrazo.meishupai.ui.contentcircle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.ui.contentcircle.fragment.SearchContentFragment;
import com.solrazo.meishupai.ui.contentcircle.fragment.SearchTagFragment;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.collect.BigTagPresenter;

import app.media.HeadViewHelper;

import com.jaeger.library.StatusBarUtil;

import java.util.List;

/**
 * 选择标签
 */
public class SelectLabelActivity extends BaseActivity implements BigTagPresenter.BigTagCallback, View.OnClickListener{

    private HeadView headView;
    private TextView tagTab,contentTab;
    private View tagIndicator,contentIndicator;
    private SearchTagFragment tagFragment;
    private SearchContentFragment searchFragment;
    private FragmentManager fragmentManager;
    private int tabIndex;//0搜索大类  1搜索内容
    private String keyword;
    private BigTagPresenter presenter;

    private int matchIndex;

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setOnBackListener(this::finish);
        builder.setOnSearchListener(new HeadViewHelper.OnSearchListener() {
            @Override
            public void onSearch(CharSequence text, int resId) {
                matchIndex = resId;
                keyword = text.toString();
                refreshSearch();
            }
        });
        HeadViewHelper headViewHelper = builder.build();
        headView.setOnHeaderListener(headViewHelper);
        headView.setHint("搜索分类/内容");
        tagTab.setOnClickListener(this);
        contentTab.setOnClickListener(this);
    }

    /**
     * 搜索刷新
     */
    private void refreshSearch(){
        if(tabIndex == 0){//分类
            // These guards mean a search made before the target tab's fragment exists is not
            // applied here. For content, the keyword still reaches the fragment through its "text"
            // argument when switchTab creates it.
            if(tagFragment == null)return;
            tagFragment.setTitle("分类");
            presenter.loadBigTags(4,keyword);
        } else{
            if(searchFragment == null)return;
            searchFragment.setSearchText(keyword);
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        headView = findViewById(R.id.hv_header);
        tagTab = findViewById(R.id.tv_tag);
        contentTab = findViewById(R.id.tv_content);
        tagIndicator = findViewById(R.id.view_tag);
        contentIndicator = findViewById(R.id.view_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_label;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // switchTab(0) runs before loadCategories, so tagFragment already exists when
        // onBigTagsLoaded passes it the list.
        switchTab(0);
        loadCategories();
    }

    private void loadCategories(){
        presenter = new BigTagPresenter(this,this);
        presenter.loadBigTags(4,"");
    }

    private void hideFragments(FragmentTransaction transaction){
        if(tagFragment != null){//分类
            transaction.hide(tagFragment);
        }
        if(searchFragment != null){//展示内容
            transaction.hide(searchFragment);
        }
    }

    private void updateTabStyle(int pos){
        // The two tabs are styled as opposites: the selected one gets the darker text and a
        // visible indicator, and the other gets the lighter text and a gone indicator.
        tagTab.setTextColor(getResources().getColor(pos == 0?R.color.color_222222:R.color.color_999999));
        tagIndicator.setVisibility(pos == 0?View.VISIBLE:View.GONE);
        contentTab.setTextColor(getResources().getColor(pos == 1?R.color.color_222222:R.color.color_999999));
        contentIndicator.setVisibility(pos == 1?View.VISIBLE:View.GONE);
    }

    /**
     * 切换Tab
     */
    private void switchTab(int pos) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        updateTabStyle(pos);
        // All existing fragments are hidden first and then only the chosen one is shown or added,
        // so at most one is visible in fl_search.
        hideFragments(transaction);
        switch (pos) {
            case 0:
                if (tagFragment != null) {//显示出来
                    transaction.show(tagFragment);
                } else {//创建
                    tagFragment = new SearchTagFragment();
                    transaction.add(R.id.fl_search, tagFragment);
                }
                break;
            case 1:
                if (searchFragment != null) {
                    transaction.show(searchFragment);
                } else {
                    searchFragment = new SearchContentFragment();
                    // The current keyword is passed as "text" because refreshSearch skipped any
                    // search made while this fragment did not yet exist.
                    Bundle bundle = new Bundle();
                    bundle.putString("text",keyword);
                    searchFragment.setArguments(bundle);
                    transaction.add(R.id.fl_search, searchFragment);
                }
                break;
        }
        transaction.commit();
    }

    @Override
    public void onBigTagsLoaded(List<BigTagBean> list) {
        tagFragment.showTags(list);
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_tag:
                // tabIndex is set before refreshSearch so the search targets the tab being opened.
                // The first time tab 1 is opened its fragment does not exist yet, so it gets the
                // keyword when switchTab creates it.
                tabIndex = 0;
                refreshSearch();
                switchTab(0);
                break;
            case R.id.tv_content:
                tabIndex = 1;
                refreshSearch();
                switchTab(1);
                break;
        }
    }
}
