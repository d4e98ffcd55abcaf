/*
 * Stand-in for the backend's avatar frame endpoints: frames (table faceFrames, each with the userIds
 * that own it in "owners") and the frame each user wears (table userFaceFrames, and the user's frameUrl).
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class FaceFrameEndpoints {
    private FaceFrameEndpoints() {
    }

    static void register(StubServer s) {
        s.route("uc/queryFaceFrameInfo.do", req -> {
            String userId = StubServer.str(req, "userId");
            JsonArray available = new JsonArray(), unavailable = new JsonArray();
            for (JsonObject frame : s.find("faceFrames", f -> true)) {
                (owns(frame, userId) ? available : unavailable).add(frame);
            }
            JsonObject result = new JsonObject();
            result.add("availableFaceFrames", available);
            result.add("unavailableFaceFrames", unavailable);
            List<JsonObject> worn = s.find("userFaceFrames", u -> StubServer.str(u, "userId").equals(userId));
            if (!worn.isEmpty()) {
                String id = StubServer.str(worn.get(0), "faceFrameId");
                List<JsonObject> frame = s.find("faceFrames", f -> StubServer.str(f, "id").equals(id) && !id.isEmpty());
                if (!frame.isEmpty()) result.add("faceFrame", frame.get(0));
            }
            return result;
        });
        // Wearing a frame needs owning it; an empty id takes the frame off.
        s.route("uc/saveUserFaceFrame.do", req -> {
            String userId = StubServer.str(req, "userId"), id = StubServer.str(req, "faceFrameId");
            List<JsonObject> owned = s.find("faceFrames", f -> StubServer.str(f, "id").equals(id) && owns(f, userId));
            if (!id.isEmpty() && owned.isEmpty()) {
                throw new StubServer.Failure("FRAME_NOT_OWNED", "暂未拥有此挂件");
            }
            List<JsonObject> worn = s.find("userFaceFrames", u -> StubServer.str(u, "userId").equals(userId));
            JsonObject record = worn.isEmpty() ? new JsonObject() : worn.get(0);
            if (worn.isEmpty()) s.table("userFaceFrames").add(record);
            record.addProperty("userId", userId);
            record.addProperty("faceFrameId", id);
            // The user record's frame is the one that sign-in and the mine page answer.
            String url = id.isEmpty() ? "" : StubServer.str(owned.get(0), "url");
            s.find("users", u -> StubServer.str(u, "userId").equals(userId)).forEach(u -> u.addProperty("frameUrl", url));
            return true;
        });
    }

    private static boolean owns(JsonObject frame, String userId) {
        if (!frame.has("owners")) return false;
        for (JsonElement owner : frame.getAsJsonArray("owners")) {
            if (owner.getAsString().equals(userId)) return true;
        }
        return false;
    }
}
