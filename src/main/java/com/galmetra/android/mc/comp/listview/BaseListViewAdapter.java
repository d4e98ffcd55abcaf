package com.galmetra.android.mc.comp.listview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a {@link TbcListView}: pages come from {@link #loadData(Page)} off the main thread and
 * reach the main thread's handler, which replaces the rows (refresh, what = 1) or appends them
 * (next page, what = 0); a message without a page means no data.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    protected TbcListView listView;
    protected List<T> itemList = new ArrayList<>();
    /** Number of the last page shown (0: none yet). */
    private int pageNo;

    private final Handler loadDataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            boolean isRefresh = msg.what == 1;
            Page<T> result = (Page<T>) msg.obj;
            if (isRefresh) {
                itemList.clear();
                pageNo = 0;
            }
            if (result != null) {
                itemList.addAll(result.getRows());
                pageNo++;
            }
            if (itemList.isEmpty()) {
                listView.updateState(TbcListView.State.EMPTY);
            } else if (result != null && itemList.size() < result.getTotal()) {
                listView.updateState(TbcListView.State.MORE);
            } else {
                listView.updateState(TbcListView.State.NO_MORE);
            }
            notifyDataSetChanged();
        }
    };

    public BaseListViewAdapter(TbcListView listView) {
        this.listView = listView;
    }

    /** Loads one page (runs off the main thread); null when it failed. */
    public abstract Page<T> loadData(Page<T> page);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /** The page to load: the first one on refresh, else the one after the last shown. */
    public Page<T> getPage(boolean isRefresh) {
        Page<T> page = new Page<>();
        page.setPageNo(isRefresh ? 1 : pageNo + 1);
        return page;
    }

    /** Loads the first page again (refresh) or the next page. */
    public void updateData(final boolean isRefresh) {
        listView.updateState(TbcListView.State.LOADING);
        final Page<T> page = getPage(isRefresh);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Page<T> result = loadData(page);
                if (result == null || result.getRows() == null || result.getRows().isEmpty()) {
                    result = null;
                }
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = isRefresh ? 1 : 0;
                loadDataHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
