package com.galmetra.android.defaults.square.util;

import android.net.Uri;

import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.utils.WebUrlUtils;

/** The corp's mobile apps (GlobalData) by app code, and the web pages of their items. */
public final class MobileAppUtil {
    private MobileAppUtil() {
    }

    /** The app's name; the default when the corp has no such app or it has no name. */
    public static String getAppDefaultName(String appCode, String defaultName) {
        MobileAppBean app = find(appCode);
        return app != null && StringUtils.isNotEmpty(app.getAppName()) ? app.getAppName() : defaultName;
    }

    /** The app's name (null when the corp has no such app). */
    public static String getAppName(String appCode) {
        return getAppDefaultName(appCode, null);
    }

    /**
     * The web page of one item of an app: a knowledge ("km_user") by its id and file type. Null for
     * an app without item pages.
     */
    public static String getModelDetailLink(String appCode, String id, String fileType) {
        if (!"km_user".equals(appCode)) return null;
        Uri.Builder link = Uri.parse(WebUrlUtils.getIndexPageURL("km/toKnowledgeView.do")).buildUpon()
                .appendQueryParameter("knowledgeId", id);
        if (StringUtils.isNotEmpty(fileType)) link.appendQueryParameter("fileType", fileType);
        return link.build().toString();
    }

    private static MobileAppBean find(String appCode) {
        for (MobileAppBean app : GlobalData.getInstance().getMobileApps()) {
            if (app.getAppCode().equals(appCode)) return app;
        }
        return null;
    }
}
