/*
 * Base for RecyclerView adapters: it keeps the item list and the click listener that subclasses
 * read when they bind rows.
 */
package com.galmetra.android.defaults.dis.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.dis.api.RecycleViewItemListener;

import java.util.List;

/**
 * A list adapter holding its items and the listener told of item clicks.
 */
public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Null until setDatas is called. The caller's list is kept as it is, so later changes to that
     * list need another notify.
     */
    protected List<T> datas;
    protected RecycleViewItemListener itemListener;

    public void setDatas(List<T> datas) {
        this.datas = datas;
        // Redraws every row, because nothing here tracks which items changed.
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setItemListener(RecycleViewItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
