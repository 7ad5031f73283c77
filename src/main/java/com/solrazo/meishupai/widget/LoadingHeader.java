/*
 * Pull-to-refresh header for SmartRefreshLayout that shows the refresh_loading image from the
 * layout it shares with LoadingFooter. Every drag, release and state callback is empty, so the
 * header looks the same throughout a refresh.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.solrazo.meishupai.R;

import app.media.ImageLoader;

public class LoadingHeader extends LinearLayout implements RefreshHeader
{
    public LoadingHeader(Context context)
    {
        super(context);
        // The image is loaded once at construction, and no callback below changes it.
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header_footer, this);
        SimpleDraweeView loadingView = findViewById(R.id.loading);
        ImageLoader.loadResImage(loadingView, R.drawable.refresh_loading);
    }
    
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight)
    {
    
    }
    
    @Override
    public View getView()
    {
        return this;
    }
    
    @Override
    public SpinnerStyle getSpinnerStyle()
    {
        // FixedFront keeps the header fixed and drawn in front of the content instead of
        // translated with it.
        return SpinnerStyle.FixedFront;
    }
    
    @Override
    public void setPrimaryColors(int... colors)
    {
    
    }
    
    @Override
    public void onHorizontalDrag(float percent, int offset, int height)
    {
    
    }
    
    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight)
    {
    
    }
    
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight)
    {
    
    }
    
    @Override
    public int onFinish(RefreshLayout layout, boolean success)
    {
        // Returns 0 milliseconds, so the header closes as soon as the refresh finishes.
        return 0;
    }
    
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState)
    {
    
    }
    
    @Override
    public boolean isSupportHorizontalDrag()
    {
        return false;
    }
    
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight)
    {
    
    }
}
