package com.galmetra.android.defaults.app.business.base;

import android.content.Context;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A fragment of the old app that is no MVP fragment; {@code mContext} is the screen it is attached to.
 */
public abstract class BaseAppFragment extends SupportFragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
