package com.galmetra.android.defaults.app.utils;

import android.net.Uri;

import com.galmetra.lib.base.utils.WebUrlUtils;

/** Links the app opens in its web screen. */
public final class LinkUtil {
    private LinkUtil() {
    }

    /** The link with the app's common parameters (session, corp, language) and where it was opened from. */
    public static String getFormatLink(String link, String source) {
        if (link == null) return null;
        return Uri.parse(WebUrlUtils.appendURLParam(link)).buildUpon().appendQueryParameter("source", source).build().toString();
    }
}
