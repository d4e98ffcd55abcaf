/*
 * Stand-in for the live SDKs' connection to their vendor's server, which can't be had: the SDK
 * stand-ins post to the backend stand-in, at the base URL that the app's live setup hands over.
 */
package com.easefun.polyv.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class LiveServer {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static volatile Supplier<String> baseUrl;

    private LiveServer() {
    }

    public static void init(Supplier<String> url) {
        baseUrl = url;
    }

    /**
     * Posts the form fields and answers the envelope {success, errorCode, errorMsg, data}.
     * IOException: no connection; a RuntimeException: the answer is no envelope.
     */
    public static JsonObject post(String path, Map<String, String> form) throws IOException {
        Supplier<String> url = baseUrl;
        if (url == null) throw new IOException("the live SDK is not set up");
        FormBody.Builder body = new FormBody.Builder();
        form.forEach((k, v) -> body.add(k, v == null ? "" : v));
        Request request = new Request.Builder().url(url.get() + path).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The data of a successful envelope; else a failure with the server's message. */
    public static JsonObject data(JsonObject envelope) throws IOException {
        if (!envelope.get("success").getAsBoolean()) throw new IOException(envelope.get("errorMsg").getAsString());
        return envelope.get("data").getAsJsonObject();
    }
}
