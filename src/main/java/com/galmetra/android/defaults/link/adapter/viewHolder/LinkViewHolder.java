/*
 * Holds the views of one terminal row, found once when the row is created. Binding can then set
 * the name, state, divider and click target without searching the layout again. The fields are
 * public and mutable so the adapter that fills them can reach them directly.
 */
package com.galmetra.android.defaults.link.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;

/** A terminal row: name, state, the divider under it, and the row itself (clickable). */
public class LinkViewHolder extends RecyclerView.ViewHolder {
    public TextView link_terminal_name;
    public TextView link_terminal_state;
    public View line;
    public View link_terminal_ll;

    public LinkViewHolder(View itemView) {
        super(itemView);
        link_terminal_name = itemView.findViewById(R.id.link_terminal_name);
        link_terminal_state = itemView.findViewById(R.id.link_terminal_state);
        line = itemView.findViewById(R.id.line);
        link_terminal_ll = itemView.findViewById(R.id.link_terminal_ll);
    }
}
