/*
 * Reads resources through the application object so that code with no Activity or Context can get
 * them.
 */
package com.galmetra.android.defaults.app.utils;

import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.Utils;
import com.galmetra.lib.base.utils.ResUtils;

/** The app's resources, outside any screen. */
public final class ResourcesUtils {
    private ResourcesUtils() {
    }

    /** A dimension in whole pixels. */
    public static int getDimen(int id) {
        // The size is converted to pixels and rounded, and a nonzero size comes out as at least
        // one pixel.
        return Utils.getApp().getResources().getDimensionPixelSize(id);
    }

    public static String getString(int id, Object... args) {
        // args fill the string's format placeholders.
        return ResUtils.getString(id, args);
    }

    public static int getColor(int id) {
        return ResUtils.getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return ResUtils.getDrawable(id);
    }
}
