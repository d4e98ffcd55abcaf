package com.galmetra.android.defaults.alivc.utils;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;

/**
 * One toast at a time: a new message replaces the one showing.
 */
public final class FixedToastUtils {
    private FixedToastUtils() {
    }

    public static void show(Context context, String message) {
        ToastUtils.showShort(message);
    }
}
