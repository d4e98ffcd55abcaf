/*
 * Stand-in for the CC component bus (com.billy.cc), which no registry serves: components register by
 * name, a call runs the named component's onCall (on the main thread where IMainThread asks for it)
 * and answers its result; a name that no component has answers a "no component" error.
 */
package com.billy.cc.core.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {
    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> RUNNING = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final long TIMEOUT_MS = 10_000;

    private final String componentName;
    private final String actionName;
    private final Context context;
    private final Map<String, Object> params;
    private final String callId;
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile CCResult result;

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        context = builder.context;
        params = builder.params;
        callId = componentName + ":" + actionName + ":" + IDS.incrementAndGet();
    }

    /** Registers a component under its name (the app's start registers its own). */
    public static void registerComponent(IComponent component) {
        COMPONENTS.put(component.getName(), component);
    }

    public static void unregisterComponent(IComponent component) {
        COMPONENTS.remove(component.getName(), component);
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** A component's answer to the call with that id. */
    public static void sendCCResult(String callId, CCResult result) {
        CC cc = RUNNING.get(callId);
        if (cc != null && cc.result == null) {
            cc.result = result;
            cc.answered.countDown();
        }
    }

    public String getActionName() {
        return actionName;
    }

    public Context getContext() {
        return context;
    }

    public String getCallId() {
        return callId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    public <T> T getParamItemWithNoKey() {
        return getParamItem(CCResult.KEY_NO_KEY);
    }

    /** Runs the call and waits for its result. */
    public CCResult call() {
        IComponent component = COMPONENTS.get(componentName);
        if (component == null) return CCResult.errorNoComponent(componentName);
        RUNNING.put(callId, this);
        try {
            boolean onMain = component instanceof IMainThread
                    && Boolean.TRUE.equals(((IMainThread) component).shouldActionRunOnMainThread(actionName, this));
            if (onMain && Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> runOn(component));
            } else {
                runOn(component);
            }
            try {
                if (!answered.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) return CCResult.errorTimeout();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return CCResult.errorTimeout();
            }
            return result;
        } finally {
            RUNNING.remove(callId);
        }
    }

    private void runOn(IComponent component) {
        boolean later = component.onCall(this);
        if (!later && result == null) sendCCResult(callId, CCResult.error("the component sent no result"));
    }

    /** Runs the call off the caller's thread and hands its result to the callback on the main thread. */
    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            CCResult r = call();
            if (callback != null) main.post(() -> callback.onResult(this, r));
        }, "cc-" + callId).start();
        return callId;
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private Context context;
        private final Map<String, Object> params = new HashMap<>();

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params.clear();
            if (params != null) this.params.putAll(params);
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder setParamWithNoKey(Object value) {
            params.put(CCResult.KEY_NO_KEY, value);
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
