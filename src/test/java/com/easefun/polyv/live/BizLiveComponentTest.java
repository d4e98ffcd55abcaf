/*
 * Drives the biz_live component through CC calls, as other modules reach it, against a local test
 * server holding four live channels and one recording. The enter and verify helpers wrap the two
 * actions whose outcome arrives later; they wait on a started screen, a toast or an asynchronous
 * result. The tests cover room entry by channel type and start scene, the push screen, the face
 * popup, an unknown action and login verification's error texts.
 */
package com.easefun.polyv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.easefun.polyv.live.popup.LiveFacePopUp;
import com.easefun.polyv.live.rtmp.PolyvRTMPActivity;
import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.liveecommerce.scenes.PLVECLiveEcommerceActivity;
import com.easefun.polyvsdk.rtmp.chat.PolyvChatManager;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.stub.StubServer;
import com.galmetra.test.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live component, called through CC as the other modules call it. */
@RunWith(RobolectricTestRunner.class)
public class BizLiveComponentTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() {
        // Channels 1001 to 1003 belong to the configured Polyv user id; 1004 has another owner,
        // and the entry test expects a toast for it.
        String user = "\"userId\":\"" + CommonConstant.getPOLYV_USER_ID() + "\"";
        server = TestServer.start("{\"liveChannels\":["
                + "{\"channelId\":\"1001\"," + user + ",\"channelType\":\"ppt\",\"password\":\"pw\",\"appId\":\"a1\",\"appSecret\":\"k1\"},"
                + "{\"channelId\":\"1002\"," + user + ",\"channelType\":\"seminar\"},"
                + "{\"channelId\":\"1003\"," + user + ",\"channelType\":\"alone\"},"
                + "{\"channelId\":\"1004\",\"userId\":\"other\",\"channelType\":\"alone\"}],"
                + "\"liveRecordings\":[{\"channelId\":\"1001\",\"vid\":\"v9\"}]}");
        // A set-up activity is the calling context; the entry and push actions fail when given the
        // application context instead.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // Clears the user signed in by the entry test, so the next test starts with no user.
        GlobalData.getInstance().setUserInfo(null);
    }

    private static CC.Builder call(String action, Context context) {
        return CC.obtainBuilder("biz_live").setActionName(action).setContext(context);
    }

    private static String info(String roomId, String vid, String startWay) {
        return "{\"roomId\":\"" + roomId + "\",\"vid\":\"" + vid + "\",\"startWay\":\"" + startWay + "\"}";
    }

    /** Enters a room: answers the screen started, or the toast's text. */
    private Object enter(String json) {
        // Resetting keeps a toast from an earlier entry from being taken as this one's answer.
        ShadowToast.reset();
        // The result is checked at once; the started screen or toast is awaited separately.
        assertTrue(call("login_intent_polyv_login_activity", activity).setParamWithNoKey(json).build().call().isSuccess());
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each enter sees only the screen its own
        // call started.
        return started != null ? started : TestServer.toast();
    }

    @Test
    public void entersLiveOrPlaybackByChannelTypeAndScene() {
        // With no user signed in, ppt channel 1001 entered from H5 with an empty vid opens live in
        // the cloud-class screen with the default viewer name.
        Intent live = (Intent) enter(info("1001", "", "H5"));
        assertEquals(PLVLCCloudClassActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1001", live.getStringExtra("channelId"));
        assertEquals("ppt", live.getStringExtra("channelType"));
        assertNull(live.getStringExtra("vid"));
        assertEquals("观众1", live.getStringExtra("viewerName"));

        UserInfoBean user = new UserInfoBean();
        user.setUserId("u7");
        user.setUserName("Ann");
        GlobalData.getInstance().setUserInfo(user);
        // A vid that matches 1001's recording in the server data turns the entry into playback,
        // and the signed-in user supplies viewer id and name.
        Intent playback = (Intent) enter(info("1001", "v9", "H5"));
        assertEquals(PLVLCCloudClassActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("v9", playback.getStringExtra("vid"));
        assertEquals("u7", playback.getStringExtra("viewerId"));
        assertEquals("Ann", playback.getStringExtra("viewerName"));
        // A vid of one space counts as no vid, and an alone channel started from APP opens the
        // e-commerce screen.
        Intent shop = (Intent) enter(info("1003", " ", "APP"));
        assertEquals(PLVECLiveEcommerceActivity.class.getName(), shop.getComponent().getClassName());
        assertNull(shop.getStringExtra("vid"));

        // The unsupported pairs toast instead: a ppt channel from APP and a seminar channel from
        // H5.
        assertEquals(activity.getString(R.string.plv_scene_login_toast_liveecommerce_no_support_type),
                enter(info("1001", "", "APP")));
        assertEquals(activity.getString(R.string.plv_scene_login_toast_cloudclass_no_support_type),
                enter(info("1002", "", "H5")));
        // Channel 1004, owned by another user id, yields a toast; vid v8 matches no recording of
        // 1001 and yields another.
        assertEquals("频道不存在", enter(info("1004", "", "H5")));
        assertEquals("回放视频不存在", enter(info("1001", "v8", "H5")));

        assertFalse(call("login_intent_polyv_login_activity", RuntimeEnvironment.getApplication())
                .setParamWithNoKey(info("1001", "", "H5")).build().call().isSuccess());
    }

    @Test
    public void pushScreenFacePopupAndUnknownAction() {
        // channelId and Id pass through to the push screen unchanged.
        assertTrue(call("create_polyv_live_streaming", activity).addParam("channelId", "1001").addParam("Id", "77")
                .build().call().isSuccess());
        Intent push = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolyvRTMPActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("1001", push.getStringExtra("channelId"));
        assertEquals("77", push.getStringExtra("Id"));
        // Orientation 1, definition 2, and beauty and mirror on come from the component, not from
        // the caller.
        assertEquals(1, push.getIntExtra("orientation", 0));
        assertEquals(2, push.getIntExtra("definition", 0));
        assertTrue(push.getBooleanExtra("isBeautyOn", false) && push.getBooleanExtra("isMirrorOn", false));
        assertFalse(call("create_polyv_live_streaming", RuntimeEnvironment.getApplication()).build().call().isSuccess());

        Object popup = call("action_course_get_pop_up", activity).build().call().getDataItemWithNoKey();
        assertTrue(popup instanceof LiveFacePopUp);
        // An unknown action name ends with CC's unsupported-action code rather than a plain
        // failure.
        assertEquals(CCResult.CODE_ERROR_UNSUPPORTED_ACTION_NAME, call("no_such_action", activity).build().call().getCode());
    }

    /** Verifies asynchronously, as a caller off the main thread does: null on success, else the error text. */
    private String verify(String channelId, String password) {
        // A one-element array lets the lambda store the result that the wait loop then reads.
        CCResult[] out = new CCResult[1];
        call("verify_polyv_login", activity).addParam("channelId", channelId).addParam("password", password).build()
                .callAsyncCallbackOnMainThread((cc, result) -> out[0] = result);
        TestServer.await(() -> out[0] != null);
        return out[0].isSuccess() ? null : out[0].getErrorMessage();
    }

    @Test
    public void verifyAnswersSuccessOrTheErrorText() {
        // A correct password succeeds and hands channel 1001's appId and appSecret to
        // PolyvChatManager.
        assertNull(verify("1001", "pw"));
        assertEquals("a1", PolyvChatManager.getAppId());
        assertEquals("k1", PolyvChatManager.getAppSecret());
        // A null channel id, an empty password and a wrong password each yield their own message.
        assertEquals("请输入直播频道ID", verify(null, "pw"));
        assertEquals("请输入直播密码", verify("1001", ""));
        assertEquals("登陆失败", verify("1001", "bad"));
        // Routing the login endpoint to a failure shows how server errors map: code 2 passes the
        // server's message through.
        server.route("live/rtmp/login", req -> {
            throw new StubServer.Failure("2", "频道已禁止推流");
        });
        assertEquals("频道已禁止推流", verify("1001", "pw"));
        // An unrecognised code 7 falls back to a generic message instead of the server's.
        server.route("live/rtmp/login", req -> {
            throw new StubServer.Failure("7", "?");
        });
        assertEquals("未知错误", verify("1001", "pw"));
        // With the server stopped, the request cannot connect and the network-error text comes
        // back.
        server.stop();
        // Nulling the field stops tearDown from stopping the server a second time.
        server = null;
        assertEquals("无法连接网络", verify("1001", "pw"));
    }
}
