/*
 * Searches materials by keyword with the same two-level tab bar as the catalogue screen. Each
 * non-empty keyword typed into the header reloads the tags. Selecting a tab then shows a
 * MaterialListFragment filtered by the small tag, big tag and current keyword. A mask view covers
 * the results while a search is being typed and is hidden once a tab fragment is shown.
 */
package com.solrazo.meishupai.ui.material;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.model.SmallTagBean;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.material.fragment.MaterialListFragment;
import com.solrazo.meishupai.widget.ITabLayout;

import app.media.HeadViewHelper;

public class MaterialSearchActivity extends BaseActivity {
    private HeadView headView;
    /**
     * Latest text from the header; read when a tab is selected, so the fragment uses whatever was
     * typed last.
     */
    private String keyword;

    private TextView maskView;
    private ITabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /**
     * Hiding the mask reveals the newly created list; replace keeps a single results fragment in
     * the container.
     */
    private void showTagFragment(BigTagBean bigTag, SmallTagBean smallTag) {
        maskView.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MaterialListFragment fragment = new MaterialListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", smallTag.id);
        bundle.putInt("bigId", bigTag.id);
        bundle.putString("text", keyword);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
    }


    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder helperBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        helperBuilder.setBackListener(this::finish);
        helperBuilder.setSearchTextListener((s, flag) -> {
            // The mask goes up on every text change. An empty keyword reloads no tags, so the mask
            // stays until a tab is selected again.
            maskView.setVisibility(View.VISIBLE);
            keyword = s.toString();
            if (!TextUtils.isEmpty(keyword)) {
                tabLayout.loadBigTags();
            }
        });
        HeadViewHelper headViewHelper = helperBuilder.build();
        headView.setOnHeaderListener(headViewHelper);
        headView.setHint("搜索");

        tabLayout.setOnTabSelectListener(this::showTagFragment);
    }

    @Override
    protected void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(context, 0, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);
        tabLayout = findViewById(R.id.tabLayout);
        maskView = findViewById(R.id.masker);
        // Starts masked, so no results show until a keyword has loaded tags and a tab is selected.
        maskView.setVisibility(View.VISIBLE);
    }
}
