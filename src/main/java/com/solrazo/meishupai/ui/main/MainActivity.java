/*
 * Home screen with a refreshable banner carousel, a two-column grid of feature tiles and bottom
 * entries for the content circle, camera and profile. initData sets up BannerPresenter and
 * VersionPresenter. Their callbacks store the banner list for click handling and compare the
 * server version to decide whether to show an update dialog. The views and adapter bound in
 * initStatusBar are used by initListeners and initData, so they must exist first. Arriving with
 * clearCode 100 closes every other tracked page, and pressing back twice within two seconds ends
 * the process.
 */
package com.solrazo.meishupai.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BannerBean;
import com.solrazo.meishupai.model.HomeAction;
import com.solrazo.meishupai.model.VersionBean;
import com.solrazo.meishupai.ui.book.BookListActivity;
import com.solrazo.meishupai.ui.camera.CameraActivity;
import com.solrazo.meishupai.ui.contentcircle.ContentCircleActivity;
import com.solrazo.meishupai.ui.main.collect.BannerPresenter;
import com.solrazo.meishupai.ui.main.collect.VersionPresenter;
import com.solrazo.meishupai.ui.material.MaterialActivity;
import com.solrazo.meishupai.ui.my.ContactUsActivity;
import com.solrazo.meishupai.ui.my.MyActivity;
import com.solrazo.meishupai.ui.registrationtest.RegistrationTestActivity;
import com.solrazo.meishupai.ui.teacherlecturehall.TeacherLectureHallActivity;
import com.solrazo.meishupai.ui.teacherreviews.TeacherReviewsActivity;
import com.solrazo.meishupai.ui.classnotes.ClassNotesActivity;
import com.solrazo.meishupai.widget.IBanner;

import app.adapter.HomeActionAdapter;
import app.dialog.ChoiceDialog;
import app.dialog.UpdateDialog;
import app.media.AppUtil;
import app.presenter.UserInfoPresenter;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

//主页
public class MainActivity extends BaseActivity implements BannerPresenter.BannerCallback, VersionPresenter.VersionCallback {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IBanner banner;
    private HomeActionAdapter homeAdapter;
    private LinearLayout contentCircleLayout;
    private BannerPresenter bannerPresenter;
    private ImageView cameraView;
    private LinearLayout myLayout;
    /**
     * Set by onBannersLoaded and read on banner clicks to find each item's url; null until the
     * first load returns.
     */
    private List<BannerBean> bannerList;
    private VersionPresenter versionPresenter;
    /**
     * Starts at 0, so the first back press is always far more than two seconds after it and only
     * shows the toast.
     */
    private long lastBackPressTime = 0;

    private void showUpdateDialog(VersionBean data) {
        String info = data.info;
        //版本更新
        UpdateDialog.UpdateDialogBuilder builder = UpdateDialog.UpdateDialogBuilder.newBuilder();
        //内容
        builder.setTitle("V" + data.version_num);
        builder.setContent(info);
        //确定
        builder.setConfirmListener(AppUtil::openAppStore);
        UpdateDialog dialog = builder.create(this);
        dialog.show();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                bannerPresenter.loadBanners();
                // The refresh indicator closes after 300 ms whatever happens to the banner
                // request; new banners arrive later through onBannersLoaded.
                refreshLayout.finishRefresh(300);
            }
        });
        //内容圈
        contentCircleLayout.setOnClickListener(v -> {
            startActivity(new Intent(context, ContentCircleActivity.class));
        });
        //拍照
        cameraView.setOnClickListener(v -> {
            // User info is fetched on every tap before deciding. Members go to the camera,
            // non-members get a one-item dialog leading to the contact page, and a null result
            // shows a failure toast.
            UserInfoPresenter presenter = new UserInfoPresenter(context);
            presenter.setCallback(data -> {
                if (data != null) {
                    if (data.is_member) {
                        //是会员可以拍照
                        startActivity(new Intent(context, CameraActivity.class));
                    } else {
                        //不是会员
                        ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder();
                        builder.setItems(new String[]{"如何成为会员"});
                        builder.setListener(new ChoiceDialog.ItemClickListener() {
                            @Override
                            public void onItemClick(int which) {
                                // Index 0 is the only item, the one explaining how to become a
                                // member.
                                switch (which) {
                                    case 0:
                                        //如何成为会员
                                        Intent intent = new Intent(MainActivity.this, ContactUsActivity.class);
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        ChoiceDialog dialog = builder.create(context);
                        dialog.show();
                    }
                } else {
                    showToast("获取权限失败");
                }
            });
            presenter.loadUserInfo(true);
        });
        //我的
        myLayout.setOnClickListener(v -> {
            startActivity(new Intent(context, MyActivity.class));
        });

        //点击
        banner.setOnClick(new IBanner.Listeners.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //跳转详情
                if (bannerList != null && !TextUtils.isEmpty(bannerList.get(position).url)) {
                    startActivity(new Intent(MainActivity.this, H5Activity.class).putExtra("url", bannerList.get(position).url));
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        //状态栏
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        refreshLayout = findViewById(R.id.srl_main);
        banner = findViewById(R.id.iBanner);
        recyclerView = findViewById(R.id.recyclerView);
        cameraView = findViewById(R.id.camera);
        contentCircleLayout = findViewById(R.id.ll_content_circle);
        myLayout = findViewById(R.id.ll_my);
        //列表布局
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        homeAdapter = new HomeActionAdapter();
        recyclerView.setAdapter(homeAdapter);
        // Only pull-to-refresh is used, since the tile grid is fixed and has nothing more to load.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    //初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        //判断退出
        Intent intent = getIntent();
        int clearCode = intent.getIntExtra("clearCode", 0);
        // ChoseTypeActivity sends 100 after an identity is chosen, so tracked pages other than
        // this one are closed.
        if (clearCode == 100) {
            //关闭主页以外的界面
            App.getInstance().finishAllExceptMain();
        }


        //获取banner
        bannerPresenter = new BannerPresenter(this, this);
        bannerPresenter.loadBanners();
        //获取版本信息
        versionPresenter = new VersionPresenter(this, this);
        versionPresenter.checkVersion();
        //名师讲堂
        homeAdapter.getActions().add(new HomeAction().bgRes(R.mipmap.btn_home_courseware).name("名师讲堂").english("COURSEWARE").intent(new Intent(context, TeacherLectureHallActivity.class)));
        //素材
        homeAdapter.getActions().add(new HomeAction().bgRes(R.mipmap.btn_home_material).name("素材").english("MATERIAL").intent(new Intent(context, MaterialActivity.class)));
        //电子书
        homeAdapter.getActions().add(new HomeAction().bgRes(R.mipmap.btn_home_books).name("电子书").english("BOOKS").intent(new Intent(context, BookListActivity.class)));
        //院校资讯
        homeAdapter.getActions().add(new HomeAction().bgRes(R.mipmap.btn_home_examination).name("院校资讯").english("INFORMATION").intent(new Intent(context, RegistrationTestActivity.class)));
        //名师点评
        homeAdapter.getActions().add(new HomeAction().bgRes(R.mipmap.btn_home_comment).name("名师点评").english("COMMENT").intent(new Intent(context, TeacherReviewsActivity.class)));
        //大数据志愿填报
        homeAdapter.getActions().add(new HomeAction().bgRes(R.mipmap.btn_home_notes).name("大数据志愿填报").english("DATA").intent(new Intent(context, ClassNotesActivity.class)));
        //刷新
        homeAdapter.refresh();
    }

    @Override
    public void onVersionLoaded(VersionBean data) {
        //版本号
        String version = AppUtil.getVersionName();
        // Any difference in the version string, older or newer, shows the dialog. For example,
        // installed 1.2.0 against server 1.2.1 prompts, while equal strings do not.
        if (!version.equals(data.version_num)) {
            //不同版本，提示更新
            showUpdateDialog(data);
        }
    }

    @Override
    public void onBannersLoaded(List<BannerBean> data) {
        // Kept so banner clicks can map a position back to its url.
        bannerList = data;
        //轮播图
        banner.setImages(data);
    }


    //用于双击退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10,000 ms stores that time. A second press at 11,500 ms is
            // 1,500 ms later and exits, while one at 12,500 ms shows the toast again and restarts
            // the window.
            if ((currentTime - lastBackPressTime) < 2000) {
                // System.exit ends the whole process at once instead of finishing activities.
                System.exit(0);
            } else {
                Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();

            }
            // Returning true consumes the back key, so the default handling never finishes this
            // page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
