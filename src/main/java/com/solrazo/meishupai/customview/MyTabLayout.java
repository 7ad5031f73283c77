/*
 * Shows a horizontally scrolling row of text tabs, built from a list of TypeBean items, inside a
 * RecyclerView inflated from a layout. Styling comes from XML attributes read once in the
 * constructor. On each bind, a tab takes the selected or the normal style according to its
 * isChoose flag. Every selection path (tab clicks, page changes on an attached ViewPager, and
 * setTypeId) ends in setChoose, which clears all flags, marks one position, rebinds and
 * smooth-scrolls that tab to the centre. setupWithViewPager must run before any tab is clicked,
 * because the click handler uses the stored pager.
 */
package com.solrazo.meishupai.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends LinearLayout {

    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private TabAdapter adapter;
    /**
     * The adapter holds this same list object, so clearing or filling it here changes what is
     * shown once notifyDataSetChanged runs.
     */
    private List<TypeBean> titles = new ArrayList<>();

    private boolean selectedBold;//选择之后是否加粗
    private float selectedTextSize;
    private int selectedBackground;
    private int selectedTextColor;
    private boolean normalBold;//默认的Tab选项卡是否加粗展示
    private float normalTextSize;
    private int normalBackground;
    private int normalTextColor;
    private int itemSpacing; //item之间的间距
    private int itemPadding; //item左右的padding

    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When the view is built from code without attributes, every style field keeps its Java
        // default of 0, so tabs get zero text size, padding and spacing.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout);
            // Sizes are read as whole pixels and later applied with COMPLEX_UNIT_PX, so an XML
            // value given in sp or dp is converted to pixels only here.
            selectedTextSize = array.getDimensionPixelSize(R.styleable.MyTabLayout_tabSelectedTextSize, 0);
            selectedTextColor = array.getColor(R.styleable.MyTabLayout_tabSelectedTextColor, context.getResources().getColor(R.color.white));
            selectedBold = array.getBoolean(R.styleable.MyTabLayout_tabSelectedBold, false);
            selectedBackground = array.getResourceId(R.styleable.MyTabLayout_tabSelectedBackground, R.drawable.bg_title_select);
            normalTextSize = array.getDimensionPixelSize(R.styleable.MyTabLayout_tabNormalTextSize, 0);
            normalTextColor = array.getColor(R.styleable.MyTabLayout_tabNormalTextColor, context.getResources().getColor(R.color.white));
            normalBold = array.getBoolean(R.styleable.MyTabLayout_tabNormalBold, false);
            normalBackground = array.getResourceId(R.styleable.MyTabLayout_tabNormalBackground, R.drawable.bg_title_defaulet);
            itemPadding = array.getDimensionPixelSize(R.styleable.MyTabLayout_tabItemPadding, 0);
            itemSpacing = array.getDimensionPixelSize(R.styleable.MyTabLayout_tabItemSpacing, 0);
            array.recycle();
        }
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_my_tab_layout, this);
        recyclerView = findViewById(R.id.rv_tab);
        // The custom manager makes smoothScrollToPosition centre the target tab rather than only
        // bringing it into view.
        CenterLayoutManager linearLayoutManager = new CenterLayoutManager(context);
        linearLayoutManager.setOrientation(HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TabAdapter(context, titles);
        recyclerView.addItemDecoration(new TabSpacingDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
    }


    /**
     * The position must lie within titles, or get throws. The whole list is rebound because two
     * items, the old and the new selection, change style at once.
     */
    private void setChoose(int position) {
        for (TypeBean bean : titles) {
            if (bean.isChoose) {
                bean.isChoose = false;
            }
        }
        titles.get(position).isChoose = true;
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(position);
    }

    public void setTitle(List<TypeBean> mTitles) {
        titles.clear();
        if(mTitles!=null&&mTitles.size()>0){
            // Replaces the caller's first element with a new TypeBean marked chosen, so the first
            // tab starts selected. This writes into the passed list, which must therefore allow
            // set; the other items keep their own isChoose values.
            mTitles.set(0,new TypeBean(mTitles.get(0).id,mTitles.get(0).name,true));
            titles.addAll(mTitles);
        }
        // Also runs for null or empty input, so the strip is emptied.
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the first tab whose id matches; if no tab matches, the selection stays as it was.
     */
    public void setTypeId(int typeId) {
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).id == typeId) {
                setChoose(i);
                return;
            }
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Only page selection is handled, so the highlight jumps when a page settles and does not
        // follow swipe progress.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setChoose(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TitleHolder> {
        private Context context;
        private List<TypeBean> titles;

        public TabAdapter(Context context, List<TypeBean> titles) {
            this.context = context;
            this.titles = titles;
        }

        @NonNull
        @Override
        public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied, and RecyclerView supplies default layout parameters.
            View view = LayoutInflater.from(context).inflate(R.layout.view_my_tab_layout_item, null);
            return new TitleHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TitleHolder holder, final int position) {
            if (titles.get(position).isChoose) {
                holder.titleView.setTextColor(selectedTextColor);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                if (selectedBold) {
                    holder.titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                } else {
                    holder.titleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                }
                holder.titleView.setBackgroundResource(selectedBackground);

            } else {
                holder.titleView.setTextColor(normalTextColor);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                if (normalBold) {
                    holder.titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                } else {
                    holder.titleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                }
                holder.titleView.setBackgroundResource(normalBackground);
            }
            // Only horizontal padding is set; vertical padding is reset to 0 on every bind.
            holder.titleView.setPadding(itemPadding,0,itemPadding,0);
            holder.titleView.setText(titles.get(position).name);
            // The listener captures the position at bind time, which stays current because every
            // change rebinds all items. setCurrentItem fires onPageSelected when the page actually
            // changes, so in that case setChoose runs twice.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    setChoose(position);
                }
            });


        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        public class TitleHolder extends RecyclerView.ViewHolder {

            private TextView titleView;

            public TitleHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_tab_layout_item);
            }
        }
    }


    /**
     * Gives each tab half the spacing on both sides, so neighbouring tabs sit itemSpacing apart,
     * and adds a full extra itemSpacing at the two outer ends. With itemSpacing 20, the first tab
     * gets left 30 and right 10, middle tabs get 10 and 10, and the last tab gets 10 and 30. With
     * 15 the halves round down to 7, so gaps are 14. A single tab takes the first-tab branch.
     */
    public class TabSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                // 第一个元素左侧添加间距
                outRect.left = itemSpacing + itemSpacing / 2;
                outRect.right = itemSpacing / 2;
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                // 最后一个元素右侧添加间距
                outRect.right = itemSpacing + itemSpacing / 2;
                outRect.left = itemSpacing / 2;
            } else {
                outRect.left = itemSpacing / 2;
                outRect.right = itemSpacing / 2;
            }
        }
    }

    /**
     * Replaces the default smooth scroll with one that centres the target tab.
     */
    public class CenterLayoutManager extends LinearLayoutManager {
        public CenterLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class CenterSmoothScroller extends LinearSmoothScroller {
            public CenterSmoothScroller(Context context) {
                super(context);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel, giving 100 ms per inch of travel; for example, a
                // 480 dpi screen gives 100/480, about 0.21 ms per pixel.
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Ignores snapPreference and returns the shift that puts the view's centre on the
                // box centre. For a view spanning 300–500 (centre 400) in a box spanning 0–1000
                // (centre 500), the result is +100, which moves the view 100 pixels toward the
                // end.
                int viewCenter = viewStart + (viewEnd - viewStart) / 2;
                int boxCenter = boxStart + (boxEnd - boxStart) / 2;
                return boxCenter - viewCenter;
            }
        }

    }
}
