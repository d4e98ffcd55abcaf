/*
 * Stand-in for the backend's video-link endpoints (eim/api/EimService, link/api/LinkService).
 */
package com.galmetra.stub;

import com.google.gson.JsonElement;

import java.util.Map;

final class LinkEndpoints {
    private LinkEndpoints() {
    }

    static void register(StubServer s) {
        // The contacts of the corp asked for.
        s.route("eim/loadAllContactsWithPinyin.do", req ->
                s.find("contacts", c -> StubServer.str(c, "corpCode").equals(StubServer.str(req, "corpCode"))));
        // The terminals matching every field the condition sets (searchType, terminalName, callState).
        s.route("link/listTerminal.do", req -> s.find("terminals", t -> {
            for (Map.Entry<String, JsonElement> field : req.entrySet()) {
                if (field.getKey().equals("sessionId")) continue;
                if (!StubServer.str(t, field.getKey()).equals(StubServer.str(req, field.getKey()))) return false;
            }
            return true;
        }));
        // Links running now: terminals neither idle nor offline.
        s.route("link/getCurrentConcurrent.do", req -> s.find("terminals", t -> {
            String state = StubServer.str(t, "callState");
            return !state.equals("idle") && !state.equals("offline");
        }).size());
    }
}
