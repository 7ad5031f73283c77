/*
 * Shows a title and a set of big tag labels. Tapping a label returns that tag's id to the host
 * activity as "typeId" with result code 1001 and finishes the activity. initListeners and initData
 * do nothing, so the labels stay empty until a caller passes data to showTags, and both setTitle
 * and showTags need the views found in initViews.
 */
package com.solrazo.meishupai.ui.contentcircle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.MyLabelsView;
import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.ui.main.BaseFragment;

import java.util.List;

public class SearchTagFragment extends BaseFragment {

    private TextView titleView;
    private MyLabelsView labels;

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_search_tag;
    }

    @Override
    protected void initViews(View view) {
        titleView = view.findViewById(R.id.tv_table_title);
        labels = view.findViewById(R.id.labeled);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void showTags(List<BigTagBean> bigTagBeans) {
        // Each label shows the tag's title.
        labels.setLabels(bigTagBeans, new MyLabelsView.LabelTextProvider<BigTagBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int index, BigTagBean data) {
                return data.title;
            }
        });
        labels.setOnLabelClickListener(new MyLabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The cast holds because the labels were filled from the BigTagBean list passed to
                // showTags just above.
                BigTagBean bigTagBean = (BigTagBean) data;
                Intent intent = new Intent();
                intent.putExtra("typeId", bigTagBean.id);
                getActivity().setResult(1001, intent);
                getActivity().finish();
            }
        });
    }
}
