/*
 * Binds each OpenLinkTerminal in the inherited datas list to a row showing its terminal name and a
 * call-state label, and reports row taps by position to the inherited itemListener.
 */
package com.galmetra.android.defaults.link.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.link.adapter.viewHolder.LinkViewHolder;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.link.presenter.LinkPresenter;

public class LinkAdapter extends BaseRecycleViewAdapter<OpenLinkTerminal,LinkViewHolder> {
    private Context context;
    private LinkPresenter linkPresenter;

    public LinkAdapter(Context context){
        this.context = context;
    }

    public void setLinkPresenter(LinkPresenter linkPresenter){
        this.linkPresenter = linkPresenter;
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_adapter_item, parent, false);
        return new LinkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, final int position) {
        final OpenLinkTerminal openLinkTerminal = datas.get(position);
        holder.link_terminal_name.setText(openLinkTerminal.getTerminalName());
        // A null state leaves the label as it was; "idle" shows "当前在线" (online), "offline" shows
        // "不在线" (offline), and any other value shows "正在连线中" (connecting).
        if(openLinkTerminal.getCallState() != null){
            if(openLinkTerminal.getCallState().equals("idle")){
                holder.link_terminal_state.setText("当前在线");
            }else if(openLinkTerminal.getCallState().equals("offline")){
                holder.link_terminal_state.setText("不在线");
            }else{
                holder.link_terminal_state.setText("正在连线中");
            }
        }

        // Only the last row drops its divider; with three items, position 2 hides it while
        // positions 0 and 1 show it.
        if(position == datas.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.link_terminal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is what gets reported for this row.
                itemListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return datas == null ? 0 : datas.size();
    }
}
