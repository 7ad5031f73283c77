/*
 * Shows the full list of small tags as labels. The caller hands over the list through the static
 * setAllTags, and tapping a label posts that tag on EventBus as "ITabLayout.MORE_TAB_CLICK" and
 * closes the screen.
 */
package com.solrazo.meishupai.ui.book;

import android.os.Bundle;
import android.widget.TextView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.MyLabelsView;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.model.SmallTagBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import java.util.List;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 标签更多页
 */
public class MoreSmallTagActivity extends BaseActivity {

    private MyLabelsView labelsView;

    /**
     * Static list set by setAllTags before this screen opens. If it is null, no labels are
     * shown.
     */
    public static List<SmallTagBean> allTags;

    /**
     * Keeps the caller's list object itself and clears isChecked on every tag so none shows as
     * chosen. A null list throws in the loop.
     */
    public static void setAllTags(List<SmallTagBean> allTags) {
        MoreSmallTagActivity.allTags = allTags;
        for (SmallTagBean item : allTags) {
            item.isChecked = false;
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        labelsView = findViewById(R.id.labeled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_small_tag;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (allTags != null) {
            labelsView.setLabels(allTags, new MyLabelsView.LabelTextProvider<SmallTagBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, SmallTagBean data) {
                    return data.name;
                }
            });
            labelsView.setOnLabelClickListener(new MyLabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    // The data is the SmallTagBean given to setLabels; the screen closes right
                    // after posting.
                    SmallTagBean smallTagBean = (SmallTagBean) data;
                    EventBus.getDefault().post(new MessageEvent()
                            .message("ITabLayout.MORE_TAB_CLICK")
                            .data(smallTagBean));
                    finish();
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(view -> finish());
    }

}
