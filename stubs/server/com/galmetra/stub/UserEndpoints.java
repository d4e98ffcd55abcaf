/*
 * Stand-in for the backend's sign-in and user-setting endpoints (uc/ui/LoginActivity), and its
 * session check. Sign-in stores a session in the "sessions" collection; a request names its session
 * in the field "sessionId" (the app's network core adds it). An unknown or ended session (field
 * "ended" true) is answered with the error code USER_OFFLINE.
 */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

final class UserEndpoints {
    static final String USER_OFFLINE = "USER_OFFLINE";

    private UserEndpoints() {
    }

    static void register(StubServer s) {
        // Sign-in by user name: the user's record with a new session id.
        s.route("uc/login.do", req -> {
            List<JsonObject> users = s.find("users", u -> StubServer.str(u, "userName").equals(StubServer.str(req, "userName")));
            if (users.isEmpty()) throw new StubServer.Failure("USER_NOT_FOUND", "用户不存在");
            JsonObject user = users.get(0).deepCopy();
            JsonObject session = new JsonObject();
            session.addProperty("sessionId", UUID.randomUUID().toString());
            session.addProperty("userId", StubServer.str(user, "userId"));
            session.addProperty("corpCode", StubServer.str(user, "corpCode"));
            session.addProperty("ended", false);
            s.table("sessions").add(session);
            user.add("sessionId", session.get("sessionId"));
            return user;
        });
        // The settings of the session's corp (fields of its record in "corps"; absent: no data).
        s.route("uc/getAppBaseInfo.do", req -> corpField(s, req, "appBaseInfo"));
        s.route("uc/getCloudSetting.do", req -> corpField(s, req, "cloudSetting"));
        s.route("uc/listReleasedFunctions.do", req -> corpField(s, req, "releasedFunctions"));
        s.route("mobile/listMobileApps.do", req -> corpField(s, req, "mobileApps"));
        // The session keep-alive: the server time, for a live session.
        s.route("mobile/getServerTime.do", req -> {
            session(s, req);
            return System.currentTimeMillis();
        });
    }

    /** The live session that the request names; none, unknown or ended: USER_OFFLINE. */
    static JsonObject session(StubServer s, JsonObject req) {
        String id = StubServer.str(req, "sessionId");
        List<JsonObject> sessions = s.find("sessions", x -> !id.isEmpty() && StubServer.str(x, "sessionId").equals(id)
                && !(x.has("ended") && x.get("ended").getAsBoolean()));
        if (sessions.isEmpty()) throw new StubServer.Failure(USER_OFFLINE, "登录已失效，请重新登录");
        return sessions.get(0);
    }

    private static JsonElement corpField(StubServer s, JsonObject req, String field) {
        String corpCode = StubServer.str(session(s, req), "corpCode");
        List<JsonObject> corps = s.find("corps", c -> StubServer.str(c, "corpCode").equals(corpCode));
        return corps.isEmpty() ? null : corps.get(0).get(field);
    }
}
