/*
 * Stand-in for the Aliyun player factory (com.aliyun.player.AliPlayerFactory), which no registry serves.
 * A player is a renderer: this one draws nothing. It keeps its state and a position that moves with the
 * clock while started, and learns a source's duration from the video service: a URL source answers a
 * HEAD request with the header X-Media-Duration (seconds); a video id is looked up, with its play auth,
 * at the auth's PlayDomain (vod/getPlayInfo.do), whose error codes become the player's ErrorCode.
 */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        // The context is ignored in this stub, which returns a plain Java player with no native
        // parts, unlike the Aliyun factory, which builds its player with the given context.
        return new Player();
    }

    /** What preparing a source learnt: its duration and qualities, or an error. */
    private static final class MediaInfo {
        long durationMs;
        List<String> qualities = new ArrayList<>();
        ErrorInfo error;
    }

    private static final class Player implements AliPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private Object source;
        private int state = idle;
        private int generation;
        private long durationMs;
        private long positionMs;
        private long startedAt;
        private float speed = 1f;
        private boolean autoPlay;
        private List<String> qualities = new ArrayList<>();
        private OnPreparedListener onPrepared;
        private OnCompletionListener onCompletion;
        private OnErrorListener onError;
        private OnStateChangedListener onStateChanged;
        private OnTrackChangedListener onTrackChanged;
        private final Runnable reachEnd = this::reachEnd;

        @Override
        public void setDataSource(UrlSource source) {
            setSource(source);
        }

        @Override
        public void setDataSource(VidAuth source) {
            setSource(source);
        }

        private void setSource(Object source) {
            halt();
            generation++;
            this.source = source;
            positionMs = 0;
            setState(initalized);
        }

        @Override
        public void prepare() {
            if (source == null) return;
            halt();
            final int gen = ++generation;
            final Object src = source;
            new Thread(() -> {
                MediaInfo info = describe(src);
                main.post(() -> {
                    if (gen == generation) prepared(info);
                });
            }, "stand-in-player-prepare").start();
        }

        private void prepared(MediaInfo info) {
            if (info.error != null) {
                setState(error);
                if (onError != null) onError.onError(info.error);
                return;
            }
            durationMs = info.durationMs;
            qualities = info.qualities;
            positionMs = 0;
            setState(prepared);
            if (onPrepared != null) onPrepared.onPrepared();
            if (autoPlay && state == prepared) start();
        }

        @Override
        public void start() {
            if (state == completion) positionMs = 0;
            if (state != prepared && state != paused && state != completion) return;
            startedAt = SystemClock.uptimeMillis();
            setState(started);
            scheduleEnd();
        }

        @Override
        public void pause() {
            if (state != started) return;
            halt();
            setState(paused);
        }

        @Override
        public void release() {
            halt();
            generation++;
            source = null;
            onPrepared = null;
            onCompletion = null;
            onError = null;
            onStateChanged = null;
            onTrackChanged = null;
            state = idle;
        }

        @Override
        public void seekTo(long position) {
            if (state != prepared && state != started && state != paused && state != completion) return;
            boolean running = state == started;
            halt();
            positionMs = Math.max(0, Math.min(durationMs, position));
            if (state == completion) setState(paused);
            if (running) {
                startedAt = SystemClock.uptimeMillis();
                scheduleEnd();
            }
        }

        @Override
        public long getDuration() {
            return durationMs;
        }

        @Override
        public long getCurrentPosition() {
            if (state != started) return positionMs;
            long moved = (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
            return Math.min(durationMs, positionMs + moved);
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public void setSpeed(float speed) {
            boolean running = state == started;
            if (running) halt();
            this.speed = speed;
            if (running) {
                startedAt = SystemClock.uptimeMillis();
                scheduleEnd();
            }
        }

        @Override
        public void setLoop(boolean loop) {
            // The app never loops (its one call passes false).
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public List<String> getQualities() {
            return qualities;
        }

        @Override
        public void selectQuality(String quality) {
            if (onTrackChanged == null) return;
            if (qualities.contains(quality)) {
                onTrackChanged.onChangedSuccess(quality);
            } else {
                onTrackChanged.onChangedFail(quality, new ErrorInfo(ErrorCode.ERROR_UNKNOWN, "no quality " + quality));
            }
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener l) {
            onPrepared = l;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener l) {
            onCompletion = l;
        }

        @Override
        public void setOnErrorListener(OnErrorListener l) {
            onError = l;
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener l) {
            onStateChanged = l;
        }

        @Override
        public void setOnTrackChangedListener(OnTrackChangedListener l) {
            onTrackChanged = l;
        }

        /** Folds the clock into the position and cancels the end. */
        private void halt() {
            positionMs = getCurrentPosition();
            main.removeCallbacks(reachEnd);
        }

        private void scheduleEnd() {
            main.postDelayed(reachEnd, (long) Math.ceil((durationMs - positionMs) / speed));
        }

        private void reachEnd() {
            positionMs = durationMs;
            setState(completion);
            if (onCompletion != null) onCompletion.onCompletion();
        }

        private void setState(int newState) {
            state = newState;
            if (onStateChanged != null) onStateChanged.onStateChanged(newState);
        }
    }

    /** Asks the video service for the source's duration (and qualities). */
    private static MediaInfo describe(Object source) {
        MediaInfo info = new MediaInfo();
        try {
            if (source instanceof UrlSource) {
                HttpURLConnection c = (HttpURLConnection) new URL(((UrlSource) source).getUri()).openConnection();
                c.setRequestMethod("HEAD");
                String duration = c.getHeaderField("X-Media-Duration");
                if (c.getResponseCode() / 100 != 2 || duration == null) {
                    info.error = new ErrorInfo(ErrorCode.ERROR_UNKNOWN, "HTTP " + c.getResponseCode());
                } else {
                    info.durationMs = Long.parseLong(duration.trim()) * 1000;
                }
                c.disconnect();
                return info;
            }
            VidAuth auth = (VidAuth) source;
            JsonObject token = JsonParser.parseString(auth.getPlayAuth()).getAsJsonObject();
            String url = token.get("PlayDomain").getAsString() + "vod/getPlayInfo.do?vid="
                    + URLEncoder.encode(auth.getVid(), "UTF-8") + "&authId="
                    + URLEncoder.encode(token.get("AuthId").getAsString(), "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            JsonObject envelope;
            try (InputStreamReader in = new InputStreamReader(
                    c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), StandardCharsets.UTF_8)) {
                envelope = JsonParser.parseReader(in).getAsJsonObject();
            }
            if (!envelope.get("success").getAsBoolean()) {
                info.error = new ErrorInfo(ErrorCode.of(envelope.get("errorCode").getAsString()),
                        envelope.get("errorMsg").getAsString());
                return info;
            }
            JsonObject data = envelope.getAsJsonObject("data");
            info.durationMs = data.get("duration").getAsLong() * 1000;
            JsonArray qualities = data.has("qualities") ? data.getAsJsonArray("qualities") : new JsonArray();
            for (JsonElement q : qualities) info.qualities.add(q.getAsString());
        } catch (Exception e) {
            info.error = new ErrorInfo(ErrorCode.ERROR_UNKNOWN, String.valueOf(e.getMessage()));
        }
        return info;
    }
}
