/*
 * Stand-in for the backend's main-screen endpoints (biz/index/api/IndexApiService).
 */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class IndexEndpoints {
    private IndexEndpoints() {
    }

    static void register(StubServer s) {
        // The tabs of a terminal, in stored order.
        s.route("csm/getUserTabListAndHomeData", req ->
                s.find("tabs", t -> StubServer.str(t, "terminal").equals(StubServer.str(req, "terminal"))));
        s.route("video/hideVideoInfo.do", req -> {
            JsonElement flag = s.setting("hideVideoInfo");
            return flag != null && flag.getAsBoolean();
        });
        // Watermark per corp; an unknown corp (or none) has it off.
        s.route("live/canEnableWatermark.do", req -> {
            List<JsonObject> corps = s.find("corps",
                    c -> StubServer.str(c, "corpCode").equals(StubServer.str(req, "corpCode")));
            return !corps.isEmpty() && corps.get(0).has("liveWatermark") && corps.get(0).get("liveWatermark").getAsBoolean();
        });
        // The newest stored version of the app for the terminal; none stored: the client's own.
        s.route("mobile/getLatestAppVersion.do", req -> {
            JsonObject latest = null;
            for (JsonObject v : s.find("versions", v -> StubServer.str(v, "appId").equals(StubServer.str(req, "appId"))
                    && StubServer.str(v, "terminal").equals(StubServer.str(req, "terminal")))) {
                if (latest == null || compareVersions(StubServer.str(v, "version"), StubServer.str(latest, "version")) > 0) {
                    latest = v;
                }
            }
            if (latest == null) {
                latest = new JsonObject();
                latest.addProperty("version", StubServer.str(req, "clientVersion"));
            }
            return latest;
        });
        s.route("csm/listPopUpInfo.do", req -> s.setting("popups") == null ? null : s.table("popups"));
    }

    /** Dotted versions compared part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
