package com.solrazo.meishupai.widget;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Maps the two callbacks onto named abstract actions: onRefresh calls onRefreshAction and
 * onLoadMore calls onLoadMoreAction.
 */
public abstract class SimpleRefreshListener implements OnRefreshLoadMoreListener
{
    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        onRefreshAction();
    }
    
    public abstract void onRefreshAction();
    
    @Override
    public void onLoadMore(RefreshLayout refreshLayout)
    {
        onLoadMoreAction();
    }
    
    public abstract void onLoadMoreAction();
}
