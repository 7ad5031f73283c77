/*
 * Feeds a RecyclerView whose first row is a tag filter and whose other rows are news cards. Row 0
 * binds the tags list into a TagFlowLayout and reports selection, expand and collapse through
 * OnTagActionListener. Rows from 1 onward bind news.get(position - 1). Both lists are owned by the
 * adapter and handed out by getTags and getNews, so callers change them in place and then notify
 * the adapter. Tapping a card opens RegistrationTestDetailActivity and raises that card's local
 * click count.
 */
package com.solrazo.meishupai.ui.registrationtest.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.SchoolNews;
import com.solrazo.meishupai.model.SmallTagBean;
import com.solrazo.meishupai.ui.registrationtest.RegistrationTestDetailActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.media.ImageLoader;
import app.media.ScreenMetrics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class RegistrationTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity activity;
    private List<SmallTagBean> tags = new ArrayList<>();
    private List<SchoolNews> news = new ArrayList<>();
    private OnTagActionListener listener;


    @Override
    public int getItemCount() {
        // Adds one row for the tag header, so an empty news list still shows the header alone; 3
        // news items give a count of 4.
        return news.size() + 1;
    }

    public RegistrationTestAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnTagActionListener(OnTagActionListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header at position 0 and type 2 is every news card; onCreateViewHolder and
        // onBindViewHolder branch on these same two values.
        if (position == 0)
            return 1;

        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_registration_test_head_item, null);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_registration_test_normal_item, null);
            return new NormalViewHolder(view);
        }
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {
        private TagFlowLayout flowLayout;

        HeadViewHolder(View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.flowLayout);
        }
    }


    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView cover;
        private TextView title, desc, clickNumber;

        NormalViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_cover);
            clickNumber = itemView.findViewById(R.id.clickNumber);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A new TagAdapter is built on every header bind, but it wraps the same tags list. Check
        // state therefore survives rebinding, because it lives in the SmallTagBean objects.
        if (getItemViewType(i) == 1 && viewHolder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
            TagAdapter<SmallTagBean> flowAdapter = new TagAdapter<SmallTagBean>(tags) {
                @Override
                public View getView(FlowLayout flowLayout, int i, SmallTagBean tagBean) {
                    TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_tag_adapter_text, flowLayout, false);
                    textView.setText(tagBean.name);
                    // An isOpen bean is the expand/collapse control, not a filter: it always uses
                    // the accent colour, and isNoMore picks which of two labels replaces its name.
                    // Ordinary tags use the accent colour only while checked.
                    if (!tagBean.isOpen) {
                        textView.setTextColor(tagBean.isChecked ? activity.getResources().getColor(R.color.color_35DAC1) :

                                activity.getResources().getColor(R.color.color_666666));
                    } else {
                        textView.setTextColor(activity.getResources().getColor(R.color.color_35DAC1));
                        textView.setText(tagBean.isNoMore ? "收起" : "展开更多");
                    }
                    return textView;
                }
            };
            headViewHolder.flowLayout.setAdapter(flowAdapter);
            headViewHolder.flowLayout.setOnTagClickListener((view, position, flowLayout) -> {
                SmallTagBean tagBean = tags.get(position);
                if (!tagBean.isOpen) {
                    // Single selection: every tag's isChecked is rewritten so only the tapped
                    // index stays true, and the colours are redrawn before the listener is told.
                    for (int j = 0; j < tags.size(); j++) {
                        tags.get(j).isChecked = position == j;
                    }
                    flowAdapter.notifyDataChanged();
                    if (listener != null) {
                        listener.onTagSelected(tagBean);
                    }
                } else {
                    // When isNoMore is set, tapping the control asks the listener to collapse;
                    // otherwise it asks it to expand. The adapter itself leaves tags unchanged
                    // here.
                    if (tagBean.isNoMore) {
                        if (listener != null)
                            listener.onCollapse();
                    } else {
                        if (listener != null)
                            listener.onExpand();
                    }
                }
                return true;
            });
        } else if (getItemViewType(i) == 2 && viewHolder instanceof NormalViewHolder) {
            // Shifted by one because position 0 is the header, so position 1 shows news.get(0).
            SchoolNews schoolNews = news.get(i - 1);
            NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
            ImageLoader.loadResizedImage(normalViewHolder.cover, schoolNews.cover, ScreenMetrics.getScreenWidth());
            // Counts of 10000 and above are shown in units of ten thousand with one decimal,
            // rounded half up. For example, 12345 gives 1.2345, which rounds to 1.2 and shows
            // "1.2w", and 99999 rounds to "10.0w". The cast to double stops the division from
            // truncating.
            if (schoolNews.click_num >= 10000) {
                BigDecimal bigDecimal = new BigDecimal((double) schoolNews.click_num / 10000).setScale(1, BigDecimal.ROUND_HALF_UP);
                normalViewHolder.clickNumber.setText(bigDecimal.doubleValue() + "w");
            } else {
                normalViewHolder.clickNumber.setText(schoolNews.click_num + "");
            }
            normalViewHolder.title.setText(schoolNews.title);
            normalViewHolder.desc.setText(schoolNews.desc);
            if (TextUtils.isEmpty(schoolNews.title_color)) {
                normalViewHolder.title.setTextColor(Color.parseColor("#222222"));
            } else {
                // The regex expands three-digit shorthand such as "#f60" to "#ff6600", since
                // Color.parseColor takes six or eight hex digits. Any other string passes through
                // unchanged.
                normalViewHolder.title.setTextColor(Color.parseColor(schoolNews.title_color.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3")));
            }
            if (TextUtils.isEmpty(schoolNews.desc_color)) {
                normalViewHolder.desc.setTextColor(Color.parseColor("#999999"));
            } else {
                normalViewHolder.desc.setTextColor(Color.parseColor(schoolNews.desc_color.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3")));
            }
            // The tapped item reaches the detail screen through a static setter as well as its id
            // extra. The count is then incremented only on the local object, and the whole list is
            // redrawn so the card shows the new number.
            normalViewHolder.itemView.setOnClickListener(v -> {
                RegistrationTestDetailActivity.setCurrentNews(schoolNews);
                activity.startActivity(new Intent(activity, RegistrationTestDetailActivity.class).putExtra("id", schoolNews.id));
                schoolNews.click_num++;
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Returns the backing list itself, not a copy, so callers that change it must notify the
     * adapter themselves.
     */
    public List<SmallTagBean> getTags() {
        return tags;
    }

    public List<SchoolNews> getNews() {
        return news;
    }

    public interface OnTagActionListener {
        void onTagSelected(SmallTagBean item);

        void onCollapse();

        void onExpand();
    }
}
