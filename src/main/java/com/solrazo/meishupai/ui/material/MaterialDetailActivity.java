/*
 * Full-screen, horizontally paged viewer for a list of image references passed in the launching
 * Intent, starting at a given index. The header shows a current/total counter and offers collect,
 * share, delete and save actions. Collecting and purchasing go through CollectPresenter and
 * PurchasePresenter, which call back into this activity. The position field is the shared cursor:
 * it is set from the Intent, updated when scrolling settles, and read by every action. On back,
 * result codes report whether the collect state was cleared or the list changed, and the edited
 * list is returned in the latter case.
 */
package com.solrazo.meishupai.ui.material;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.customview.PreviewRecyclerView;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.UserImage;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.collect.CollectPresenter;
import com.solrazo.meishupai.ui.main.collect.PurchasePresenter;
import com.solrazo.meishupai.ui.material.adapter.PictureDetailAdapter;
import com.solrazo.meishupai.ui.material.snap.GravityPagerSnapHelper;
import com.solrazo.meishupai.ui.my.TopUpActivity;

import org.greenrobot.eventbus.EventBus;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.dialog.PayConfirmDialog;
import app.dialog.ShareDialog;
import app.media.BitmapUtils;
import app.media.HeadViewHelper;
import app.media.ImageSaver;
import app.media.ScreenMetrics;
import app.media.ToastUtil;
import app.share.SharePlatform;
import app.share.ThirdPartyApi;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class MaterialDetailActivity extends BaseActivity implements CollectPresenter.CollectCallback, PurchasePresenter.PurchaseCallback {
    private PreviewRecyclerView recyclerView;
    private HeadView headView;
    private PictureDetailAdapter adapter;
    private CollectPresenter presenter;
    private PurchasePresenter payPresenter;
    /**
     * Index into images of the page treated as current; removeCurrentImage keeps it in range after
     * deletions.
     */
    private int position;
    /**
     * Entries are either http URLs or res///<id> strings naming a drawable; saveImage handles both
     * forms, share only the http form.
     */
    private List<String> images;
    private int id;
    /**
     * Launch code; 100 together with a positive price opens the purchase dialog immediately.
     */
    private int code;
    /**
     * Passed to the header to choose its right-hand icon; only values 1 and 13 also set a collect
     * state.
     */
    private int showCode;
    private int price;
    private boolean isSelect;
    private boolean isBuy;
    /**
     * Set once any image is removed; makes onBackPressed return the edited list.
     */
    private boolean changed;
    private PayConfirmDialog purchaseDialog;
    private LinearLayoutManager layoutManager;

    /**
     * True after an uncollect succeeds and false after a collect succeeds; drives result code 1002
     * on back.
     */
    private boolean rightSelectCleared;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Intent data is read first because the adapter built in initRecyclerView takes images and
        // the starting position.
        initData();
        initRecyclerView();
    }

    /**
     * Drops the entry at position and keeps position valid. With images [a,b,c] and position 2,
     * removing c leaves size 2, so position steps back to 1. Removing the last remaining image
     * leaves through onBackPressed, which returns the now-empty list.
     */
    private void removeCurrentImage() {
        changed = true;
        try {
            this.images.remove(position);
            if (this.images.size() <= 0) {
                onBackPressed();
            } else {
                if (position >= images.size()) {
                    position--;
                }
                updateTitle();
                layoutManager.scrollToPosition(position);
                // Every page after the removed one has a shifted index, so all pages are rebound.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * 删除当前选中的元素
     */
    private void deleteImage() {
        // For server images, the netImages list in the Intent supplies the id to delete on the
        // server; otherwise only the in-memory list is edited.
        if (getIntent().getBooleanExtra("isNet", false)) {
            List<UserImage> netImages = (List<UserImage>) getIntent().getSerializableExtra("netImages");
            // Skips the deletion when that list is absent or too short for the current position.
            if (netImages == null || netImages.size() <= position) {
                //如果数据有错就不删除了
                return;
            }
            UserImage image = netImages.get(position);
            NetworkRequest.request(context, true, ServerApiClient.getAuxService().deleteImage(image.id), new NetworkRequest.RequestCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    // Only status 0 counts as success; any other status leaves both lists
                    // untouched.
                    if (((ResultBean) data).status == 0) {
                        // Broadcasts the deleted index over EventBus before both local lists are
                        // shortened at that same index.
                        EventBus.getDefault().post(new MessageEvent<>()
                                .message("MyPictureFragment.PICTURE_DELETE")
                                .data(position));
                        netImages.remove(position);
                        removeCurrentImage();
                    }
                }

                @Override
                public void onFailure(Throwable t, int flag) {

                }
            });
        } else {
            removeCurrentImage();
        }
    }

    /**
     * 保存图片，目前支持的格式有，资源ID，远程url
     */
    private void saveImage() {
        // http URLs are downloaded and saved by ImageSaver; res entries are decoded from app
        // resources.
        if (images.get(position).startsWith("http")) {
            ImageSaver.saveFromUrl(context, images.get(position));
        } else if (images.get(position).startsWith("res")) {
            // For "res///123" the split yields ["res", "123"], and 123 is parsed as the drawable
            // resource id.
            String[] s = images.get(position).split("///");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(s[1]));
            try {
                ImageSaver.saveBitmap(context, bitmap);
                ToastUtil.showToast("图片保存成功！");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Each page is sized to the full screen width and to the screen height minus a 60dp
        // header.
        int headerHeight = ScreenMetrics.dpToPx(60);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Called before an adapter exists, so the layout manager only records the target and
        // applies it at the first layout.
        layoutManager.scrollToPosition(position);
        recyclerView.setLayoutManager(layoutManager);
        // Snaps each fling to the start edge, so one image fills the viewport at a time.
        GravityPagerSnapHelper snapHelper = new GravityPagerSnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new PictureDetailAdapter(this, images, width, height - headerHeight);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Position is read only once scrolling stops, so the title and the actions follow
                // the page the snap settled on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    position = layoutManager.findFirstVisibleItemPosition();
                    updateTitle();
                }
            }
        });

    }

    private void initData() {
        id = getIntent().getIntExtra("id", 0);
        code = getIntent().getIntExtra("code", 0);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        isBuy = getIntent().getBooleanExtra("is_buy", false);
        position = getIntent().getIntExtra("position", 0);
        showCode = getIntent().getIntExtra("showCode", 0);
        price = getIntent().getIntExtra("price", 0);
        images = (List<String>) getIntent().getSerializableExtra("showImage");
        headView.setRightImageShow(showCode);
        updateTitle();
        presenter = new CollectPresenter(this, this);

        //只有这两种展示类型才设置收藏状态
        if (showCode == 1 || showCode == 13) {
            if (isSelect) {
                headView.setImageRightSelect(1);
            } else {
                headView.setImageRightSelect(0);
            }
        }

        // Paid materials hide the share button.
        if (price > 0) {
            headView.setShowShare(false);
        }

        //如果被跳转过来就直接显示购买对话框
        if (code == 100 && price > 0) {
            showBuyDialog();
        }
    }

    private void updateTitle() {
        // Evaluated left to right, so position + 1 is added as numbers before concatenation;
        // position 0 of 5 images gives "1/5".
        String title = position + 1 + "/" + images.size();
        headView.setTitle(title);
    }

    private void share() {
        ShareDialog.ShareDialogBuilder dialogBuilder = new ShareDialog.ShareDialogBuilder();
        // target 0 shares to SharePlatform.WEIXIN, 1 to WEIXIN_CIRCLE and 2 to QQ; any other index
        // shares nothing.
        dialogBuilder.setListener(target -> {
            // Only non-empty http URLs are shared; resource entries do nothing here.
            if (!TextUtils.isEmpty(images.get(position)) && images.get(position).startsWith("http")) {
                ImageSaver.loadBitmap(images.get(position), new ImageSaver.ImageLoadCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        dismissLoading();
                        bitmap = BitmapUtils.toShareBitmap(bitmap);
                        switch (target) {
                            case 0:
                                ThirdPartyApi.getInstance().shareImage(context, bitmap, SharePlatform.WEIXIN, 0);
                                break;
                            case 1:
                                ThirdPartyApi.getInstance().shareImage(context, bitmap, SharePlatform.WEIXIN_CIRCLE, 0);
                                break;
                            case 2:
                                ThirdPartyApi.getInstance().shareImage(context, bitmap, SharePlatform.QQ, 0);
                                break;
                        }
                    }

                    @Override
                    public void onError() {
                        dismissLoading();
                        showToast("分享失败");
                    }
                });
            }
        });
        dialogBuilder.create(context).show();
    }

    private void showBuyDialog() {
        // Materials already bought skip the dialog entirely.
        if (!isBuy) {
            payPresenter = new PurchasePresenter(this, this);
            PayConfirmDialog.PayConfirmDialogBuilder builder = new PayConfirmDialog.PayConfirmDialogBuilder();
            builder.setPrice(price);
            builder.setMessage("购买此素材");
            builder.setListener(new PayConfirmDialog.PayConfirmActionListener() {
                @Override
                public void onConfirm() {
                    // Sends the same item type 2 used by the collect calls, together with this
                    // material's id.
                    payPresenter.purchase(2, id);
                }

                @Override
                public void cancel() {
                    // Declining the purchase closes the viewer as well as the dialog.
                    purchaseDialog.dismiss();
                    finish();
                }
            });
            purchaseDialog = builder.create(this);
            purchaseDialog.show();
        }
    }

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder headViewHelperBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        headViewHelperBuilder.setBackListener(this::onBackPressed);
        headViewHelperBuilder.setCollectListener(new HeadViewHelper.OnHeaderCollectListener() {
            @Override
            public void onCollect() {
                // isSelect decides the direction of the request; it flips only when the presenter
                // reports success through onCollected or onUncollected.
                if (isSelect) {
                    presenter.cancelCollect(2, id);
                } else {
                    presenter.collect(2, id);
                }
            }
        });
        headViewHelperBuilder.setShareListener(this::share);
        headViewHelperBuilder.setDeleteListener(this::deleteImage);
        headViewHelperBuilder.setSaveListener(this::saveImage);
        HeadViewHelper headViewHelper = headViewHelperBuilder.build();
        headView.setOnHeaderListener(headViewHelper);
    }

    @Override
    protected void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(context, 0, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
        headView = findViewById(R.id.hv_header);
        // Views are looked up here, so this must run before initData and initListeners, which use
        // them.
        recyclerView = findViewById(R.id.rv_look_picture);
    }

    @Override
    public void onUncollected() {
        headView.setImageRightSelect(0);
        // Success flips the local flag so the next tap sends the opposite request.
        isSelect = !isSelect;
        rightSelectCleared = true;
    }

    @Override
    public void onPurchaseSuccess() {
        // Purchase success only closes the dialog; isBuy stays unchanged.
        purchaseDialog.dismiss();
    }

    @Override
    public void onPurchaseFailed() {

    }

    @Override
    public void onCoinInsufficient() {
        // Insufficient balance opens the top-up screen, and the purchase dialog is not dismissed.
        startActivity(new Intent(this, TopUpActivity.class));
    }

    @Override
    public void onCollected() {
        headView.setImageRightSelect(1);
        isSelect = !isSelect;
        rightSelectCleared = false;
    }

    /**
     * 返回数据
     */
    @Override
    public void onBackPressed() {
        if (rightSelectCleared) {
            setResult(1002);
        }
        // Both results can apply. Only the last setResult counts, so a changed list's 3001 with
        // the chooseImage extra replaces 1002.
        if (changed) {
            Intent intent = new Intent();
            intent.putExtra("chooseImage", (Serializable) images);
            setResult(3001, intent);
        }
        this.finish();
    }
}
