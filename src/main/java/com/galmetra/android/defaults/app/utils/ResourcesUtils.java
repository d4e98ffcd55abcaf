package com.galmetra.android.defaults.app.utils;

import com.blankj.utilcode.util.Utils;

/** The app's resources, outside any screen. */
public final class ResourcesUtils {
    private ResourcesUtils() {
    }

    /** A dimension in whole pixels. */
    public static int getDimen(int id) {
        return Utils.getApp().getResources().getDimensionPixelSize(id);
    }
}
