package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsAliService;
import com.galmetra.android.defaults.els.domain.StudyLogBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import rx.schedulers.Schedulers;

/**
 * Sends the course player's study events to the server, each with the current log bean (set up by
 * the course presenter when the course arrives).
 */
public final class StudyLogUtils {
    public static StudyLogBean logBean;

    private StudyLogUtils() {
    }

    public static void saveStudyLog(String event) {
        JsonObject body = logBean == null ? new JsonObject() : new Gson().toJsonTree(logBean).getAsJsonObject();
        body.addProperty("event", event);
        ServiceManager.getService(ElsAliService.class).saveStudyLog(body)
                .subscribeOn(Schedulers.io())
                .subscribe(saved -> {
                }, e -> Logger.t("StudyLog").d(event + " not saved: " + e.getMessage()));
    }
}
