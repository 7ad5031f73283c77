/*
 * Lets the user pick images from the device's photo buckets and keeps the chosen paths in the
 * shared StringHistory singleton. initData reads the limits from the intent, clears StringHistory,
 * builds the picture grid and bucket list, then runs PhotoBucketLoader on a cached thread pool.
 * The loader's callback fills buckets with a chosen copy of the first bucket followed by every
 * loaded bucket, then fills allItems and the grid. Bucket taps go to selectBucket, which moves the
 * chosen flag, swaps the grid contents and folds the bucket list. Picture taps go to
 * toggleItemSelection, which adds or removes a path within the limit; confirming ends with result
 * code 2001 and leaves the paths in StringHistory.
 */
package com.solrazo.meishupai.ui.teacherreviews;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.PhotoUpImageBucket;
import com.solrazo.meishupai.model.PhotoUpImageItem;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.teacherreviews.adapter.PictureBucketAdapter;
import com.solrazo.meishupai.ui.teacherreviews.adapter.SelectPictureAdapter;

import app.media.CallbackConfig;
import app.media.HeadViewHelper;
import app.media.PhotoBucketLoader;
import app.media.StringHistory;
import app.media.ToastUtil;
import app.media.UniformSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class SelectPictureActivity
        extends BaseActivity {

    private RecyclerView pictureRecyclerView;
    private RecyclerView bucketRecyclerView;
    private RelativeLayout pictureListLayout;
    private SelectPictureAdapter pictureAdapter;
    private PictureBucketAdapter bucketAdapter;
    /**
     * Index 0 holds a copy of the first loaded bucket, marked chosen. The loaded buckets follow it.
     */
    private List<PhotoUpImageBucket> buckets = new ArrayList<>();
    /**
     * Backs the picture grid; the adapter holds this same list object, so it is changed in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private List<PhotoUpImageItem> displayedItems = new ArrayList<>();
    /**
     * Images of every bucket from index 1 on, shown when the index 0 entry is chosen.
     */
    private List<PhotoUpImageItem> allItems = new ArrayList<>();
    private HeadView headView;
    /**
     * Count from the "size" intent extra, added to the StringHistory size when the limit is
     * checked.
     */
    private int alreadySelectedCount;
    /**
     * From the "headCode" extra: 0 allows up to 9 images in total, any other value allows 1.
     */
    private int selectMode;
    /**
     * Index into buckets of the chosen entry; it starts at 0, matching the copy that the load
     * marks chosen.
     */
    private int selectedBucketIndex;
    /**
     * Starts false, so the first toggle shows the bucket list.
     */
    private boolean isFolded;

    private void loadAllItems() {
        // Cleared first so a repeated load does not count images twice.
        allItems.clear();
        // Index 0 is skipped. It is the copy, and its images are already in the bucket at index 1,
        // so starting at 1 counts them once.
        for (int i = 1; i < buckets.size(); i++) {
            allItems.addAll(buckets.get(i).getImageList());
        }
    }

    private void initPictureRecyclerView() {
        // Four columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        pictureRecyclerView.addItemDecoration(new UniformSpacingItemDecoration(this));
        pictureRecyclerView.setLayoutManager(gridLayoutManager);
        pictureAdapter = new SelectPictureAdapter(
                this, displayedItems);
        pictureRecyclerView.setAdapter(pictureAdapter);
    }

    private void initBucketList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bucketRecyclerView.setLayoutManager(linearLayoutManager);
        bucketAdapter = new PictureBucketAdapter(this, buckets);
        bucketRecyclerView.setAdapter(bucketAdapter);
    }

    private void loadBuckets() {
        PhotoBucketLoader bucketLoader = PhotoBucketLoader.newInstance();
        bucketLoader.attach(this);
        bucketLoader.setCallback(new PhotoBucketLoader.BucketsCallback() {

            @Override
            public void onBucketsLoaded(List<PhotoUpImageBucket> bucketList) {
                // An empty result returns early, leaving buckets without the index 0 copy and the
                // grid empty.
                if (bucketList.size() == 0) return;

                buckets.clear();
                // A copy of the first bucket becomes the pre-selected first entry ("所有图片")
                Gson gson = new Gson();
                // The Gson round trip makes a separate object, so isChoose on the copy and on the
                // original at index 1 change independently; selecting index 1 marks only the
                // original.
                String bucketJson = gson.toJson(bucketList.get(0));
                PhotoUpImageBucket bucket = gson.fromJson(
                        bucketJson, PhotoUpImageBucket.class);
                bucket.isChoose = true;
                buckets.add(bucket);

                buckets.addAll(bucketList);
                bucketAdapter.notifyDataSetChanged();
                loadAllItems();
                refreshPictures();
            }
        });
        // The load runs off the main thread; the result comes back through the callback above.
        bucketLoader.executeOnExecutor(Executors.newCachedThreadPool(), false);
    }

    /**
     * When folded, the list is hidden and the header fold state set to 1; otherwise it is shown
     * with state 0. The flag is flipped afterwards for the next call.
     */
    private void togglePictureList() {
        if (isFolded) {
            headView.setFoldSelect(1);
            pictureListLayout.setVisibility(View.GONE);
        } else {
            headView.setFoldSelect(0);
            pictureListLayout.setVisibility(View.VISIBLE);
        }
        isFolded = !isFolded;
    }

    private void refreshPictures() {
        // Appends to what the grid already holds; the load callback calls it after allItems is
        // rebuilt.
        displayedItems.addAll(allItems);
        pictureAdapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        setResult(2001);
        finish();
    }

    /**
     * Example: with index 0 chosen, tapping 2 unmarks the copy, marks bucket 2, fills the grid
     * with bucket 2's images and sets its name as the title. Tapping the chosen entry again skips
     * all this but still folds the list.
     */
    private void selectBucket(int newIndex) {
        if (newIndex != selectedBucketIndex) {
            PhotoUpImageBucket oldBucket = buckets.get(selectedBucketIndex);
            oldBucket.isChoose = false;
            PhotoUpImageBucket newBucket = buckets.get(newIndex);
            newBucket.isChoose = true;
            buckets.set(selectedBucketIndex, oldBucket);
            buckets.set(newIndex, newBucket);
            bucketAdapter.notifyDataSetChanged();

            displayedItems.clear();
            if (newIndex == 0) {
                displayedItems.addAll(allItems);
                headView.setTitle("所有图片");
            }
            else {
                displayedItems.addAll(buckets.get(newIndex).getImageList());
                headView.setTitle(buckets.get(newIndex).getBucketName());
            }
            pictureAdapter.notifyDataSetChanged();
        }
        headView.setFoldSelect(1);
        pictureListLayout.setVisibility(View.GONE);
        // Stored last so the next call unmarks this entry.
        selectedBucketIndex = newIndex;
    }

    /**
     * A selected path is removed with no limit check. Example: mode 0, alreadySelectedCount 3 and
     * 6 paths in StringHistory gives 6 + 3 = 9 >= 9, so a toast is shown and nothing is added.
     */
    private void toggleItemSelection(int position) {
        String path = displayedItems.get(position).getImagePath();
        if (StringHistory.getInstance().contains(path)) {
            StringHistory.getInstance().remove(path);
        }
        else {
            if (selectMode == 0) {
                if (StringHistory.getInstance().size() + alreadySelectedCount >= 9) {
                    ToastUtil.showToast("图片最多可选择9张");
                    return;
                }
            }
            else {
                if (StringHistory.getInstance().size() + alreadySelectedCount >= 1) {
                    ToastUtil.showToast("图片最多可选择1张");
                    return;
                }
            }
            StringHistory.getInstance().add(path);
        }
        // The header count shows only StringHistory's size, without alreadySelectedCount.
        headView.setSure(StringHistory.getInstance().size());
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        // Back closes without a result code; confirm sets 2001; fold toggles the bucket list.
        HeadViewHelper.HeadViewHelperBuilder helperBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        helperBuilder.setOnBackListener(() -> finish());
        helperBuilder.setOnSureListener(() -> finishWithResult());
        helperBuilder.setOnFoldListener(() -> togglePictureList());
        HeadViewHelper headViewHelper = helperBuilder.build();
        headView.setOnHeaderListener(headViewHelper);

        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        builder.setChangeListener(position -> toggleItemSelection(position));
        CallbackConfig callbackConfig = builder.build();
        pictureAdapter.setListener(callbackConfig);

        CallbackConfig.CallbackBuilder bucketCallbackBuilder = new CallbackConfig.CallbackBuilder();
        bucketCallbackBuilder.setChangeListener(position -> selectBucket(position));
        CallbackConfig bucketCallbackConfig = bucketCallbackBuilder.build();
        bucketAdapter.setListener(bucketCallbackConfig);

        // Tapping the bucket list layout itself also toggles it.
        pictureListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePictureList();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Besides the translucent status bar, binds the views that the other methods use.
        StatusBarUtil.setTranslucentForImageView(context, 0, null);

        headView = findViewById(R.id.hv_header);
        pictureRecyclerView = findViewById(R.id.rv_picture);
        bucketRecyclerView = findViewById(R.id.rv_picture_list);
        pictureListLayout = findViewById(R.id.rl_picture_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_picture;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        alreadySelectedCount = getIntent().getIntExtra("size", 0);
        selectMode = getIntent().getIntExtra("headCode", 0);
        // Cleared so selections left in the singleton do not count against the limit.
        StringHistory.getInstance().clear();
        initPictureRecyclerView();
        initBucketList();
        loadBuckets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are emptied and their fields set to null when the activity is destroyed.
        buckets.clear();
        buckets = null;
        displayedItems.clear();
        displayedItems = null;
        allItems.clear();
        allItems = null;
    }


}
