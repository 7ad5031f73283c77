package com.solrazo.meishupai.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.c.f_2;
import com.scwang.smartrefresh.layout.c.h_2;
import com.scwang.smartrefresh.layout.c.i_2;
import com.scwang.smartrefresh.layout.d.b_2;
import com.scwang.smartrefresh.layout.d.c_2;
import com.solrazo.meishupai.R;

import app.media.ImageLoader;

public class LoadingFooter extends LinearLayout implements f_2
{
    /**
     * This can only be created in code, since there is no AttributeSet constructor. It uses the
     * same layout and image as LoadingHeader, so both show an identical indicator.
     */
    public LoadingFooter(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header_footer, this);
        SimpleDraweeView loadingView = findViewById(R.id.loading);
        ImageLoader.loadResImage(loadingView, R.drawable.refresh_loading);
    }
    
    @Override
    public void a(h_2 kernel, int height, int maxDragHeight)
    {
    
    }
    
    /**
     * Returns itself as the displayed view.
     */
    @Override
    public View getView()
    {
        return this;
    }
    
    /**
     * Always returns the same fixed style.
     */
    @Override
    public c_2 getSpinnerStyle()
    {
        return c_2.d;
    }
    
    /**
     * Colors, drag progress and state changes are ignored by the empty callbacks, so the footer's
     * appearance never changes.
     */
    @Override
    public void setPrimaryColors(int... colors)
    {
    
    }
    
    @Override
    public void a(float percent, int offset, int height)
    {
    
    }
    
    @Override
    public void a(i_2 layout, int height, int maxDragHeight)
    {
    
    }
    
    @Override
    public void b(i_2 layout, int height, int maxDragHeight)
    {
    
    }
    
    @Override
    public int a(i_2 layout, boolean success)
    {
        return 0;
    }
    
    @Override
    public void a(i_2 refreshLayout, b_2 oldState, b_2 newState)
    {
    
    }
    
    @Override
    public boolean a()
    {
        return false;
    }
    
    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight)
    {
    
    }
}
