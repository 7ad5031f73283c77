package com.solrazo.meishupai.widget;

import com.scwang.smartrefresh.layout.c.i_2;
import com.scwang.smartrefresh.layout.i.e_2;

/**
 * Maps the two callbacks onto named abstract actions: a calls onRefreshAction and b calls
 * onLoadMoreAction.
 */
public abstract class SimpleRefreshListener implements e_2
{
    @Override
    public void a(i_2 refreshLayout)
    {
        onRefreshAction();
    }
    
    public abstract void onRefreshAction();
    
    @Override
    public void b(i_2 refreshLayout)
    {
        onLoadMoreAction();
    }
    
    public abstract void onLoadMoreAction();
}
