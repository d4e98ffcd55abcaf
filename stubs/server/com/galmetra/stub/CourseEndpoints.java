/*
 * Stand-in for the backend's course endpoints: chapters, study records, play auths and study logs of
 * the course player (els/api/ElsAliService), the video service the player stand-in asks
 * (vod/getPlayInfo.do), and the media files under /media/ (HEAD tells the duration in the header
 * X-Media-Duration, GET sends the file's bytes, after delayMs for a slow one), and the course download
 * screen's chapter tree.
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

final class CourseEndpoints {
    private CourseEndpoints() {
    }

    static void register(StubServer s) {
        // The chapters of a known course, each with its items.
        s.route("els/listAliCourseChapter.do", req -> {
            String courseId = StubServer.str(req, "courseId");
            if (course(s, courseId) == null) throw new StubServer.Failure("COURSE_NOT_FOUND", "课程不存在");
            return s.find("chapters", c -> StubServer.str(c, "courseId").equals(courseId));
        });
        // The learner's records of the course; alert when the course changed after a record began.
        s.route("els/listAliStudyRecord.do", req -> {
            String courseId = StubServer.str(req, "courseId");
            JsonObject course = course(s, courseId);
            long changed = course == null ? 0 : StubServer.num(course, "contentUpdateTime");
            JsonArray out = new JsonArray();
            for (JsonObject r : records(s, StubServer.str(req, "userId"), courseId)) {
                JsonObject copy = r.deepCopy();
                copy.addProperty("alert", changed > StubServer.num(r, "createTime"));
                out.add(copy);
            }
            return out;
        });
        s.route("els/getVideoPlayAuth.do", req -> playAuth(s, StubServer.str(req, "resourceRelId")));
        s.route("els/updateAliStudyRecord.do", req -> updateRecord(s, req));
        s.route("els/saveStudyLog.do", req -> {
            s.table("studyLogs").add(req);
            return true;
        });
        // The video service: a known, unexpired auth for the video gets its duration and qualities.
        s.route("vod/getPlayInfo.do", req -> {
            List<JsonObject> auths = s.find("playAuths", a -> StubServer.str(a, "authId").equals(StubServer.str(req, "authId"))
                    && StubServer.str(a, "vid").equals(StubServer.str(req, "vid")));
            if (auths.isEmpty()) throw new StubServer.Failure("ERROR_SERVER_POP_UNKNOWN", "unknown play auth");
            if (StubServer.num(auths.get(0), "expireTime") < System.currentTimeMillis()) {
                throw new StubServer.Failure("ERROR_SERVER_POP_TOKEN_EXPIRED", "play auth expired");
            }
            JsonObject media = media(s, "vid", StubServer.str(req, "vid"));
            if (media == null) throw new StubServer.Failure("ERROR_SERVER_VOD_INVALID_VIDEO", "no such video");
            JsonObject info = new JsonObject();
            info.addProperty("duration", StubServer.num(media, "duration"));
            info.add("qualities", media.has("qualities") ? media.get("qualities") : new JsonArray());
            return info;
        });
        // The download screen's tree: chapters with their items, each item's file URL (when it has a
        // file) and the learner's finish status.
        s.route("els/listCourseChapterTree.do", req -> {
            String courseId = StubServer.str(req, "courseId");
            if (course(s, courseId) == null) throw new StubServer.Failure("COURSE_NOT_FOUND", "课程不存在");
            JsonArray tree = new JsonArray();
            for (JsonObject chapter : s.find("chapters", c -> StubServer.str(c, "courseId").equals(courseId))) {
                JsonArray children = new JsonArray();
                for (JsonElement e : chapter.getAsJsonArray("resourceDTOS")) {
                    JsonObject item = e.getAsJsonObject();
                    String resourceId = StubServer.str(item, "resourceId");
                    JsonObject sco = new JsonObject();
                    sco.addProperty("id", resourceId);
                    sco.addProperty("title", StubServer.str(item, "resourceName"));
                    JsonObject media = item.has("videoId") ? media(s, "vid", StubServer.str(item, "videoId")) : null;
                    String file = media != null ? StubServer.str(media, "name") : StubServer.str(item, "mediaName");
                    if (!file.isEmpty()) sco.addProperty("videoUrl", s.url() + "media/" + file);
                    boolean finished = records(s, StubServer.str(req, "userId"), courseId).stream().anyMatch(r ->
                            StubServer.str(r, "resourceId").equals(resourceId) && StubServer.num(r, "confirmFinish") == 1);
                    JsonObject child = new JsonObject();
                    child.addProperty("resourceTitle", StubServer.str(item, "resourceName"));
                    child.addProperty("finishStatus", finished ? "COMPLETED" : "NOT_COMPLETED");
                    child.add("scoInfo", sco);
                    children.add(child);
                }
                JsonObject node = new JsonObject();
                node.addProperty("resourceTitle", StubServer.str(chapter, "chapterName"));
                node.add("children", children);
                tree.add(node);
            }
            return tree;
        });
        s.context("media/", exchange -> serveMedia(s, exchange));
    }

    /** An item's play auth: a video id gets a new auth (valid an hour), a media file its URL. */
    private static JsonObject playAuth(StubServer s, String resourceRelId) {
        JsonObject item = null;
        for (JsonObject chapter : s.find("chapters", c -> true)) {
            for (JsonElement e : chapter.getAsJsonArray("resourceDTOS")) {
                if (StubServer.str(e.getAsJsonObject(), "resourceRelId").equals(resourceRelId)) item = e.getAsJsonObject();
            }
        }
        if (item == null) throw new StubServer.Failure("RESOURCE_NOT_FOUND", "资源不存在");
        JsonObject media = item.has("videoId") ? media(s, "vid", StubServer.str(item, "videoId")) : media(s, "name", StubServer.str(item, "mediaName"));
        if (media == null) throw new StubServer.Failure("RESOURCE_NOT_FOUND", "资源不存在");
        JsonObject answer = new JsonObject();
        answer.addProperty("title", StubServer.str(item, "resourceName"));
        answer.addProperty("duration", StubServer.num(media, "duration"));
        if (item.has("videoId")) {
            JsonObject auth = new JsonObject();
            auth.addProperty("authId", UUID.randomUUID().toString());
            auth.addProperty("vid", StubServer.str(media, "vid"));
            auth.addProperty("expireTime", System.currentTimeMillis() + 3600 * 1000);
            s.table("playAuths").add(auth);
            JsonObject token = new JsonObject();
            token.addProperty("PlayDomain", s.url());
            token.addProperty("AuthId", StubServer.str(auth, "authId"));
            answer.addProperty("playAuth", token.toString());
            answer.addProperty("videoId", StubServer.str(media, "vid"));
        } else {
            answer.addProperty("playUrl", s.url() + "media/" + StubServer.str(media, "name"));
        }
        return answer;
    }

    /**
     * Stores the learner's record of an item: its position, study time added, and finished once the
     * position reaches the time to finish or, in a chapter that counts minimum study time instead, once
     * the study time reaches the item's minimum. It becomes the item last learned in the course.
     */
    private static JsonObject updateRecord(StubServer s, JsonObject req) {
        String userId = StubServer.str(req, "userId"), courseId = StubServer.str(req, "courseId");
        String resourceId = StubServer.str(req, "resourceId");
        JsonObject record = null;
        for (JsonObject r : records(s, userId, courseId)) {
            if (StubServer.str(r, "resourceId").equals(resourceId)) record = r;
            r.addProperty("confirmLearning", 0);
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("recordId", "rec" + (s.table("studyRecords").size() + 1));
            record.addProperty("userId", userId);
            record.addProperty("courseId", courseId);
            record.addProperty("resourceId", resourceId);
            record.addProperty("createTime", System.currentTimeMillis());
            record.addProperty("confirmFinish", 0);
            s.table("studyRecords").add(record);
        }
        long studied = StubServer.num(record, "currentStudyTime") + StubServer.num(req, "studyTime") + StubServer.num(req, "offlineStudyTime");
        long position = StubServer.num(req, "currentPosition"), timeToFinish = StubServer.num(req, "timeToFinish");
        record.addProperty("chapterId", StubServer.str(req, "chapterId"));
        record.addProperty("currentPosition", position);
        record.addProperty("currentStudyTime", studied);
        record.addProperty("confirmLearning", 1);
        JsonObject chapter = null, item = null;
        for (JsonObject c : s.find("chapters", c -> StubServer.str(c, "courseId").equals(courseId))) {
            for (JsonElement e : c.getAsJsonArray("resourceDTOS")) {
                if (StubServer.str(e.getAsJsonObject(), "resourceId").equals(resourceId)) {
                    chapter = c;
                    item = e.getAsJsonObject();
                }
            }
        }
        boolean byStudyTime = chapter != null && StubServer.num(chapter, "allowMinStudyTime") == 1;
        boolean finished = byStudyTime
                ? item.has("minStudyTime") && !item.get("minStudyTime").isJsonNull() && studied >= StubServer.num(item, "minStudyTime")
                : timeToFinish > 0 && position >= timeToFinish;
        if (finished) record.addProperty("confirmFinish", 1);
        return record;
    }

    private static void serveMedia(StubServer s, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/media/", "");
        JsonObject media;
        synchronized (s) {
            media = media(s, "name", name);
        }
        if (media == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long size = media.has("size") ? StubServer.num(media, "size") : 1024;
        if (media.has("delayMs") && !"HEAD".equals(exchange.getRequestMethod())) {
            try {
                Thread.sleep(StubServer.num(media, "delayMs"));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        exchange.getResponseHeaders().set("X-Media-Duration", String.valueOf(StubServer.num(media, "duration")));
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(size));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, size);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[8192];
            for (long sent = 0; sent < size; ) {
                int n = (int) Math.min(chunk.length, size - sent);
                for (int i = 0; i < n; i++) chunk[i] = (byte) ((sent + i) * 31 + name.hashCode());
                out.write(chunk, 0, n);
                sent += n;
            }
        }
    }

    private static JsonObject course(StubServer s, String courseId) {
        List<JsonObject> found = s.find("courses", c -> StubServer.str(c, "courseId").equals(courseId));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> records(StubServer s, String userId, String courseId) {
        return s.find("studyRecords", r -> StubServer.str(r, "userId").equals(userId) && StubServer.str(r, "courseId").equals(courseId));
    }

    private static JsonObject media(StubServer s, String field, String value) {
        List<JsonObject> found = s.find("media", m -> StubServer.str(m, field).equals(value));
        return found.isEmpty() ? null : found.get(0);
    }
}
