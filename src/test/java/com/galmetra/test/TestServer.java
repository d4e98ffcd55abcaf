package com.galmetra.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.lib.base.net.RetrofitManager;
import com.galmetra.stub.StubServer;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in on a free port, waiting for the main thread, the latest toast. */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the stand-in on port 0 with the seed and points the app's server setting at it. */
    public static StubServer start(String seedJson) {
        try {
            StubServer server = StubServer.start(0, seedJson);
            RetrofitManager.setBaseUrl(server.url());
            return server;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest toast (blankj's ToastUtils shows it in its own view); null when none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
