/*
 * Builds a horizontal banner from a RecyclerView of image and video items, with a row of dots laid
 * over its bottom edge. The inner adapter binds each item; video items are wired through
 * setupVideo with a controller, the Ijk player factory and a state listener that swaps the cover
 * and play button, and the last bound video view is kept in currentVideoView. A scroll listener
 * redraws the dots for the first visible item and releases that video once item 0 is no longer
 * first. setBannerList and setData refill the list the adapter already holds, then refresh the
 * adapter and dots.
 */
package com.solrazo.meishupai.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.VideoBannerBean;
import com.solrazo.meishupai.ui.material.snap.GravityPagerSnapHelper;
import com.solrazo.meishupai.videoplayer.StandardVideoController;
import com.solrazo.meishupai.videoplayer.component.VodControlView;
import com.solrazo.meishupai.videoplayer.ijk.IjkPlayerFactory;
import com.solrazo.meishupai.videoplayer.player.VideoView;

import app.media.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoBanner extends RelativeLayout {


    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private VideoBannerAdapter adapter;

    private int screenWidth;

    /**
     * The same list object is handed to the adapter in initAdapter, so setBannerList and setData
     * clear and refill it in place; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<VideoBannerBean> banners = new ArrayList<>();

    //计算高度
    private int bannerHeight;

    //底部原点容器
    private LinearLayout indicatorLayout;

    //是否显示下标
    private boolean showIndicator = false;

    /**
     * Holds the video view of the most recently bound video item; releaseVideo and pauseVideo act
     * only on this one, and it stays null while no video item has been bound.
     */
    private VideoView currentVideoView;

    private Context context;



    public VideoBanner(Context context) {
        this(context, null);
    }

    public VideoBanner(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Order matters: initSize fills screenWidth and bannerHeight, which initView uses to size
        // the RecyclerView and initAdapter passes on as item width; initView creates recyclerView,
        // which initAdapter and addScrollListener then configure.
        initSize();
        initView();
        initAdapter();
        addScrollListener();
    }

    //根据图片数量与当前选中项更新指示器
    private void updateIndicators(int bannerSize, int position) {
        // Old dots are removed before the flag check, so with showIndicator false the container
        // ends up empty rather than keeping stale dots.
        indicatorLayout.removeAllViews();
        if (!showIndicator) return;
        // Adds one 9dp square with 4dp side margins per item, and only the dot whose index equals
        // position gets the selected drawable. With 3 items at position 1 the row is unselected,
        // selected, unselected; a position of -1 leaves every dot unselected.
        for (int i = 0; i < bannerSize; i++) {
            View indicator = new View(context);
            indicator.setBackgroundResource(i == position ?
                    R.drawable.bg_indicator_drawable_selected : R.drawable.bg_indicator_drawable_unselected);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_9),
                            getResources().getDimensionPixelOffset(R.dimen.dp_9));
            params.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_4), 0, getResources().getDimensionPixelOffset(R.dimen.dp_4), 0);
            indicator.setLayoutParams(params);
            indicatorLayout.addView(indicator);
        }
    }




    /**
     * Wires one item's VideoView: a play button that toggles playback, a listener that shows or
     * hides the cover and button, and a new controller with the Ijk factory and the item's URL. It
     * runs on each bind of a video item.
     */
    private void setupVideo(VideoView videoView, SimpleDraweeView videoCoverView, ImageView playButtonView, String videoUrl) {



        playButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // States before or after active playback start the video, a playing video pauses,
                // and a paused one resumes; any other state matches no case and nothing happens.
                switch (videoView.getCurrentPlayState()) {
                    case VideoView.STATE_ERROR:
                    case VideoView.STATE_IDLE:
                    case VideoView.STATE_PREPARING:
                    case VideoView.STATE_PREPARED:
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                    case VideoView.STATE_BUFFERING:
                    case VideoView.STATE_BUFFERED:
                        Log.i("点击状态", "STATE_ERROR: " + videoView.getCurrentPlayState());
                        videoView.start();
                        break;
                    case VideoView.STATE_PLAYING:
                        Log.i("点击状态", "STATE_PLAYING: " + videoView.getCurrentPlayState());
                        videoView.pause();
                        break;
                    case VideoView.STATE_PAUSED:
                        Log.i("点击状态", "STATE_PAUSED: " + videoView.getCurrentPlayState());
                        videoView.resume();
                        break;
                }
            }
        });




        VideoView.SimpleOnStateChangeListener listener = new VideoView.SimpleOnStateChangeListener() {
            int lastPlayerState;
            @Override
            public void onPlayStateChanged(int playState) {
                // The cover and play button reappear on error or idle and hide from preparing
                // through paused, so a paused video keeps showing its frame instead of the cover.
                switch (playState) {
                    case VideoView.STATE_ERROR:
                    case VideoView.STATE_IDLE:
                        Log.i("状态", "STATE_ERROR: " + playState);
                        playButtonView.setVisibility(View.VISIBLE);
                        videoCoverView.setVisibility(View.VISIBLE);
                        break;

                    case VideoView.STATE_PREPARING:
                    case VideoView.STATE_PREPARED:
                    case VideoView.STATE_PLAYING:
                    case VideoView.STATE_PAUSED:
                        Log.i("状态", "STATE_PLAYING: " + playState);
                        playButtonView.setVisibility(View.GONE);
                        videoCoverView.setVisibility(View.GONE);
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        // On completion the player is released and the cover restored only when
                        // the last recorded screen state was normal; a video that finishes in full
                        // screen is left as it is.
                        if(lastPlayerState == VideoView.PLAYER_NORMAL){
                            videoView.release();
                            Log.i("状态", "STATE_PLAYBACK_COMPLETED: " + playState);
                            playButtonView.setVisibility(View.VISIBLE);
                            videoCoverView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            //记录播放器的屏幕状态
            @Override
            public void onPlayerStateChanged(int playerState) {
                // Only 10 and 11 are recorded. Any other value keeps the previous lastPlayerState,
                // which starts at 0.
                switch (playerState) {
                    case VideoView.PLAYER_NORMAL:
                        lastPlayerState = VideoView.PLAYER_NORMAL;
                        break;
                    case VideoView.PLAYER_FULL_SCREEN:
                        lastPlayerState = VideoView.PLAYER_FULL_SCREEN;
                        break;
                }
            }



        };




        // Each call builds a new controller, adds a control component with its bottom progress bar
        // hidden, and enables position changes.
        StandardVideoController controller = new StandardVideoController(context);



        VodControlView vodControlView = new VodControlView(context);
        vodControlView.showBottomProgress(false);


        controller.addControlComponent(vodControlView);
        controller.setCanChangePosition(true);





        // Factory and controller are set before the URL and listener, all before the play button
        // can call start.
        videoView.setPlayerFactory(new IjkPlayerFactory());
        videoView.setVideoController(controller);
        videoView.setUrl(videoUrl);
        videoView.addOnStateChangeListener(listener);
    }

    private void initView() {
        // The RecyclerView is sized to screen width by the 203dp height, and the dot container is
        // added after it so it draws on top, aligned to the bottom, centered and 5dp up.
        this.setGravity(CENTER_HORIZONTAL);
        recyclerView = new RecyclerView(context);
        //设置RecyclerView的宽高，宽为屏幕宽度，高为计算后的高度
        LayoutParams params = new LayoutParams(screenWidth, bannerHeight);
        recyclerView.setLayoutParams(params);
        //将RecyclerView添加到VideoBanner中
        this.addView(recyclerView);

        //添加底部指示器容器
        indicatorLayout = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        //设置指示器的底部间距
        indicatorParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        //使指示器位于底部且水平居中
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);

        indicatorLayout.setLayoutParams(indicatorParams);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(indicatorLayout);
    }

    private void initAdapter() {
        //设置LayoutManager为水平滚动
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);

        GravityPagerSnapHelper snapHelper = new GravityPagerSnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recyclerView);



        //初始化适配器
        adapter = new VideoBannerAdapter(context, banners, screenWidth);
        recyclerView.setAdapter(adapter);
    }

    private void initSize() {
        // Width comes from the display, not this view's measured size, so the banner and each item
        // are as wide as the screen even inside a narrower parent.
        screenWidth = getWindowWidth();
        bannerHeight = getResources().getDimensionPixelOffset(R.dimen.dp_203);
    }

    private void addScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll state change this reads the adapter position of the first
                // attached child and redraws the dots for it; any exception is dropped, so a
                // failed read only skips this update.
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    try {
                        View first = recyclerView.getChildAt(0);
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) first.getLayoutParams();
                        //更新下方指示器
                        updateIndicators(banners.size(), params.getViewAdapterPosition());
                        // Swiping from item 0 to item 1 makes the first child report position 1,
                        // so the tracked video is released; while item 0 is still first it keeps
                        // playing.
                        if(params.getViewAdapterPosition() != 0){
                            adapter.releaseVideo();
                        }


                    } catch (Exception ignored) { }

                }

            }
        });
    }

    /**
     * showIndicator is set before updateIndicators runs, so the new flag decides whether dots are
     * drawn; the dots restart with item 0 selected.
     */
    public void setBannerList(List<VideoBannerBean> list,boolean showIndicator) {
        //控制是否需要显示下标
        this.showIndicator = showIndicator;
        banners.clear();
        //更新数据集合
        this.banners.addAll(list);
        adapter.notifyDataSetChanged();
        updateIndicators(banners.size(), 0);
    }
    /**
     * Both delegate to the adapter, which acts only on the most recently bound video view.
     */
    public void releaseVideo(){
        adapter.releaseVideo();
    }
    public void pauseVideo(){
        adapter.pauseVideo();
    }



    public class VideoBannerAdapter extends RecyclerView.Adapter<VideoBanner.VideoBannerAdapter.BannerViewHolder> {
        public class BannerViewHolder extends RecyclerView.ViewHolder{

            private VideoView videoView;

            private ImageView playIcon;
            private RelativeLayout imageContainer;
            //图片控件
            private SimpleDraweeView bannerImage;


            /**
             * The image container takes the screen width handed to the adapter, so each item fills
             * one screen-wide page.
             */
            public BannerViewHolder(View itemView) {
                super(itemView);
                playIcon = itemView.findViewById(R.id.iv_video_play);
                bannerImage = itemView.findViewById(R.id.sdv_banner);
                videoView = itemView.findViewById(R.id.player);
                //初始化布局容器，宽度设为传入的视频宽度
                imageContainer = itemView.findViewById(R.id.rl_image);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                imageParams.width = videoWidth;
            }
        }

        private Context context;

        private OnBannerClickListener itemClickListener;

        private List<VideoBannerBean> items;

        private int videoWidth;

        private int imageHeight;




        public VideoBannerAdapter(Context context, List<VideoBannerBean> items, int videoWidth) {
            this.context = context;
            this.items = items;
            this.videoWidth = videoWidth;
            // Uses the same 203dp resource as the banner height, so images load at the banner's
            // size.
            this.imageHeight = getResources().getDimensionPixelSize(R.dimen.dp_203);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(VideoBanner.VideoBannerAdapter.BannerViewHolder holder, final int position) {

            // Type 1 marks a video item: its cover loads like any image, but it also becomes
            // currentVideoView and gets its player wired through setupVideo.
            if (items.get(position).type == 1) {
                holder.playIcon.setVisibility(View.VISIBLE);
                //处理图片的加载
                ImageLoader.loadFillImage(holder.bannerImage, items.get(position).image, videoWidth,  imageHeight, true);
                currentVideoView = holder.videoView;
                setupVideo(holder.videoView, holder.bannerImage, holder.playIcon, items.get(position).videoPath);

                // The empty listener replaces any listener left by an image item bound earlier to
                // this recycled holder, so tapping a video cover does not report an item click.
                holder.bannerImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //视频项的封面点击不做处理
                    }
                });
            }else{
                holder.playIcon.setVisibility(View.GONE);
                ImageLoader.loadFillImage(holder.bannerImage, items.get(position).image, videoWidth,  imageHeight, true);
                holder.bannerImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null){
                            // Reports the position captured when this holder was bound.
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
                //处理图片的点击
            }
        }

        public void setItemClickListener(OnBannerClickListener listener){
            this.itemClickListener = listener;
        }

        @Override
        public VideoBanner.VideoBannerAdapter.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's layout_ attributes from XML are not applied
            // and RecyclerView gives the view default layout params when attaching it.
            View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_banner_item, null);
            return new VideoBanner.VideoBannerAdapter.BannerViewHolder(view);
        }

        public void releaseVideo(){
            if(currentVideoView != null){
                currentVideoView.release();
            }
        }
        public void pauseVideo(){
            if(currentVideoView != null){
                currentVideoView.pause();
            }
        }
    }

    public interface OnBannerClickListener{
        void onItemClick(int position);
    }

    public void setOnClickItemListener(OnBannerClickListener listener){
        adapter.setItemClickListener(listener);
    }

    /**
     * 获取窗口宽
     */
    public int getWindowWidth() {
        // Reads the default display's pixel width through WindowManager.
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Same as setBannerList(list, true): dots are always shown.
     */
    public void setData(List<VideoBannerBean> list) {
        this.showIndicator = true;
        banners.clear();
        this.banners.addAll(list);
        adapter.notifyDataSetChanged();
        updateIndicators(banners.size(), 0);
    }
}
