package com.galmetra.android.defaults.app.core.engine.engine;

import com.galmetra.lib.base.net.ApiException;
import com.galmetra.lib.base.net.RetrofitManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the old API (RxJava 1 or Call), on the one server setting. Their methods
 * declare the payload type: the envelope is unwrapped here, and a server error becomes an
 * {@link ApiException} with the server's message.
 */
public final class ServiceManager {
    private static final Gson GSON = new Gson();
    private static Retrofit retrofit;

    private ServiceManager() {
    }

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(RetrofitManager.PLACEHOLDER).client(RetrofitManager.getOkHttpClient())
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static <T> T getService(Class<T> service) {
        return retrofit().create(service);
    }

    /** Reads the envelope and converts its data to the declared type. */
    private static final class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                try (ResponseBody b = body) {
                    JsonObject envelope = GSON.fromJson(b.charStream(), JsonObject.class);
                    if (envelope == null || !envelope.has("success") || !envelope.get("success").getAsBoolean()) {
                        throw new ApiException(text(envelope, "errorMsg"));
                    }
                    JsonElement data = envelope.get("data");
                    return data == null || data.isJsonNull() ? null : GSON.fromJson(data, type);
                }
            };
        }

        private static String text(JsonObject o, String field) {
            return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
        }
    }
}
