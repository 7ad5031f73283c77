/*
 * Shows the material catalogue as a two-level tab bar above a fragment container. Tags load during
 * initData, and each tab selection swaps in a new MaterialListFragment set up with the chosen big
 * and small tag ids. The header's back and search actions close the screen or open
 * MaterialSearchActivity. Views are looked up in initStatusBar, so it must run before initData and
 * initListeners, which use them.
 */
package com.solrazo.meishupai.ui.material;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.material.fragment.MaterialListFragment;
import com.solrazo.meishupai.widget.ITabLayout;

import app.media.HeadViewHelper;

public class MaterialActivity extends BaseActivity {
    private HeadView headView;
    private ITabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout.loadBigTags();
    }

    private void startMaterialSearch() {
        Intent intent = new Intent(this, MaterialSearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder helperBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        helperBuilder.setBackListener(this::finish);
        helperBuilder.setSearchListener(this::startMaterialSearch);
        HeadViewHelper headViewHelper = helperBuilder.build();
        headView.setOnHeaderListener(headViewHelper);


        tabLayout.setOnTabSelectListener((bigTag, smallTag) -> {
            // 显示切换到指定状态的分类
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            MaterialListFragment fragment = new MaterialListFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the small tag id under the key state and the big tag id under
            // bigId.
            bundle.putInt("state", smallTag.id);
            bundle.putInt("bigId", bigTag.id);
            fragment.setArguments(bundle);
            // replace removes the previously shown list, so the container holds only one category
            // fragment at a time.
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
        });
    }

    @Override
    protected void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(context, 0, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);
        tabLayout = findViewById(R.id.tabLayout);
    }
}
