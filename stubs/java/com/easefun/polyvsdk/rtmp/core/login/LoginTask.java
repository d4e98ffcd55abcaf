/*
 * Stand-in for the push SDK's login task: verifies the channel and its password with the server
 * (the backend stand-in) on the thread it runs on. A refusal carries the server's numeric error code
 * as its type (2 when the code is no number) and the server's message.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import android.text.TextUtils;

import com.easefun.polyv.standin.LiveServer;
import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

public class LoginTask implements Runnable {
    private final String channelId;
    private final String password;
    private final LoginCallback callback;

    public LoginTask(String channelId, String password, LoginCallback callback) {
        this.channelId = channelId;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(channelId)) {
            callback.onError(new PolyvRTMPLoginErrorReason(5));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(new PolyvRTMPLoginErrorReason(6));
            return;
        }
        JsonObject envelope;
        try {
            envelope = LiveServer.post("live/rtmp/login", Map.of("channelId", channelId, "password", password));
        } catch (IOException e) {
            callback.onError(new PolyvRTMPLoginErrorReason(3, e.getMessage()));
            return;
        } catch (RuntimeException e) {
            callback.onError(new PolyvRTMPLoginErrorReason(4, e.getMessage()));
            return;
        }
        if (!envelope.get("success").getAsBoolean()) {
            String code = envelope.get("errorCode").getAsString();
            int type = code.matches("\\d+") ? Integer.parseInt(code) : 2;
            callback.onError(new PolyvRTMPLoginErrorReason(type, envelope.get("errorMsg").getAsString()));
            return;
        }
        JsonElement data = envelope.get("data");
        if (data == null || data.isJsonNull()) {
            callback.onError(new PolyvRTMPLoginErrorReason(1));
            return;
        }
        callback.onSuccess(new Gson().fromJson(data, PolyvPublishVO.class));
    }
}
