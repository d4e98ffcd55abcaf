package com.galmetra.android.mc.util;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;

/** Facts of the installed app. */
public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    /** The app's version name ("" when the package can't be read). */
    public static String getVersionName(Context context) {
        return AppUtils.getAppVersionName(context.getPackageName());
    }
}
