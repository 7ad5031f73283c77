/*
 * Lets a newly signed-in user pick student (1) or teacher (2), once. A tap stores the choice and
 * asks for confirmation, and on confirm UnlockPresenter checks it. Its onUnlocked callback writes
 * the type to the locally stored user and opens the main page with clearCode 100, which makes
 * MainActivity close every other tracked page.
 */
package com.solrazo.meishupai.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.dialog.ConfirmDialogBuilder;
import com.solrazo.meishupai.sql.dao.DaoSession;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.collect.UnlockPresenter;
import com.jaeger.library.StatusBarUtil;

//选择身份
public class ChoseTypeActivity extends BaseActivity implements UnlockPresenter.UnlockCallback {

    private RelativeLayout studentLayout;
    private RelativeLayout teacherLayout;
    /**
     * Kept because onUnlocked arrives later with no type argument; it reads the last value set by
     * chooseType.
     */
    private int selectedType;
    private UnlockPresenter unlockPresenter;

    //选择身份
    private void chooseType(int type) {
        selectedType = type;
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder();
        builder.setMessage("确定选择此身份?选择身份后不可修改");
        builder.show(context, which -> {
            // 1 is the confirming button; any other result leaves the choice unsubmitted.
            if (which == 1) {
                //提交身份
                unlockPresenter.checkUnlock(type);
            }
        });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        //学生身份
        studentLayout.setOnClickListener(v -> chooseType(1));
        //老师身份
        teacherLayout.setOnClickListener(v -> chooseType(2));
    }

    @Override
    protected void initStatusBar() {
        //状态栏
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        //学生身份
        studentLayout = findViewById(R.id.student);
        //老师身份
        teacherLayout = findViewById(R.id.teacher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chose_type;
    }

    //初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        unlockPresenter = new UnlockPresenter(this, this);
    }

    @Override
    public void onUnlocked() {
        //存储身份
        DaoSession session = App.getAppContext().getDaoSession();
        UserEntityDao dao = session.getUserEntityDao();
        DaoImpl<UserEntity> impl = new DaoImpl<>(dao);
        //根据用户编号查找用户实体
        UserEntity userEntity = impl.findEntityByProperty(UserEntityDao.Properties.User_number, 0);
        if (userEntity != null) {
            //修改类型
            userEntity.setType(selectedType);
            dao.update(userEntity);
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("clearCode", 100);
        startActivity(intent);
    }

    @Override
    public void onLocked() {

    }
}
