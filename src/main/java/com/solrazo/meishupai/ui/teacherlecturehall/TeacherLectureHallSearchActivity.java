/*
 * Searches lecture hall content by keyword: a non-empty query reloads the tag tabs, and choosing a
 * tab opens a TeacherLectureHallFragment with the tag ids and the keyword. maskView covers the
 * content from launch and again on every search, and only opening a tab fragment hides it. keyword
 * is state shared by the search callback and openTagFragment, so a tab picked later uses the most
 * recently submitted text.
 */
package com.solrazo.meishupai.ui.teacherlecturehall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.model.SmallTagBean;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.teacherlecturehall.fragment.TeacherLectureHallFragment;
import com.solrazo.meishupai.widget.ITabLayout;

import app.media.HeadViewHelper;
import com.jaeger.library.StatusBarUtil;

public class TeacherLectureHallSearchActivity extends BaseActivity {
    private HeadView headView;
    private ITabLayout tabLayout;
    private String keyword;
    private TextView maskView;

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        headView = findViewById(R.id.hv_header);
        tabLayout = findViewById(R.id.tabLayout);
        maskView = findViewById(R.id.masker);
        maskView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceStatus) {
    }

    @Override
    protected void initListeners() {
        HeadViewHelper headViewHelper = new HeadViewHelper.HeadViewHelperBuilder().setOnHeaderBackListener(this::finish).setOnSearchListener((text, searchIcon) -> {
            // The mask is shown even for an empty query, but tabs reload only for non-empty text.
            // An empty search therefore leaves the mask up until a tab is picked.
            maskView.setVisibility(View.VISIBLE);
            keyword = text.toString();
            if (!TextUtils.isEmpty(keyword)) {
                tabLayout.loadBigTags();
            }
        }).build();
        headView.setOnHeaderListener(headViewHelper);
        headView.setHint("搜索");

        tabLayout.setOnTabSelectListener((bigTagBean, smallTag) -> {
            openTagFragment(bigTagBean, smallTag);
        });
    }

    private void openTagFragment(BigTagBean bigTagBean, SmallTagBean tag) {
        maskView.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new TeacherLectureHallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", tag.id);
        bundle.putInt("bigId", bigTagBean.id);
        // Sends the same two id arguments as TeacherLectureHallActivity, plus "text" holding the
        // current keyword.
        bundle.putString("text", keyword);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_lecture_hall_search;
    }
}
