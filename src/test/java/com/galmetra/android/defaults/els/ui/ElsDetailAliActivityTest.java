/*
 * End-to-end Robolectric tests of the Ali course player screen against a stub server started from
 * SEED before each test. open() builds the screen with a courseInfo extra and keeps its
 * controller. tearDown pauses and destroys every screen before the server stops, then clears the
 * user, the app info, the study log and the database. Time moves with idle(), which drives the
 * player and the study timers, and requests are read per endpoint with server.received. setUp also
 * resets the double-tap guard's static last tap and registers a user and an anti-cheat hook before
 * any screen opens.
 */
package com.galmetra.android.defaults.els.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.util.StudyLogUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.dao.AppRemoteDatabase;
import com.galmetra.lib.base.dao.CourseStudyRecordBean;
import com.galmetra.lib.base.dao.CourseStudyRecordDao;
import com.galmetra.lib.base.utils.PreventCheatIntervalBase;
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil;
import com.galmetra.stub.StubServer;
import com.galmetra.test.TestServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElsDetailAliActivityTest {
    /**
     * Course c1 has chapter ch1 with video r1 (v1, 600 s, handout n1) and audio r2 (a.mp3, 300 s),
     * plus a server record for u1 at 120 s with confirmLearning 1. c2 has a chapter with document
     * r3 and link r4, whose content holds a space, and a chapter that counts minimum study time,
     * with video r5 needing 30 s. c3 has no chapters. Single quotes become double quotes to form
     * JSON.
     */
    private static final String SEED = ("{'courses':[{'courseId':'c1','contentUpdateTime':5},{'courseId':'c2'},{'courseId':'c3'}],"
            + "'media':[{'vid':'v1','name':'v1.mp4','duration':600,'qualities':['LD','HD']},{'name':'a.mp3','duration':300}],'chapters':["
            + "{'courseId':'c1','chapterId':'ch1','resourceDTOS':[{'resourceType':'video','resourceId':'r1','resourceRelId':'rel1','videoId':'v1','playTime':600,'noteResource':'h','noteId':'n1'},"
            + "{'resourceType':'audio','resourceId':'r2','resourceRelId':'rel2','mediaName':'a.mp3'}]},"
            + "{'courseId':'c2','resourceDTOS':[{'resourceType':'document','resourceId':'r3','resourceRelId':'rel3'},"
            + "{'resourceType':'url','resourceId':'r4','resourceRelId':'rel4','content':'http://x.y/a b'}]},"
            + "{'courseId':'c2','allowMinStudyTime':1,'resourceDTOS':[{'resourceType':'video','resourceId':'r5','resourceRelId':'rel5','videoId':'v1','minStudyTime':30}]}],"
            + "'studyRecords':[{'userId':'u1','courseId':'c1','resourceId':'r1','chapterId':'ch1','currentPosition':120,'confirmLearning':1}]}")
            .replace('\'', '"');

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(SEED);
        // The double-tap guard keeps the last tap of an earlier test, whose clock started afresh.
        Field lastClick = TbcFastClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Long.MIN_VALUE / 2 makes any current time minus the last click hugely positive without
        // overflow: from a clock near 0 the gap is about 4.6e18, while Long.MIN_VALUE itself would
        // wrap negative.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        // u1 matches the userId of the seeded study record.
        GlobalData.getInstance().setUserInfo(user);
        // Registers a dynamic proxy of PreventCheatIntervalBase whose every method returns null.
        PreventCheatIntervalUtil.register((PreventCheatIntervalBase) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PreventCheatIntervalBase.class}, (proxy, method, args) -> null));
    }

    @After
    public void tearDown() {
        screens.forEach(screen -> screen.pause().destroy()); // onDestroy still has its views
        server.stop();
        // Static user, app info and study-log state set during a test is cleared so the next test
        // starts without it.
        GlobalData.getInstance().setUserInfo(null);
        GlobalData.getInstance().setAppBaseInfo(null);
        StudyLogUtils.logBean = null;
        AppRemoteDatabase.Companion.getInstance().close();
    }

    /**
     * Every screen opened by open() is kept here so tearDown can pause and destroy it.
     */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    private ElsDetailAliActivity open(String courseId) {
        ElsCourseInfo course = new ElsCourseInfo();
        course.setId(courseId);
        ActivityController<ElsDetailAliActivity> controller =
                Robolectric.buildActivity(ElsDetailAliActivity.class, new Intent().putExtra("courseInfo", course)).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Moves the main looper's clock forward and runs each task that falls due within that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static CourseStudyRecordDao local() {
        return AppRemoteDatabase.Companion.getInstance().getCourseStudyRecordDao();
    }

    private List<JsonObject> updates() {
        return server.received("els/updateAliStudyRecord.do");
    }

    private static View row(ElsDetailAliActivity activity, int group, int child, int id) {
        ExpandableListView list = activity.findViewById(R.id.els_detail_alivc_list);
        // Inflates a fresh row from the list's adapter instead of reading the one on screen.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(id);
    }

    /** The course page opened for its result: coming back reloads the study records. */
    private String nextWebUrl(ElsDetailAliActivity activity) {
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult web = shadowOf(activity).getNextStartedActivityForResult();
        // A start for result also appears among plain starts; taking it here leaves later
        // getNextStartedActivity checks to see only new starts.
        shadowOf(activity).getNextStartedActivity();
        // Counting reads first lets the wait below require exactly one reload caused by the
        // returned result.
        int reads = server.received("els/listAliStudyRecord.do").size();
        shadowOf(activity).receiveResult(web.intent, android.app.Activity.RESULT_OK, null);
        TestServer.await(() -> server.received("els/listAliStudyRecord.do").size() == reads + 1);
        return web.intent.getStringExtra("url");
    }

    @Test
    public void resumesConfirmedItemReportsProgressAndMarksItStudied() {
        // The local record (200 s) is ahead of the server's 120 s, and the player resumes from it
        // at 200_000 ms.
        local().insertOrReplace(new CourseStudyRecordBean("r1", "c1", 200));
        ElsDetailAliActivity activity = open("c1");
        AliyunVodPlayerView player = activity.findViewById(R.id.els_detail_alivcplayer);
        TestServer.await(player::isPlaying);
        assertEquals(200_000, player.getCurrentPosition());
        assertEquals("管理员调整了这门课程的内容，您的学习记录可能因此发生变化", TestServer.toast());
        // Four plain ticks keep the position locally; the fifth (t = 300 s) is sent to the server.
        idle(240);
        // 200 s plus 240 s gives about 440; waiting for 439 allows a second of slack.
        TestServer.await(() -> local().queryCourseStudyRecordByResourceId("r1").getCurrentPosition() >= 439);
        assertTrue(updates().isEmpty());
        idle(60);
        TestServer.await(() -> updates().size() == 1);
        // 200 + 300 = 500, checked within one second.
        assertEquals(500, updates().get(0).get("currentPosition").getAsInt(), 1);
        idle(41); // studied at 600 s x 0.9
        TestServer.await(() -> updates().size() == 2);
        // Reaching 540 s sends an update at once, not at the next 60-second tick.
        assertEquals(540, updates().get(1).get("currentPosition").getAsInt());
        // findViewById returns the first check in the list, which is r1's row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.els_child_alisco_ok).getVisibility());
        activity.finish();
        // Finishing the screen sends one more update.
        TestServer.await(() -> updates().size() == 3);

        // Opened again, the studied item may be dragged; the next one, not yet studied, may not.
        ElsDetailAliActivity again = open("c1");
        AliyunVodPlayerView next = again.findViewById(R.id.els_detail_alivcplayer);
        TestServer.await(next::isPlaying);
        // The clock moves one second so the row click is not taken as a double tap.
        idle(1);
        row(again, 0, 1, R.id.els_child_alisco_layout).performClick();
        // 300_000 ms is the seeded 300 s of a.mp3.
        TestServer.await(() -> next.isPlaying() && next.getDuration() == 300_000); // the audio item
        // Clears earlier toasts so the next read is the one raised by the seek.
        ShadowToast.reset();
        next.seekTo(200_000);
        assertEquals("抱歉，未学过的内容不能拖动", TestServer.toast());
    }

    @Test
    public void nonMediaItemsOpenTheWebOnClickAndMinStudyTimeMarksStudied() {
        AppBaseInfoBean info = new AppBaseInfoBean();
        // Only the first snapshot flag is true; with it the window gets FLAG_SECURE.
        info.setSnapshotForbidMap(new AppBaseInfoBean.SnapshotForbidMapBean(true, false, false, false));
        GlobalData.getInstance().setAppBaseInfo(info);
        ElsDetailAliActivity activity = open("c2");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // No records: the first item, a document, shows the cover and no page.
        TestServer.await(() -> activity.findViewById(R.id.els_detail_cover_rl).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(activity, 0, 1, R.id.els_child_alisco_layout).performClick();
        String url = nextWebUrl(activity);
        assertTrue(url, url.contains("els/courseUrl") && url.contains("content=http%3A%2F%2Fx.y%2Fa+b"));
        idle(1);
        row(activity, 0, 0, R.id.els_child_alisco_layout).performClick();
        // The document row, r3, opens the document page for course c2.
        assertTrue(nextWebUrl(activity).contains("els/courseDocument?courseId=c2"));
        // Minimum study time: studied when the timer reaches 30 s.
        idle(1);
        row(activity, 1, 0, R.id.els_child_alisco_layout).performClick();
        AliyunVodPlayerView player = activity.findViewById(R.id.els_detail_alivcplayer);
        TestServer.await(player::isPlaying);
        // 31 s passes the 30 s minimum for r5.
        idle(31);
        TestServer.await(() -> !updates().isEmpty());
        assertEquals(30, updates().get(0).get("studyTime").getAsInt());
        // The server-side record for r5 is marked finished.
        assertEquals(1, server.find("studyRecords", r -> StubServer.str(r, "resourceId").equals("r5")).get(0).get("confirmFinish").getAsInt());
        assertEquals(View.VISIBLE, row(activity, 1, 0, R.id.els_child_alisco_ok).getVisibility());
    }

    @Test
    public void courseWithoutChaptersOrUnknownCloses() {
        // c3 has no chapters and c9 is not seeded at all; each closes with its own toast.
        ElsDetailAliActivity empty = open("c3");
        TestServer.await(empty::isFinishing);
        assertEquals("课程视频不存在", TestServer.toast());
        ElsDetailAliActivity unknown = open("c9");
        TestServer.await(unknown::isFinishing);
        assertEquals("课程不存在", TestServer.toast());
    }

    @Test
    public void handoutQualitySeekEndActionsAndExpiredAuth() {
        local().insertOrReplace(new CourseStudyRecordBean("r1", "c1", 600)); // watched to the end: from 0
        ElsDetailAliActivity activity = open("c1");
        AliyunVodPlayerView player = activity.findViewById(R.id.els_detail_alivcplayer);
        TestServer.await(player::isPlaying);
        assertEquals(0, player.getCurrentPosition());
        View handout = activity.findViewById(R.id.els_detail_ali_handout_layout);
        WebView web = activity.findViewById(R.id.els_detail_ali_handout_content);
        View handoutBtn = player.findViewById(R.id.alivc_handout);
        // The first click loads note n1's handout, the second hides the panel, and the third shows
        // it again; the blank page left in the WebView shows the note was not loaded twice.
        handoutBtn.performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("els/courseHandout?noteId=n1"));
        handoutBtn.performClick();
        assertEquals(View.GONE, handout.getVisibility());
        web.loadUrl("about:blank");
        handoutBtn.performClick(); // the same note is not loaded again
        assertEquals(View.VISIBLE, handout.getVisibility());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        // v1 has two seeded qualities, LD and HD.
        player.findViewById(R.id.alivc_quality).performClick();
        assertEquals("清晰度切换成功", TestServer.toast());
        player.seekTo(590_000);
        assertEquals("抱歉，未学过的内容不能拖动", TestServer.toast());
        // Full screen: the end actions show; an expired auth on replay is renewed.
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Passes a landscape copy of the current configuration straight to the activity.
        activity.onConfigurationChanged(land);
        // 601 s runs the 600 s video to its end, which brings up the landscape end actions.
        idle(601);
        View next = activity.findViewById(R.id.els_land_action_next);
        assertTrue(((View) next.getParent()).getVisibility() == View.VISIBLE && next.isEnabled());
        // Setting expireTime to 0 on every seeded play auth makes the replay fetch a new one, so
        // the auth request count goes from 1 to 2.
        for (JsonObject auth : server.find("playAuths", a -> true)) auth.addProperty("expireTime", 0);
        activity.findViewById(R.id.els_land_action_replay).performClick();
        TestServer.await(player::isPlaying);
        assertEquals(2, server.received("els/getVideoPlayAuth.do").size());
        idle(601);
        next.performClick();
        TestServer.await(() -> server.received("els/getVideoPlayAuth.do").size() == 3 && player.isPlaying());
        // The third auth request is for the next item, the audio's rel2.
        assertEquals("rel2", server.received("els/getVideoPlayAuth.do").get(2).get("resourceRelId").getAsString());
        // 301 s ends the 300 s audio, the chapter's last item, after which the next button shows
        // but is disabled.
        idle(301);
        assertTrue(!next.isEnabled() && ((View) next.getParent()).getVisibility() == View.VISIBLE);
    }
}
