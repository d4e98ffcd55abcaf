package com.galmetra.android.defaults.alivc.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one showing.
 */
public final class FixedToastUtils {
    private static Toast toast;

    private FixedToastUtils() {
    }

    public static void show(Context context, String message) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
