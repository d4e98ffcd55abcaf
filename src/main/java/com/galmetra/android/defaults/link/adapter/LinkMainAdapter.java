/*
 * Binds a list of contacts to a RecyclerView, one avatar cell per contact. onCreateViewHolder
 * inflates the cell, and AvatarHolder looks up its image once. onBindViewHolder then loads the
 * avatar of the contact at that position into the image as a circle, falling back to the default
 * drawable. The adapter keeps the list it was given rather than a copy, so later changes to that
 * list show only after the owner notifies the adapter.
 */
package com.galmetra.android.defaults.link.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.lib.base.glide.ImageLoaderUtils;

import java.util.List;

/** The contacts' avatars, one round cell each (the default avatar without a picture). */
public class LinkMainAdapter extends RecyclerView.Adapter<LinkMainAdapter.AvatarHolder> {
    private final List<EimContacts> contacts;

    public LinkMainAdapter(List<EimContacts> contacts) {
        this.contacts = contacts;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.link_main_avatar_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        ImageLoaderUtils.loadImageCircle(holder.avatar, contacts.get(position).getAvatar(), R.drawable.link_avatar_default);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any contacts exist, and
        // onBindViewHolder is then never called.
        return contacts == null ? 0 : contacts.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        AvatarHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.link_main_avatar);
        }
    }
}
