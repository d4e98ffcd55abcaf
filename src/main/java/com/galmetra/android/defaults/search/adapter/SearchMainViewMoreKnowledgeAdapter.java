/*
 * Pages through the knowledge matching one keyword in a TbcListView. BaseListViewAdapter calls
 * loadData on a worker thread with the number of the page to fetch, and this adapter runs the
 * search request synchronously there. The base class then adds the rows on the main thread, and
 * getItemView shows each one as its name and file type. A click on a row goes to the optional
 * listener.
 */
package com.galmetra.android.defaults.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * The knowledge found for a keyword, page by page; a click on a row hands its knowledge to the
 * listener.
 */
public class SearchMainViewMoreKnowledgeAdapter extends BaseListViewAdapter<Knowledge> {

    public interface OnItemClickListener {
        void onItemClick(Knowledge knowledge);
    }

    private final LayoutInflater mLayoutInflater;
    private final String keyword;
    private OnItemClickListener onItemClickListener;

    /**
     * The keyword is fixed for the adapter's whole life, so a different search needs a new
     * adapter.
     */
    public SearchMainViewMoreKnowledgeAdapter(TbcListView listView, Activity activity, String keyword) {
        super(listView);
        this.mLayoutInflater = LayoutInflater.from(activity);
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Runs the request at once (off the main thread); a failure is logged and gives null. */
    @Override
    public Page<Knowledge> loadData(Page<Knowledge> page) {
        try {
            // execute() blocks, which works here only because the base class calls loadData off
            // the main thread. A response that is not successful gives a null body, which the base
            // class treats as no data, just like a caught failure.
            return ServiceManager.getService(SearchService.class).searchKnowledge(page, keyword).execute().body();
        } catch (Exception e) {
            LogUtil.error("搜索知识失败，接口为：searchKnowledge", e);
            return null;
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the name, type and click listener are all set again,
        // so nothing from the knowledge it showed before remains.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.search_main_view_more_km_item, parent, false);
        }
        final Knowledge knowledge = itemList.get(position);
        ((TextView) convertView.findViewById(R.id.search_km_item_name)).setText(knowledge.getKnowledgeName());
        ((TextView) convertView.findViewById(R.id.search_km_item_type)).setText(knowledge.getFileType());
        // The listener field is read at click time, so a listener set after the rows were drawn
        // still gets the clicks.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(knowledge);
            }
        });
        return convertView;
    }
}
