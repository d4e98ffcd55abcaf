/*
 * Stand-in for the backend's sign-out endpoints and the listening app's link: deregistering drops the
 * user's push relation with the app (collection "mobileAppRels"), logoutV2 ends the request's session,
 * and the listening link is the seed's setting "xmlyUrl".
 */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class LogoutEndpoints {
    private LogoutEndpoints() {
    }

    static void register(StubServer s) {
        s.route("mobile/deregisterMobileAppRel.do", req -> {
            List<JsonObject> rels = s.find("mobileAppRels", r -> StubServer.str(r, "appId").equals(StubServer.str(req, "appId"))
                    && StubServer.str(r, "corpCode").equals(StubServer.str(req, "corpCode"))
                    && StubServer.str(r, "userId").equals(StubServer.str(req, "userId")));
            for (JsonObject rel : rels) s.table("mobileAppRels").remove(rel);
            return !rels.isEmpty();
        });
        s.route("user/logoutV2.do", req -> {
            UserEndpoints.session(s, req).addProperty("ended", true);
            return true;
        });
        s.route("dis/getXmlyUrl.do", req -> {
            JsonElement link = s.setting("xmlyUrl");
            if (link == null) throw new StubServer.Failure("NO_LINK", "暂无收听链接");
            return link.getAsString();
        });
    }
}
