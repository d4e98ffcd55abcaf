/* Stand-in for the live SDK's bundled toast util: a short toast on the main thread. */
package com.plv.thirdpart.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getText(resId));
    }
}
