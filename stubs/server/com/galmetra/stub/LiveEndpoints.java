/*
 * Stand-in for the live vendor's server as the live SDK stand-ins ask it (stubs/java
 * com.easefun.polyv.standin.LiveServer): channels of a live account ("liveChannels": channelId,
 * userId, channelType, password, stream, appId, appSecret, preview, nickname, avatar) and their
 * recordings ("liveRecordings": channelId, vid).
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class LiveEndpoints {
    private LiveEndpoints() {
    }

    static void register(StubServer s) {
        // Watching: the account's channel and its type.
        s.route("live/channel/login", req -> channelType(accountChannel(s, req)));
        // Playback: also the channel's recording.
        s.route("live/channel/playbackLogin", req -> {
            JsonObject channel = accountChannel(s, req);
            if (s.find("liveRecordings", r -> StubServer.str(r, "channelId").equals(StubServer.str(channel, "channelId"))
                    && StubServer.str(r, "vid").equals(StubServer.str(req, "vid"))).isEmpty()) {
                throw new StubServer.Failure("1", "回放视频不存在");
            }
            return channelType(channel);
        });
        // Pushing: the channel's password; answers the publish info.
        s.route("live/rtmp/login", req -> {
            List<JsonObject> found = s.find("liveChannels", c -> StubServer.str(c, "channelId").equals(StubServer.str(req, "channelId")));
            if (found.isEmpty() || !StubServer.str(found.get(0), "password").equals(StubServer.str(req, "password"))) {
                throw new StubServer.Failure("8", "频道号或密码错误");
            }
            JsonObject c = found.get(0);
            JsonObject vo = new JsonObject();
            vo.addProperty("publishName", StubServer.str(c, "stream"));
            vo.addProperty("appId", StubServer.str(c, "appId"));
            vo.addProperty("appSecret", StubServer.str(c, "appSecret"));
            JsonArray info = new JsonArray();
            info.add(StubServer.str(c, "preview"));
            info.add(StubServer.str(c, "nickname"));
            info.add(StubServer.str(c, "avatar"));
            vo.add("infoArr", info);
            return vo;
        });
    }

    private static JsonObject accountChannel(StubServer s, JsonObject req) {
        List<JsonObject> found = s.find("liveChannels", c -> StubServer.str(c, "channelId").equals(StubServer.str(req, "channelId"))
                && StubServer.str(c, "userId").equals(StubServer.str(req, "userId")));
        if (found.isEmpty()) throw new StubServer.Failure("1", "频道不存在");
        return found.get(0);
    }

    private static JsonObject channelType(JsonObject channel) {
        JsonObject out = new JsonObject();
        out.addProperty("channelType", StubServer.str(channel, "channelType"));
        return out;
    }
}
