/*
 * Profile screen that shows the user's avatar, nickname, coin count and member days, and hosts up
 * to three tab fragments in the fab_my container. On start, initData asks MeInfoPresenter for
 * server data, sizes the container, reads the locally stored user record to set userType and the
 * header, and then opens tab 0. showMeInfo later writes the server data back into that record and
 * fills the counters. userType decides whether tab 0 holds the student or the teacher review list,
 * and whether the picture area and upload button are shown. Each tab fragment is created on first
 * use and is afterwards only hidden and shown.
 */
package com.solrazo.meishupai.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.MeBean;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.LoginActivity;
import com.solrazo.meishupai.ui.my.collect.MyCollectionFragment;
import com.solrazo.meishupai.ui.my.collect.MyPictureFragment;
import com.solrazo.meishupai.ui.my.collect.MyReviewFragment;
import com.solrazo.meishupai.ui.my.collect.ReviewRecordsFragment;
import com.solrazo.meishupai.ui.my.presenter.MeInfoPresenter;

import app.dialog.ChoiceDialog;
import app.media.HeadViewHelper;
import app.media.ImageLoader;
import app.media.ScreenMetrics;
import app.media.ScreenUtil;
import app.media.TokenStore;

import com.jaeger.library.StatusBarUtil;

/**
 * 我的页面
 */
public class MyActivity extends BaseActivity implements View.OnClickListener,
        MeInfoPresenter.MeInfoView {

    private HeadView headView;

    private TextView reviewRecordsText;
    private View reviewRecordsLine;
    private TextView myCollectionText;
    private View myCollectionLine;
    private FrameLayout fabLayout;

    private TextView contactText;
    private TextView topUpText;

    private RelativeLayout editMessageLayout;
    private SimpleDraweeView headImage;
    private TextView learnCoinText;
    private TextView memberDayText;

    private RelativeLayout pictureLayout;
    private TextView myPictureText;
    private View myPictureLine;
    private TextView uploadText;

    /**
     * switchTab creates these fragments lazily and keeps them for the life of the activity; a null
     * field means that tab has not been opened yet.
     */
    private ReviewRecordsFragment reviewRecordsFragment;
    private MyCollectionFragment collectionFragment;

    private FragmentManager fragmentManager;
    private MyReviewFragment myReviewFragment;
    private MyPictureFragment pictureFragment;
    /**
     * Created in initData and reused by onRestart to reload the profile each time the screen comes
     * back.
     */
    private MeInfoPresenter userInfoPresenter;

    // 碎片顶部与屏幕顶部的高度
    int fabHeight = 0;
    // 用户类型 1：学生  其他：老师
    private int userType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);

        reviewRecordsText = findViewById(R.id.tv_review_records);
        reviewRecordsLine = findViewById(R.id.v_review_records);

        myCollectionText = findViewById(R.id.tv_my_collection);
        myCollectionLine = findViewById(R.id.v_my_collection);

        fabLayout = findViewById(R.id.fab_my);

        contactText = findViewById(R.id.tv_contact);
        topUpText = findViewById(R.id.tv_top_up);
        editMessageLayout = findViewById(R.id.rl_edit_message);
        headImage = findViewById(R.id.sdv_head);
        learnCoinText = findViewById(R.id.tv_learn_coin);
        memberDayText = findViewById(R.id.tv_member_day);

        pictureLayout = findViewById(R.id.rl_picture);
        myPictureText = findViewById(R.id.tv_my_picture);
        myPictureLine = findViewById(R.id.v_my_picture);
        uploadText = findViewById(R.id.tv_upload);

    }

    @Override
    protected void initListeners() {
        // 顶部标题栏
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setBackListener(this::finish);
        // The header's contact and logout actions take no view argument, so they go through
        // no-argument methods rather than the View handlers used by the text views.
        builder.setContactListener(this::openContactUsFromHeader);
        builder.setLogoutListener(this::showLogoutDialog);
        HeadViewHelper helper = builder.build();
        headView.setOnHeaderListener(helper);

        // 切换碎片
        reviewRecordsText.setOnClickListener(this);
        myCollectionText.setOnClickListener(this);
        myPictureText.setOnClickListener(this);
        uploadText.setOnClickListener(this);

        // 联系我们
        contactText.setOnClickListener(this::openContactUs);

        // 充值
        topUpText.setOnClickListener(this::openTopUp);

        // 编辑资料
        editMessageLayout.setOnClickListener(this::openDataEditor);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The server request is sent first, and its reply comes back through showMeInfo. That path
        // updates only the stored record and the coin and member texts, never userType.
        userInfoPresenter = new MeInfoPresenter(this, this);
        userInfoPresenter.loadMeInfo();

        // fragmentManager must be set before the switchTab(0) below. loadUserInfo must also run
        // before it, because tab 0 picks its fragment from userType.
        fragmentManager = getSupportFragmentManager();

        // 调整碎片高度
        adjustFabHeight();

        // 显示用户的基本信息
        loadUserInfo();

        // 显示第一个碎片
        switchTab(0);
    }

    /**
     * Presenter callback for a successful load, triggered from initData and again from each
     * onRestart.
     */
    @Override
    public void showMeInfo(MeBean meInfo) {
        // 更新用户信息
        updateUserInfo(meInfo);
    }

    @Override
    public void showError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // StudentDataActivity is opened with request 2000 and answers with result 2001, and 3000
        // is the request code used for TeacherDataActivity. In both cases the header, avatar and
        // tab labels are reloaded from the local record, but the visible fragment is not switched.
        if (requestCode == 2000 &&
                resultCode == 2001) {
            // 显示用户的基本信息
            loadUserInfo();
        }

        if (requestCode == 3000 &&
                resultCode == 3001) {
            // 显示用户的基本信息
            loadUserInfo();
        }
    }

    /**
     * 切换碎片
     * @param fragmentId 碎片标识
     */
    public void switchTab(int fragmentId) {

        // All hide, show and add steps go into one transaction, so the old tab disappears and the
        // new one appears in a single commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 切换图标及文字颜色
        updateTabColors(fragmentId);

        // 全部碎片隐藏掉
        hideFragments(transaction, fragmentId);

        // 碎片转换
        switch (fragmentId) {
            case 0:
                // With userType 1, tab 0 is ReviewRecordsFragment, and any other value gives
                // MyReviewFragment. If userType changes while the activity lives, the other one is
                // also created on the next switch and both stay in the container, one of them
                // hidden.
                if (userType == 1) {
                    if (reviewRecordsFragment != null) {
                        transaction.show(reviewRecordsFragment);
                    } else {
                        reviewRecordsFragment = new ReviewRecordsFragment();
                        transaction.add(R.id.fab_my, reviewRecordsFragment);
                    }
                } else {
                    if (myReviewFragment != null) {
                        transaction.show(myReviewFragment);
                    } else {
                        myReviewFragment = new MyReviewFragment();
                        transaction.add(R.id.fab_my, myReviewFragment);
                    }
                }
                break;
            case 1:
                if (collectionFragment != null) {
                    transaction.show(collectionFragment);
                } else {
                    collectionFragment = new MyCollectionFragment();
                    transaction.add(R.id.fab_my, collectionFragment);
                }
                break;
            case 2:
                if (pictureFragment != null) {
                    transaction.show(pictureFragment);
                } else {
                    pictureFragment = new MyPictureFragment();
                    transaction.add(R.id.fab_my, pictureFragment);
                }
                break;
        }

        // For an id other than 0, 1 or 2 no case matches, and the commit leaves every fragment
        // hidden.
        transaction.commit();
    }

    // 隐藏碎片
    private void hideFragments(FragmentTransaction transaction, int selectedFragment) {
        // Hides every fragment that exists, including the one about to be shown, which switchTab
        // shows again in the same transaction; the net effect is one visible fragment.
        if (reviewRecordsFragment != null) transaction.hide(reviewRecordsFragment);
        if (myReviewFragment != null) transaction.hide(myReviewFragment);
        if (collectionFragment != null) transaction.hide(collectionFragment);
        if (pictureFragment != null) transaction.hide(pictureFragment);
    }

    /**
     * 标签选择仅更改颜色
     * @param fragmentId 碎片标识 0：点评记录 1：我的收藏 2：我的图片
     */
    private void updateTabColors(int fragmentId) {

        // The selected label gets color_222222 and the others get color_999999; for fragmentId 1,
        // only the collection label turns dark.
        reviewRecordsText.setTextColor(fragmentId == 0 ? getResources()
                .getColor(R.color.color_222222) :
                getResources().getColor(R.color.color_999999));
        myCollectionText.setTextColor(fragmentId == 1 ? getResources()
                .getColor(R.color.color_222222) :
                getResources().getColor(R.color.color_999999));
        myPictureText.setTextColor(fragmentId == 2 ? getResources()
                .getColor(R.color.color_222222) :
                getResources().getColor(R.color.color_999999));

        // Only the selected tab's underline is VISIBLE, and GONE removes the others from the
        // layout entirely.
        reviewRecordsLine.setVisibility(fragmentId == 0 ? View.VISIBLE : View.GONE);
        myCollectionLine.setVisibility(fragmentId == 1 ? View.VISIBLE : View.GONE);

        myPictureLine.setVisibility(fragmentId == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {

        // Each tab text maps to a fixed tab index, while the upload text opens
        // UploadPicturesActivity instead of switching tabs.
        switch (view.getId()) {

            // 点评记录
            case R.id.tv_review_records: switchTab(0); break;

            // 我的收藏
            case R.id.tv_my_collection: switchTab(1); break;

            // 老师图片
            case R.id.tv_my_picture: switchTab(2); break;

            // 上传图片
            case R.id.tv_upload:
                startActivity(new Intent(context, UploadPicturesActivity.class));
                break;
        }
    }

    // 联系标题栏
    private void openContactUsFromHeader() {
        // openContactUs ignores its view argument, so passing null makes no difference.
        openContactUs(null);
    }

    // 联系我们
    private void openContactUs(View view) {
        startActivity(new Intent(this, ContactUsActivity.class));
    }

    // 充值
    private void openTopUp(View view) {
        startActivity(new Intent(this, TopUpActivity.class));
    }

    // 编辑资料
    private void openDataEditor(View view) {
        Intent editorIntent;
        int requestCode;
        // The editor and its request code follow userType: 1 opens StudentDataActivity with 2000,
        // and anything else opens TeacherDataActivity with 3000; onActivityResult matches on these
        // codes.
        if (userType == 1) {
            editorIntent = new Intent(this, StudentDataActivity.class);
            requestCode = 2000;
        } else {
            editorIntent = new Intent(this, TeacherDataActivity.class);
            requestCode = 3000;
        }

        startActivityForResult(editorIntent, requestCode);
    }

    // 退出登录
    private void showLogoutDialog() {
        ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder();
        builder.setItems(new String[]{"退出登录"});
        // The dialog has only one item, so onItemClick ignores which and always logs out.
        builder.setListener(new ChoiceDialog.ItemClickListener() {
            @Override
            public void onItemClick(int which) {

                // 清除登录记录
                TokenStore.TokenStoreBuilder builder = new TokenStore.TokenStoreBuilder();
                builder.withContext(MyActivity.this);
                TokenStore store = builder.build();
                // The stored token is cleared before LoginActivity starts, and the intent carries
                // a clearCode extra of 50.
                store.clearToken();

                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("clearCode", 50);
                startActivity(intent);

            }
        });
        builder.setTextColor(R.color.color_fb3d60);
        builder.create(this).show();
    }

    // 调整碎片高度
    private void adjustFabHeight() {
        // Container height is the real screen height minus 74dp and 46dp, plus one pixel; at 3 px
        // per dp on a 2340 px screen that gives 2340 - 222 - 138 + 1 = 1981 px. fabHeight keeps
        // the 74dp part in pixels.
        fabHeight = ScreenMetrics.dpToPx(74);
        ViewGroup.LayoutParams layoutParams = fabLayout.getLayoutParams();
        layoutParams.height = ScreenUtil.getRealScreenHeight(getApplicationContext()) -
                fabHeight - ScreenMetrics.dpToPx(46) + 1;
        fabLayout.setLayoutParams(layoutParams);
    }

    // 显示基本用户信息
    private void loadUserInfo() {
        // 获取本地用户信息
        UserEntityDao userEntityDao = App.getAppContext().getDaoSession().getUserEntityDao();
        // Looks up the local user whose User_number is 0, the same lookup updateUserInfo uses, so
        // both methods work on one record.
        DaoImpl<UserEntity> daoImpl = new DaoImpl<>(userEntityDao);
        int imageSize = getResources().getDimensionPixelSize(R.dimen.dp_70);
        UserEntity userEntity = daoImpl.findEntityByProperty(UserEntityDao.Properties.User_number,
                0);

        // 用户的类型 1：学生  其他：老师
        userType = userEntity.getType();

        // 头像 + 昵称
        ImageLoader.loadFillImage(headImage, userEntity.head_url, imageSize, imageSize, true);
        headView.setTitle(userEntity.nickname);

        // Type 1 (student) hides the picture area and the upload button, everyone else sees both,
        // and tab 0's label changes to match.
        if (userType == 1) {
            // 学生显示
            reviewRecordsText.setText("点评记录");
            pictureLayout.setVisibility(View.GONE);
            uploadText.setVisibility(View.GONE);
        } else {
            // 老师显示
            reviewRecordsText.setText("我的点评");
            pictureLayout.setVisibility(View.VISIBLE);
            uploadText.setVisibility(View.VISIBLE);
        }
    }

    // 统一更新昵称、头像、资料、学习币、会员天数
    private void updateUserInfo(MeBean meInfo) {
        UserEntityDao userEntityDao = App.getAppContext().getDaoSession().getUserEntityDao();
        DaoImpl<UserEntity> daoImpl = new DaoImpl<>(userEntityDao);

        // The header title and avatar are not refreshed here; they show the new values only at the
        // next loadUserInfo, which reads this same record.
        UserEntity userEntity = daoImpl.findEntityByProperty(UserEntityDao.Properties.User_number,
                0);

        // 更新昵称、头像、资料
        userEntity.setHead_url(meInfo.head_url);
        userEntity.setNickname(meInfo.nickname);
        userEntity.setImage(meInfo.image);
        userEntity.setInfo(meInfo.info);

        // learn_coin is stored in its string form, so 120 becomes "120". The record takes member,
        // while the screen shows member_day.
        userEntity.setLearn_coin(String.valueOf(meInfo.learn_coin));
        userEntity.setMember(meInfo.member);

        // Writes the changed fields back to the local database; without this call the edits would
        // stay only in this entity object.
        userEntityDao.update(userEntity);

        // 更新学习币、会员天数
        learnCoinText.setText(String.valueOf(meInfo.learn_coin));
        memberDayText.setText(String.valueOf(meInfo.member_day));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from the server whenever the activity restarts after being stopped, for example
        // after TopUpActivity closes, so the coin and member counts stay current.
        userInfoPresenter.loadMeInfo();
    }
}
