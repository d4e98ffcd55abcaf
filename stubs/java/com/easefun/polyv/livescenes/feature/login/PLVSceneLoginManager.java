/*
 * Stand-in for the live room SDK's login manager: asks the server (the backend stand-in) for the
 * account's channel, and for playback also for the recording, off the main thread; answers the
 * channel's type or the failure's message on the main thread.
 */
package com.easefun.polyv.livescenes.feature.login;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyv.standin.LiveServer;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class PLVSceneLoginManager implements IPLVSceneLoginManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void loginLive(String appId, String appSecret, String userId, String channelId,
                          OnLoginListener<PolyvLiveLoginResult> listener) {
        login("live/channel/login", form(appId, appSecret, userId, channelId), listener,
                data -> new PolyvLiveLoginResult(data.get("channelType").getAsString()));
    }

    @Override
    public void loginPlayback(String appId, String appSecret, String userId, String channelId, String vid,
                              OnLoginListener<PolyvPlaybackLoginResult> listener) {
        Map<String, String> form = form(appId, appSecret, userId, channelId);
        form.put("vid", vid);
        login("live/channel/playbackLogin", form, listener,
                data -> new PolyvPlaybackLoginResult(data.get("channelType").getAsString()));
    }

    private static Map<String, String> form(String appId, String appSecret, String userId, String channelId) {
        Map<String, String> form = new HashMap<>();
        form.put("appId", appId);
        form.put("appSecret", appSecret);
        form.put("userId", userId);
        form.put("channelId", channelId);
        return form;
    }

    private <T> void login(String path, Map<String, String> form, OnLoginListener<T> listener,
                           Function<JsonObject, T> result) {
        new Thread(() -> {
            try {
                T value = result.apply(LiveServer.data(LiveServer.post(path, form)));
                main.post(() -> listener.onLoginSuccess(value));
            } catch (Exception e) {
                String msg = e.getMessage() == null ? "登录失败" : e.getMessage();
                main.post(() -> listener.onLoginFailed(msg, e));
            }
        }, "plv-login").start();
    }
}
