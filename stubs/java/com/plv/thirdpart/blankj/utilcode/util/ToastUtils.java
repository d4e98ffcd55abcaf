/* Stand-in for the live SDK's bundled copy of blankj's toast util: hands on to blankj's. */
package com.plv.thirdpart.blankj.utilcode.util;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }

    public static void showShort(int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }
}
