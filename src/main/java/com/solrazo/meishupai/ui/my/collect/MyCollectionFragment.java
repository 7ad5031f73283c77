/*
 * Hosts the six collection tabs: a ViewPager shows one fragment per category and MyTabLayout shows
 * the matching titles. typeList and fragments are filled in parallel, so index i in one pairs with
 * index i in the other. Each tab's id is handed to its fragment as the "state" argument.
 */
package com.solrazo.meishupai.ui.my.collect;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.MyTabLayout;
import com.solrazo.meishupai.model.TypeBean;
import com.solrazo.meishupai.ui.main.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionFragment extends BaseFragment {

    private ArrayList<BaseFragment> fragments;//fragment集合
    private ArrayList<TypeBean> typeList;//标题集合
    private MyTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collection;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews(View v) {
        tabLayout = v.findViewById(R.id.tabLayout);
        viewPager = v.findViewById(R.id.viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order must match the fragments list below. The ids run 1, 2, 3, 6, 4, 5, so the homework
        // tab at index 3 carries id 6; only the first entry passes true.
        typeList = new ArrayList<>();
        typeList.add(new TypeBean(1, "名师讲堂", true));
        typeList.add(new TypeBean(2, "素材", false));
        typeList.add(new TypeBean(3, "电子书", false));
        typeList.add(new TypeBean(6, "作业", false));
        typeList.add(new TypeBean(4, "老师", false));
        typeList.add(new TypeBean(5, "内容圈", false));
        fragments = new ArrayList<>();
        fragments.add(new MyCollectTeacherLectureHallFragment());
        fragments.add(new MyCollectMaterialFragment());
        fragments.add(new MyCollectBookFragment());
        fragments.add(new MyCollectHomeworkFragment());
        fragments.add(new MyCollectTeacherFragment());
        fragments.add(new MyCollectContentCircleFragment());
        setupTabs(typeList);
    }

    private void setupTabs(List<TypeBean> typeList) {
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new CollectionPagerAdapter(getChildFragmentManager()));
        tabLayout.setTitle(typeList);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class CollectionPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Sets a fresh "state" bundle on the fragment built for index i, e.g. i = 3 gives
         * MyCollectHomeworkFragment a state of 6.
         */
        @Override
        public Fragment getItem(int i) {
            BaseFragment f = fragments.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("state", typeList.get(i).id);
            f.setArguments(bundle);
            return f;
        }

        /**
         * The page count follows typeList, so typeList and fragments must stay the same length.
         */
        @Override
        public int getCount() {
            return typeList.size();
        }
    }
}
