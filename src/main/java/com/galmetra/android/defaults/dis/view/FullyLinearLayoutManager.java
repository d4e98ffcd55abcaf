package com.galmetra.android.defaults.dis.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list that measures all its items, so a list with wrap_content height inside a
 * scrolling page shows every row (LinearLayoutManager's auto-measure lays out all children when
 * the height is not fixed).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
