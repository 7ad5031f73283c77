/*
 * Application subclass that holds the process-wide singleton, a list of open activities and the
 * greenDAO session. attachBaseContext publishes the instance and installs MultiDex. onCreate then
 * sets up crash reporting, Fresco, the third-party login API, the activity list and the database,
 * so the list and the session stay null until onCreate runs. Screens call addActivity and the
 * finishAll methods to close groups of pages, such as every page except login after a forced
 * logout.
 */
package com.solrazo.meishupai.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.solrazo.meishupai.sql.dao.DaoMaster;
import com.solrazo.meishupai.sql.dao.DaoSession;
import com.solrazo.meishupai.widget.LoadingFooter;
import com.solrazo.meishupai.widget.LoadingHeader;

import app.share.ThirdPartyApi;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.Iterator;

//App入口
public class App extends Application {

    /**
     * Set in attachBaseContext, before onCreate, so getInstance and getAppContext return the same
     * object from then on.
     */
    private static App instance;
    /**
     * Holds each tracked activity at most once, because addActivity checks contains before adding.
     */
    private ArrayList<Activity> activities;
    private DaoSession daoSession;

    //全局配置刷新头尾
    static {
        // Registered in a static block so the defaults exist before any SmartRefreshLayout is
        // built; every layout without its own header gets a LoadingHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new LoadingHeader(context));
        //刷新尾
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, refreshLayout) -> {
            // Stops load-more from firing when the list is shorter than the screen.
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            return new LoadingFooter(context);
        });
    }

    //获取实例
    public static App getInstance() {
        return instance;
    }

    //获取上下文
    public static App getAppContext() {
        return instance;
    }

    public void finishAllExceptLogin() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            //不移除登录页
            if (activity instanceof LoginActivity) {
                continue;
            }
            // Removing through the iterator keeps the loop valid; removing from the list directly
            // while iterating would throw ConcurrentModificationException.
            iterator.remove();
            activity.finish();
        }
    }

    //添加活动页
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        MultiDex.install(this);
    }


    //结束其他所有界面
    public void finishAllExceptMain() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            //不移除MainActivity
            if (activity instanceof MainActivity) {
                continue;
            }
            iterator.remove();
            activity.finish();
        }
    }

    //移除活动页
    public void removeActivity(Activity activity) {
        // Only activities in the list are finished here; an untracked activity passed in is left
        // running.
        if (activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
        }
    }


    //获取数据表操作对象
    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //bugly注册
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //7.0及以上重置VmPolicy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // An empty builder installs a VM policy with no checks, replacing any earlier one.
            StrictMode.setVmPolicy(builder.build());
        }
        //图片框架
        ImagePipelineConfig.Builder imageConfigBuilder = ImagePipelineConfig.newBuilder(this);
        imageConfigBuilder.setDownsampleEnabled(true);
        imageConfigBuilder.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        imageConfigBuilder.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        //初始化
        Fresco.initialize(this, imageConfigBuilder.build());
        //第三方登录api
        ThirdPartyApi.getInstance().init(this);
        //初始化
        activities = new ArrayList<>();
        //数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "meishupai");
        // The database file is named "meishupai". The session built from it is shared through
        // getDaoSession, for example by the login and identity pages that read the user stored
        // with number 0.
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }
}
