/*
 * Abstract fragment base. onCreateView inflates getLayoutId, then onViewCreated calls initViews
 * with the inflated root, then initData, then initListeners, in that order.
 */
package com.solrazo.meishupai.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData(savedInstanceState);
        initListeners();
    }

    /**
     * 初始化布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化View
     */
    protected abstract void initViews(View view);

    /**
     * 初始化监听
     */
    protected abstract void initListeners();

    /**
     * Toast消息提示
     */
    protected void showToast(String msg) {
        // Uses the application instance, so the toast does not depend on the fragment still being
        // attached.
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
