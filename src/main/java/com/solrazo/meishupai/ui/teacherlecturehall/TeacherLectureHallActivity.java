/*
 * Hosts the lecture hall listing, where a tab bar of big and small tags decides which
 * TeacherLectureHallFragment fills the container. initData loads the tags, and each tab selection
 * swaps in a new fragment that carries the chosen tag ids. The header's back button finishes the
 * screen, and its right button opens TeacherLectureHallSearchActivity.
 */
package com.solrazo.meishupai.ui.teacherlecturehall;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.teacherlecturehall.fragment.TeacherLectureHallFragment;
import com.solrazo.meishupai.widget.ITabLayout;

import app.media.HeadViewHelper;
import com.jaeger.library.StatusBarUtil;

/**
 * 讲师堂
 *
 */
public class TeacherLectureHallActivity extends BaseActivity {
    private HeadView headView;
    private ITabLayout tabLayout;

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        // headView and tabLayout are assigned only here, so initData and initListeners need this
        // hook to have run first.
        headView = findViewById(R.id.hv_header);
        tabLayout = findViewById(R.id.tabLayout);
    }

    @Override
    protected void initData(Bundle savedInstanceStatus) {
        tabLayout.loadBigTags();
    }

    @Override
    protected void initListeners() {
        HeadViewHelper headViewHelper = new HeadViewHelper.HeadViewHelperBuilder().setOnHeaderBackListener(this::finish).setOnHeaderRightListener(this::startSearchActivity).build();
        headView.setOnHeaderListener(headViewHelper);

        tabLayout.setOnTabSelectListener((bigTagBean, smallTagBean) -> {
            // Each selection builds a new fragment rather than reusing one. "state" carries the
            // small tag id and "bigId" the big tag id, and replace removes the previous fragment
            // from the container.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new TeacherLectureHallFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("state", smallTagBean.id);
            bundle.putInt("bigId", bigTagBean.id);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragmentContainer, fragment);
            fragmentTransaction.commit();
        });
    }

    private void startSearchActivity() {
        startActivity(new Intent(this, TeacherLectureHallSearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_lecture_hall;
    }
}
