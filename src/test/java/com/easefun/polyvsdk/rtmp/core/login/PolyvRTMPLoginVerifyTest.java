/*
 * Checks how PolyvRTMPLoginVerify saves credentials, against a local test server with one channel:
 * 1001, password pw, stream s1001. The run helper turns the login listener's two outcomes into a
 * short string and waits for one of them, so each step reads as a single comparison. A success
 * also reports the publish name the verifier keeps.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.easefun.polyv.live.PolyvCloudClassApp;
import com.galmetra.stub.StubServer;
import com.galmetra.test.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PolyvRTMPLoginVerifyTest {
    private final StubServer server = TestServer.start(
            "{\"liveChannels\":[{\"channelId\":\"1001\",\"password\":\"pw\",\"stream\":\"s1001\"}]}");

    @After
    public void tearDown() {
        server.stop();
    }

    /** "ok <publish name>" or "error <type>". */
    private static String run(Consumer<IPolyvRTMPLoginListener> login) {
        String[] out = new String[1];
        login.accept(new IPolyvRTMPLoginListener() {
            @Override
            public void onSuccess(String... previewNicknameAvatar) {
                out[0] = "ok " + PolyvRTMPLoginVerify.getPublishName();
            }

            @Override
            public void onError(PolyvRTMPLoginErrorReason errorReason) {
                out[0] = "error " + errorReason.getType();
            }
        });
        TestServer.await(() -> out[0] != null);
        return out[0];
    }

    private static String decode(String saved) {
        return new String(Base64.decode(saved, Base64.DEFAULT));
    }

    @Test
    public void savesCredentialsOnlyWithAContextAndReverifiesWithThem() {
        PolyvCloudClassApp.initRTMP();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences saved = app.getSharedPreferences("login_account_id", Context.MODE_PRIVATE);
        // Verifying without a Context succeeds but saves nothing, so a later reverify finds no
        // credentials and fails with type 5.
        assertEquals("ok s1001", run(l -> PolyvRTMPLoginVerify.verify("1001", "pw", l)));
        assertTrue(saved.getAll().isEmpty());
        assertEquals("error 5", run(l -> PolyvRTMPLoginVerify.reverify(l, app)));

        // With a Context, the channel id and password are kept Base64-encoded, not as plain text,
        // and reverify succeeds from them alone.
        assertEquals("ok s1001", run(l -> PolyvRTMPLoginVerify.verify("1001", "pw", l, app)));
        assertNotEquals("1001", saved.getString("channel_id_key", ""));
        assertEquals("1001", decode(saved.getString("channel_id_key", "")));
        assertEquals("pw", decode(saved.getString("password_key", "")));
        assertEquals("ok s1001", run(l -> PolyvRTMPLoginVerify.reverify(l, app)));

        // A failed verify with a Context (type 8) wipes the saved entries.
        assertEquals("error 8", run(l -> PolyvRTMPLoginVerify.verify("1001", "bad", l, app)));
        assertTrue(saved.getAll().isEmpty());
        // A null Context makes reverify fail with type 5, as an empty store does.
        assertEquals("error 5", run(l -> PolyvRTMPLoginVerify.reverify(l, null)));
        // With the channel id saved but no password, reverify fails with type 6 instead.
        saved.edit().putString("channel_id_key", Base64.encodeToString("1001".getBytes(), Base64.DEFAULT)).commit();
        assertEquals("error 6", run(l -> PolyvRTMPLoginVerify.reverify(l, app)));
    }
}
