package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * The app's paged list: a footer tells the loading state, and scrolling to the end while more pages
 * are there makes its {@link BaseListViewAdapter} load the next page.
 */
public class TbcListView extends ListView implements AbsListView.OnScrollListener {

    public enum State {
        /** A page is on its way. */
        LOADING,
        /** More pages are there. */
        MORE,
        /** Every page is shown. */
        NO_MORE,
        /** Nothing to show. */
        EMPTY
    }

    public final TextView footerView;
    private State state = State.MORE;
    private BaseListViewAdapter<?> pagedAdapter;

    public TbcListView(Context context) {
        this(context, null);
    }

    public TbcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        pagedAdapter = adapter instanceof BaseListViewAdapter ? (BaseListViewAdapter<?>) adapter : null;
    }

    /** Shows the state in the footer (added the first time). */
    public void updateState(State state) {
        this.state = state;
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        switch (state) {
            case LOADING:
                footerView.setText(R.string.tbc_list_loading);
                break;
            case MORE:
                footerView.setText(R.string.tbc_list_more);
                break;
            case NO_MORE:
                footerView.setText(R.string.tbc_list_no_more);
                break;
            default:
                footerView.setText(R.string.tbc_list_empty);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (state == State.MORE && pagedAdapter != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            pagedAdapter.updateData(false);
        }
    }
}
