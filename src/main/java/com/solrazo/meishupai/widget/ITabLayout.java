/*
 * Shows a horizontally scrolling row of big tags above a row of small tags, both fetched from the
 * server for the configured tabType. The owner must call loadBigTags. On success it checks the
 * first big tag and loads that tag's small tags. Every later big-tag click or selectBigTag call
 * reloads the small row by building a fresh SmallTagAdapter. Small-tag selections reach
 * OnTabSelectListener only from the adapter's bind step, and while attached to a window the view
 * also takes picks from the full small-tag list over EventBus and merges them into the small row.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.SmallTagBean;
import com.solrazo.meishupai.ui.book.MoreSmallTagActivity;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 滚动选项卡（大标签）+线性显示选项卡（小标签）
 */
public class ITabLayout extends LinearLayout
{
    private RecyclerView bigTagView;
    private RecyclerView smallTagView;
    /**
     * Created once in initViews and kept for the life of the view; its tag list is refilled in
     * place by loadBigTags.
     */
    private BigTagAdapter bigTagAdapter;
    /**
     * Null until the first small-tag load succeeds, then replaced by a new instance on every
     * successful load; onMessage checks it for null.
     */
    private SmallTagAdapter smallTagAdapter;
    private BaseActivity activity;
    
    private int tabType;
    private OnTabSelectListener tabSelectListener;
    
    public ITabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The context must be a BaseActivity or this cast throws ClassCastException; it hosts the
        // network requests and the layout managers.
        activity = (BaseActivity) context;
        // Inflates into this view itself, so it must run before initViews, whose findViewById
        // calls look up children of this layout.
        inflate(context, R.layout.view_i_tab_layout, this);
        
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ITabLayout);
        // tabType comes from the tabType attribute and defaults to 0. It is sent with both the
        // big-tag and small-tag requests.
        tabType = array.getInt(R.styleable.ITabLayout_tabType, 0);
        array.recycle();
        
        initViews();
    }
    
    /**
     * Fetches the small tags of one big tag and, on success, gives the small row a new adapter.
     * Shown items are a checked "全部" entry, then up to 15 tags copied with only id and name, then
     * a "more" entry when the server sent more than 15. The full list goes to allTags for the more
     * screen. Example: 20 tags give 1 + 15 + 1 = 17 items, while 9 tags give 10.
     */
    private void loadSmallTags(final BigTagBean tag)
    {
        NetworkRequest.request(activity, true, ServerApiClient.getAuxService().getSmallTags(tabType, tag.id), new NetworkRequest.RequestCallback()
        {
            @Override
            public void onSuccess(Object data, int type)
            {
                ResultBean result = (ResultBean) data;
                // Only status 0 with data updates the row; any other result, like onFailure,
                // leaves the current small tags on screen.
                if (result.status == 0 && result.data != null)
                {
                    List<SmallTagBean> dataList = (List<SmallTagBean>) result.data;
                    smallTagAdapter = new SmallTagAdapter(tag);
                    smallTagAdapter.getAllTags().clear();
                    smallTagAdapter.getItems().clear();
                    smallTagAdapter.getAllTags().addAll(dataList);
                    // "全部" is checked from the start, so the first bind of the new adapter reports
                    // it together with the big tag.
                    smallTagAdapter.getItems().add(new SmallTagBean().name("全部").isChecked(true));
                    
                    if (dataList.size() > 15)
                    {
                        // 大于15个标签处理方式
                        for (int i = 0; i < 15; i++)
                        {
                            SmallTagBean bean = dataList.get(i);
                            smallTagAdapter.getItems().add(new SmallTagBean().id(bean.id).name(bean.name));
                        }
                        // Marker entry with isOpen set; getItemViewType maps it to the "more"
                        // layout instead of a tag.
                        smallTagAdapter.getItems().add(new SmallTagBean().isOpen(true));
                    } else
                    {
                        // 不大于15个标签处理方式
                        for (int i = 0; i < dataList.size(); i++)
                        {
                            SmallTagBean bean = dataList.get(i);
                            smallTagAdapter.getItems().add(new SmallTagBean().id(bean.id).name(bean.name));
                        }
                    }
                    
                    smallTagAdapter.setOnSelectListener((bigTag, smallTag) ->
                    {
                        if (tabSelectListener != null)
                        {
                            tabSelectListener.onTabSelect(bigTag, smallTag);
                        }
                    });
                    // Swapping in the new adapter discards the previous one and its selection
                    // state.
                    smallTagView.setAdapter(smallTagAdapter);
                }
            }
            
            @Override
            public void onFailure(Throwable t, int type)
            {
            }
        });
    }
    
    /**
     * Both rows scroll horizontally. The small row has no adapter until loadSmallTags succeeds,
     * and every big-tag click goes straight to loadSmallTags.
     */
    private void initViews()
    {
        bigTagView = findViewById(R.id.bigTagRecyclerView);
        smallTagView = findViewById(R.id.smallTagRecyclerView);
        
        bigTagView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bigTagAdapter = new BigTagAdapter();
        bigTagView.setAdapter(bigTagAdapter);
        
        smallTagView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bigTagAdapter.setOnTagSelectListener(bigTag -> loadSmallTags(bigTag));
    }
    
    /**
     * Refills the big-tag list and marks the first entry checked before notifying, so it renders
     * highlighted while its small tags load. An empty list clears the big row and leaves the small
     * row as it was.
     */
    public void loadBigTags()
    {
        NetworkRequest.request(activity, true, ServerApiClient.getAuxService().getBigTags(tabType), new NetworkRequest.RequestCallback()
        {
            @Override
            public void onSuccess(Object data, int type)
            {
                ResultBean result = (ResultBean) data;
                if (result.status == 0 && result.data != null)
                {
                    List<BigTagBean> dataList = (List<BigTagBean>) result.data;
                    bigTagAdapter.getTags().clear();
                    bigTagAdapter.getTags().addAll(dataList);
                    if (dataList.size() > 0)
                    {
                        dataList.get(0).isChecked = true;
                        loadSmallTags(dataList.get(0));
                    }
                    bigTagAdapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void onFailure(Throwable t, int type)
            {
            }
        });
    }
    
    /**
     * Does nothing before the big tags have loaded. No match at all also changes nothing.
     */
    public void selectBigTag(int bigId)
    {
        if (bigTagAdapter != null)
        {
            // The search has no break, so when several tags share the id the last one wins; -1
            // means no match.
            int pendingSelectPosition = -1;
            for (int i = 0; i < bigTagAdapter.getTags().size(); i++)
            {
                BigTagBean bigTag = bigTagAdapter.getTags().get(i);
                if (bigTag.id == bigId)
                {
                    pendingSelectPosition = i;
                }
            }
            if (pendingSelectPosition >= 0)
            {
                for (int i = 0; i < bigTagAdapter.getTags().size(); i++)
                {
                    BigTagBean tag = bigTagAdapter.getTags().get(i);
                    // Leaves exactly one tag checked, the matched one.
                    tag.isChecked = (i == pendingSelectPosition);
                }
                bigTagAdapter.notifyDataSetChanged();
                
                final int position = pendingSelectPosition;
                // The scroll is posted 300 ms later on a Handler bound to the calling thread's
                // Looper, so this must be called from a thread that has one.
                new Handler().postDelayed(() ->
                {
                    bigTagView.smoothScrollToPosition(position);
                }, 300);
                
                // Reloads the small row just as a click on that big tag does.
                loadSmallTags(bigTagAdapter.getTags().get(pendingSelectPosition));
            }
        }
    }
    
    /**
     * Keeps two lists: items is what the row shows, and allTags is the full server list handed to
     * the more screen. parentTag is the big tag sent with every selection.
     */
    private static class SmallTagAdapter extends RecyclerView.Adapter
    {
        private Context context;
        private List<SmallTagBean> items = new ArrayList<>();
        private List<SmallTagBean> allTags = new ArrayList<>();
        private BigTagBean parentTag;
        private SmallTagSelectListener selectListener;
        
        public SmallTagAdapter(BigTagBean parentTag)
        {
            this.parentTag = parentTag;
        }
        
        @Override
        public int getItemCount()
        {
            return items.size();
        }
        
        public void setOnSelectListener(SmallTagSelectListener listener)
        {
            selectListener = listener;
        }
        
        @Override
        public int getItemViewType(int position)
        {
            SmallTagBean bean = items.get(position);
            // View type 1 marks the "more" entry and 0 a normal tag; onCreateViewHolder and
            // onBindViewHolder branch on it.
            return bean.isOpen ? 1 : 0;
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Stored for later binds, which need it for colours and for starting the more screen.
            context = parent.getContext();
            if (viewType == 0)
            {
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_i_tab_layout_adpter_small_tab, parent, false);
                return new SmallTagViewHolder(itemView);
            } else
            {
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_i_tab_layout_adpter_small_more, parent, false);
                return new MoreViewHolder(itemView);
            }
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            // Both margins are set on every bind because a recycled holder keeps the margins of
            // its previous position: 15dp at the outer edges and 25dp between items.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            marginLayoutParams.leftMargin = position == 0 ? ScreenMetrics.dpToPx(15) : ScreenMetrics.dpToPx(25);
            marginLayoutParams.rightMargin = position == getItemCount() - 1 ? ScreenMetrics.dpToPx(15) : 0;
            SmallTagBean bean = items.get(position);
            
            if (viewHolder.getItemViewType() == 0)
            {
                SmallTagViewHolder holder = (SmallTagViewHolder) viewHolder;
                holder.tabText.setText(bean.name);
                // Selection is reported from binding, not from the click: a click only moves the
                // check and calls notifyDataSetChanged, and the rebind of the checked row then
                // calls onSelect. Any later full rebind reports the same tag again.
                if (bean.isChecked)
                {
                    holder.tabText.setTextColor(context.getResources().getColor(R.color.color_35DAC1));
                    // 选中回调
                    if (selectListener != null)
                    {
                        selectListener.onSelect(parentTag, bean);
                    }
                } else
                {
                    holder.tabText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
                
                // The position captured at bind time decides which item stays checked; all the
                // others are cleared.
                holder.tabText.setOnClickListener(view ->
                {
                    for (int i = 0; i < items.size(); i++)
                    {
                        SmallTagBean item = items.get(i);
                        item.isChecked = (position == i);
                    }
                    notifyDataSetChanged();
                });
            } else
            {
                MoreViewHolder holder = (MoreViewHolder) viewHolder;
                holder.itemView.setOnClickListener(view ->
                {
                    // The full list is handed over through a static setter before the activity
                    // starts, so the setter must run first.
                    MoreSmallTagActivity.setAllTags(allTags);
                    context.startActivity(new Intent(context, MoreSmallTagActivity.class));
                });
            }
        }
        
        public List<SmallTagBean> getItems()
        {
            return items;
        }
        
        public List<SmallTagBean> getAllTags()
        {
            return allTags;
        }
        
        static class SmallTagViewHolder extends RecyclerView.ViewHolder
        {
            private TextView tabText;
            
            private SmallTagViewHolder(View view)
            {
                super(view);
                tabText = view.findViewById(R.id.tab);
            }
        }
        
        static class MoreViewHolder extends RecyclerView.ViewHolder
        {
            private MoreViewHolder(View view)
            {
                super(view);
            }
        }
        
        public interface SmallTagSelectListener
        {
            void onSelect(BigTagBean parentBigTag, SmallTagBean tag);
        }
    }
    
    /**
     * Unlike the small adapter, a click here calls the listener directly after moving the check,
     * so each click reports one selection.
     */
    private static class BigTagAdapter extends RecyclerView.Adapter<BigTagAdapter.BigTagViewHolder>
    {
        private Context context;
        private List<BigTagBean> tags = new ArrayList<>();
        private BigTagSelectListener listener;
        
        @Override
        public int getItemCount()
        {
            return tags.size();
        }
        
        public void setOnTagSelectListener(BigTagSelectListener listener)
        {
            this.listener = listener;
        }
        
        @Override
        public BigTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            context = parent.getContext();
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_i_tab_layout_adpter, parent, false);
            return new BigTagViewHolder(itemView);
        }
        
        @Override
        public void onBindViewHolder(BigTagViewHolder holder, int position)
        {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) holder.itemView.getLayoutParams();
            // Outer edges get 15dp and gaps between tags 10dp; both margins are reset on each bind
            // for recycled holders.
            marginLayoutParams.leftMargin = position == 0 ? ScreenMetrics.dpToPx(15) : ScreenMetrics.dpToPx(10);
            marginLayoutParams.rightMargin = position == getItemCount() - 1 ? ScreenMetrics.dpToPx(15) : 0;
            BigTagBean bean = tags.get(position);
            holder.tabText.setText(bean.title);
            // A checked tag gets the filled background with white faux-bold text, and the others
            // get the bordered grey style.
            if (bean.isChecked)
            {
                holder.tabText.setBackgroundResource(R.drawable.radius_16_35dac1);
                holder.tabText.setTextColor(context.getResources().getColor(R.color.white));
                holder.tabText.getPaint().setFakeBoldText(true);   // 中粗体
            } else
            {
                holder.tabText.setBackgroundResource(R.drawable.radius_16_border_1_e3e3e3);
                holder.tabText.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.tabText.getPaint().setFakeBoldText(false);
            }
            
            holder.tabText.setOnClickListener(view ->
            {
                for (int i = 0; i < tags.size(); i++)
                {
                    BigTagBean item = tags.get(i);
                    item.isChecked = (position == i);
                }
                notifyDataSetChanged();
                // 选中回调
                if (listener != null)
                {
                    listener.onSelect(bean);
                }
            });
        }
        
        public List<BigTagBean> getTags()
        {
            return tags;
        }
        
        static class BigTagViewHolder extends RecyclerView.ViewHolder
        {
            private TextView tabText;
            
            private BigTagViewHolder(View view)
            {
                super(view);
                tabText = view.findViewById(R.id.tab);
            }
        }
        
        public interface BigTagSelectListener
        {
            void onSelect(BigTagBean tag);
        }
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registration follows window attachment, so onMessage receives events only while
        // attached, and each register is matched by the unregister on detach.
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Runs on the main thread and handles only "ITabLayout.MORE_TAB_CLICK", whose data must be a
     * SmallTagBean. The event is ignored until a small-tag load has created the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event)
    {
        if (event.message.equals("ITabLayout.MORE_TAB_CLICK"))
        {
            SmallTagBean selectedTag = (SmallTagBean) event.data;
            if (smallTagAdapter != null)
            {
                boolean hasTagInList = false;
                int index = 0;
                // Looks up the picked tag by id among the shown items and stops at the first
                // match.
                for (int i = 0; i < smallTagAdapter.getItems().size(); i++)
                {
                    SmallTagBean tag = smallTagAdapter.getItems().get(i);
                    if (tag.id == selectedTag.id)
                    {
                        index = i;
                        hasTagInList = true;
                        break;
                    }
                }
                
                // If it is already shown, only the check moves to it and the row scrolls there.
                if (hasTagInList)
                {
                    for (int i = 0; i < smallTagAdapter.getItems().size(); i++)
                    {
                        SmallTagBean tag = smallTagAdapter.getItems().get(i);
                        tag.isChecked = (i == index);
                    }
                    smallTagAdapter.notifyDataSetChanged();
                    
                    int position = index;
                    new Handler().postDelayed(() -> smallTagView.smoothScrollToPosition(position), 300);
                } else
                {
                    List<SmallTagBean> newTags = new ArrayList<>();
                    // Otherwise the pick is inserted only when the row has a "more" entry, meaning
                    // more than 16 items, and shorter rows stay unchanged. The first 16 items (全部
                    // plus 15 tags) are kept, then the pick is appended checked, followed by a new
                    // "more" marker. Example: 17 items become 18, and a second outside pick
                    // replaces the 17th, keeping 18.
                    if (smallTagAdapter.getItems().size() <= 16) return;
                    for (int i = 0; i < 16; i++)
                    {
                        SmallTagBean tag = smallTagAdapter.getItems().get(i);
                        tag.isChecked = false;
                        newTags.add(tag);
                    }
                    selectedTag.isChecked = true;
                    newTags.add(selectedTag);
                    newTags.add(new SmallTagBean().isOpen(true));
                    smallTagAdapter.getItems().clear();
                    smallTagAdapter.getItems().addAll(newTags);
                    smallTagAdapter.notifyDataSetChanged();
                    
                    // Scrolls to the last item, the "more" marker, which brings the newly added
                    // tag beside it into view.
                    new Handler().postDelayed(() -> smallTagView.smoothScrollToPosition(smallTagAdapter.getItemCount() - 1), 300);
                }
            }
        }
    }
    
    /**
     * The listener is read when a selection is reported, so it can be set at any time before the
     * first small-tag bind.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener)
    {
        tabSelectListener = listener;
    }
    
    public interface OnTabSelectListener
    {
        void onTabSelect(BigTagBean bigTag, SmallTagBean smallTag);
    }
}
