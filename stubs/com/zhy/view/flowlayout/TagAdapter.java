// Stand-in for hongyang's flowlayout (com.zhy.view.flowlayout.TagAdapter): the tags' data and the
// view of each tag; notifyDataChanged makes the TagFlowLayout rebuild its tag views.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * This stub holds no selection state, unlike the library adapter with its setSelectedList and
 * onSelected callbacks.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) onDataChanged.run();
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
