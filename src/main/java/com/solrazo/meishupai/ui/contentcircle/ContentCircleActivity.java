/*
 * Hosts a tab bar of big and small tags and swaps in a ContentCircleFragment for the chosen pair.
 * initStatusBar finds the header and tab views, and initListeners and initData use them, so the
 * views must be found first. initListeners wires the header and tab callbacks, and initData starts
 * loading big tags. The header's right button opens SelectLabelActivity, and the type id it
 * returns selects a big tag in the tab bar.
 */
package com.solrazo.meishupai.ui.contentcircle;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.ui.contentcircle.fragment.ContentCircleFragment;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.widget.ITabLayout;

import app.media.HeadViewHelper;

import com.jaeger.library.StatusBarUtil;

/**
 * 分类内容
 */
public class ContentCircleActivity extends BaseActivity{

    private HeadView headView;
    private ITabLayout tabLayout;

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setOnBackListener(this::finish);
        builder.setOnRightListener(this::openSelectLabel);
        HeadViewHelper headViewHelper = builder.build();
        headView.setOnHeaderListener(headViewHelper);
        // Each tab selection builds a new fragment that replaces the container's current one, so
        // nothing is kept between selections. The small tag id goes in as "state" and the big tag
        // id as "bigId".
        tabLayout.setOnTabSelectListener((bigTag, smallTag) -> {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ContentCircleFragment fragment = new ContentCircleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("state", smallTag.id);
            bundle.putInt("bigId", bigTag.id);
            fragment.setArguments(bundle);
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
        });
    }

    private void openSelectLabel(){
        Intent intent = new Intent(this,SelectLabelActivity.class);
        startActivityForResult(intent,1000);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        headView = findViewById(R.id.hv_header);
        tabLayout = findViewById(R.id.tabLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_circle;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout.loadBigTags();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 1000 that comes back with result code 1001 is used. A missing
        // typeId falls back to 0 before selectBigTag.
        if(requestCode == 1000 && resultCode == 1001){
            int typeId = data.getIntExtra("typeId",0);
            tabLayout.selectBigTag(typeId);
        }
    }
}
