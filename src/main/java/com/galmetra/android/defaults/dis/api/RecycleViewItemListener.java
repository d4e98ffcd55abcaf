/*
 * Receives item clicks and long clicks from an adapter, by row position.
 */
package com.galmetra.android.defaults.dis.api;

public interface RecycleViewItemListener {
    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
