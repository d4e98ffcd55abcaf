/*
 * Stand-in for the backend's "mine" page endpoints (biz/mine/api/MineApiService). Requests name the
 * user by userId (and corpCode).
 */
package com.galmetra.stub;

import static com.galmetra.stub.StubServer.str;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

final class MineEndpoints {
    private MineEndpoints() {
    }

    static void register(StubServer s) {
        // The user, with the request's session as sign-in answers it (the app keeps the answer as its user).
        s.route("uc/getUserBaseInfo", req -> {
            JsonObject user = ofUser(s, "users", req, "no such user").deepCopy();
            if (!str(req, "sessionId").isEmpty()) user.addProperty("sessionId", str(req, "sessionId"));
            return user;
        });
        s.route("uc/getUserStatistics", req -> ofUser(s, "statistics", req, "no statistics"));
        // One sign-in a day is stored; the answer tells whether today's was already there.
        s.route("sign/saveSign", req -> {
            boolean had = !signsToday(s, req).isEmpty();
            if (!had) {
                JsonObject sign = new JsonObject();
                sign.addProperty("userId", str(req, "userId"));
                sign.addProperty("date", LocalDate.now().toString());
                s.table("signs").add(sign);
            }
            JsonObject out = new JsonObject();
            out.addProperty("haveSign", had);
            out.addProperty("signDays", s.find("signs", r -> str(r, "userId").equals(str(req, "userId"))).size());
            return out;
        });
        s.route("sign/haveSignToday", req -> !signsToday(s, req).isEmpty());
        // The corps of the user's group that the user may switch to.
        s.route("uc/listGroupSso", req -> s.find("groups", g -> str(g, "userId").equals(str(req, "userId"))));
        s.route("msg/countUnreadAppNotice", req -> unread(s, "notices", req));
        s.route("im/countUnreadMessage", req -> unread(s, "messages", req));
        s.route("cs/getOnlineServiceLink", req -> {
            List<JsonObject> corps = s.find("corps", c -> str(c, "corpCode").equals(str(req, "corpCode")));
            String link = corps.isEmpty() ? "" : str(corps.get(0), "onlineServiceLink");
            if (link.isEmpty()) throw new StubServer.Failure("NO_SERVICE", "no online service");
            return link;
        });
    }

    private static JsonObject ofUser(StubServer s, String table, JsonObject req, String missing) {
        List<JsonObject> found = s.find(table, r -> str(r, "userId").equals(str(req, "userId")));
        if (found.isEmpty()) throw new StubServer.Failure("NOT_FOUND", missing);
        return found.get(0);
    }

    private static List<JsonObject> signsToday(StubServer s, JsonObject req) {
        String today = LocalDate.now().toString();
        return s.find("signs", r -> str(r, "userId").equals(str(req, "userId")) && str(r, "date").equals(today));
    }

    /** The user's records not read yet. */
    private static int unread(StubServer s, String table, JsonObject req) {
        return s.find(table, r -> str(r, "userId").equals(str(req, "userId"))
                && !(r.has("read") && r.get("read").getAsBoolean())).size();
    }
}
