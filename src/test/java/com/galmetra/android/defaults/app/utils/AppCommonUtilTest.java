/*
 * Covers four areas of the app shell: sign-out through AppCommonUtil.logoutApp, the session
 * keep-alive loop in MaintainSessionCoroutine, the screenshot ban that follows the snapshot forbid
 * map, and the listen link route. The tests share app-wide state in GlobalData, the preferences,
 * the keep-alive job and the database, so tearDown resets each of them, whatever a test left
 * behind. keepAlive reads the loop's current Job through reflection on a private static field, so
 * tests can check that it is cancelled or absent.
 */
package com.galmetra.android.defaults.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.dis.util.QtkRouter;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.service.MaintainSessionCoroutine;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.utils.LoadingUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.lib.base.web.TbcWebActivity;
import com.galmetra.stub.StubServer;
import com.galmetra.test.TestServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import kotlinx.coroutines.Job;

@RunWith(RobolectricTestRunner.class)
public class AppCommonUtilTest {
    private StubServer server;

    @After
    public void tearDown() {
        // Each reset runs even after a test fails midway; otherwise a later test would inherit a
        // running loop, an open database or a signed-in user.
        MaintainSessionCoroutine.stop();
        DaoSessionUtil.releaseDaoSession();
        GlobalData.getInstance().setUserInfo(null);
        GlobalData.getInstance().setAdminRole(false);
        GlobalData.getInstance().setAppBaseInfo(null);
        GlobalData.getInstance().setMobileApps(null);
        TbcSPUtils.getSP().clear();
        if (server != null) server.stop();
    }

    private static Job keepAlive() throws Exception {
        Field field = MaintainSessionCoroutine.class.getDeclaredField("jobCoroutine");
        field.setAccessible(true);
        // get(null) reads the static field; the result can be null, as the sign-out test expects
        // after a fresh launch.
        return (Job) field.get(null);
    }

    private static Activity screen() {
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    @Test
    public void logoutClosesScreensOpensSignInStopsKeepAliveAndEndsTheSession() throws Exception {
        // The server holds the user's open session s1 and one mobile app link for acme and u1,
        // which sign-out must end and remove.
        server = TestServer.start("{\"sessions\":[{\"sessionId\":\"s1\",\"userId\":\"u1\",\"corpCode\":\"acme\"}],"
                + "\"mobileAppRels\":[{\"appId\":\"dcco\",\"corpCode\":\"acme\",\"userId\":\"u1\"}]}");
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setCorpCode("acme");
        user.setSessionId("s1");
        GlobalData.getInstance().setUserInfo(user);
        TbcSPUtils.getSP().put("CURRENTUSER", GsonUtils.toJson(user)); // as sign-in saves it
        Activity activity = screen();
        // Starting the loop and opening the database first lets the assertions show that sign-out
        // stops the one and closes the other.
        MaintainSessionCoroutine.start();
        Job job = keepAlive();
        SQLiteDatabase db = DaoSessionUtil.getDaoSession();

        // Sign-out finishes the calling screen and starts sign-in as a new task; the server calls
        // come later, hence the waits below.
        AppCommonUtil.logoutApp(activity);
        assertTrue(activity.isFinishing());
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(job.isCancelled());
        assertFalse(db.isOpen());
        // Both requests run in the background, so the test waits until the server has recorded
        // them.
        TestServer.await(() -> !server.received("user/logoutV2.do").isEmpty()
                && !server.received("mobile/deregisterMobileAppRel.do").isEmpty());
        // The deregister request carries the signed-in user's corpCode and userId.
        JsonObject deregister = server.received("mobile/deregisterMobileAppRel.do").get(0);
        assertEquals("acme", deregister.get("corpCode").getAsString());
        assertEquals("u1", deregister.get("userId").getAsString());
        // On the server, the session ends and the app link row is deleted.
        TestServer.await(() -> server.find("sessions", s -> s.has("ended") && s.get("ended").getAsBoolean()).size() == 1);
        assertTrue(server.table("mobileAppRels").isEmpty());

        // Sign-in, left with back, is the signed-out state: a new launch opens sign-in, without the keep-alive.
        Robolectric.buildActivity(LoginActivity.class, signIn).setup().get().onBackPressed();
        GlobalData.getInstance().setUserInfo(null);
        // Re-running the application's onCreate acts as a fresh launch; with no user, no
        // keep-alive Job exists afterwards.
        RuntimeEnvironment.getApplication().onCreate();
        assertNull(keepAlive());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher screen sends a signed-out user straight to sign-in.
        ActivityController<IndexTabActivity> launched = Robolectric.buildActivity(IndexTabActivity.class, launcher).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(launched.get()).getNextStartedActivity().getComponent().getClassName());
        launched.pause().stop().destroy();

        // Signed out already: no request goes out.
        GlobalData.getInstance().setUserInfo(null);
        // With no user, logoutApp still runs but sends nothing, so each endpoint's count stays at
        // one.
        AppCommonUtil.logoutApp(screen());
        assertEquals(1, server.received("user/logoutV2.do").size());
        assertEquals(1, server.received("mobile/deregisterMobileAppRel.do").size());

        // Offline: both requests fail and the sign-out ends quietly, as does a keep-alive.
        List<Throwable> errors = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected instead of thrown, so the
        // empty-list check shows that none escaped.
        RxJavaPlugins.setErrorHandler(errors::add);
        server.stop();
        server = null;
        GlobalData.getInstance().setUserInfo(user);
        AppCommonUtil.logoutApp(screen());
        // The keep-alive is launched offline too; the one-second sleep gives both background
        // failures time to reach the handler.
        MaintainSessionCoroutine.launchMaintainSession();
        Thread.sleep(1000);
        RxJavaPlugins.reset();
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void keepAliveStartReplacesTheLoop() throws Exception {
        // A second start cancels the first loop's Job and installs a new one; stop cancels
        // whichever Job is current.
        MaintainSessionCoroutine.start();
        Job first = keepAlive();
        MaintainSessionCoroutine.start();
        Job second = keepAlive();
        assertTrue(first.isCancelled());
        assertFalse(second.isCancelled());
        MaintainSessionCoroutine.stop();
        assertTrue(second.isCancelled());
    }

    private static boolean secure(Window window) {
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void secureFlagFollowsTheSnapshotForbidMap() {
        Window window = screen().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AppCommonUtil.addWindowFlagSecure(window, "km_user");
        assertTrue(secure(window)); // no forbid map: left as it was

        AppBaseInfoBean info = new AppBaseInfoBean();
        // With all four switches on, each of the four listed app codes gets the secure flag.
        info.setSnapshotForbidMap(new AppBaseInfoBean.SnapshotForbidMapBean(true, true, true, true));
        GlobalData.getInstance().setAppBaseInfo(info);
        for (String code : new String[]{"up_my_course", "km_user", "els_mobile_my_course", "ems_my_exam"}) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            AppCommonUtil.addWindowFlagSecure(window, code);
            assertTrue(code, secure(window));
        }
        // The flag is still on from ems_my_exam, so other_app clears it rather than merely not
        // adding it.
        AppCommonUtil.addWindowFlagSecure(window, "other_app");
        assertFalse(secure(window));
        // With the second switch off, km_user loses the flag.
        info.setSnapshotForbidMap(new AppBaseInfoBean.SnapshotForbidMapBean(true, false, true, true));
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AppCommonUtil.addWindowFlagSecure(window, "km_user");
        assertFalse(secure(window));

        // ems_my_exam is still enabled in the map, so only the admin role keeps the flag off here.
        GlobalData.getInstance().setAdminRole(true);
        AppCommonUtil.addWindowFlagSecure(window, "ems_my_exam");
        assertFalse(secure(window)); // an admin's window is left as it was
    }

    @Test
    public void listenLinkOpensTheWebScreenOrToastsTheError() {
        // The server answers the listen link from its xmlyUrl setting; the micro_listen entry in
        // the app list gives its name as the web screen's title.
        server = TestServer.start("{\"xmlyUrl\":\"http://127.0.0.1:9/listen\"}");
        GlobalData.getInstance().setMobileApps(Collections.singletonList(new MobileAppBean("micro_listen", "微听")));
        Activity activity = screen();
        // Navigation shows the loading view at once, then opens TbcWebActivity with that title and
        // URL and hides the loading view.
        QtkRouter.getLinkAndNavigate(activity);
        assertTrue(LoadingUtils.INSTANCE.isShowing());
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(TbcWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("微听", web.getStringExtra(TbcWebActivity.EXTRA_TITLE));
        assertEquals("http://127.0.0.1:9/listen", web.getStringExtra(TbcWebActivity.EXTRA_URL));
        assertFalse(LoadingUtils.INSTANCE.isShowing());

        // A JSON null link opens no screen: a toast appears and the loading view is hidden again.
        server.setSetting("xmlyUrl", com.google.gson.JsonNull.INSTANCE);
        QtkRouter.getLinkAndNavigate(activity);
        assertTrue(LoadingUtils.INSTANCE.isShowing());
        TestServer.await(() -> "暂无收听链接".equals(TestServer.toast()));
        assertFalse(LoadingUtils.INSTANCE.isShowing());
    }
}
