/*
 * Robolectric tests of the course download screen against a stub server. The server is seeded with
 * one course c1: a chapter holding a.mp4 (3000 bytes) and slow.mp4 (2000 bytes, 3 s late), and a
 * chapter holding a missing gone.mp4 and a document. screen() opens the screen with a courseInfo
 * and a 'from' extra and waits for the list adapter. Rows are read by inflating them from that
 * adapter, and click() moves the clock one second first to pass the double-tap guard. The first
 * test downloads everything and follows statuses, the running-download badge, the saved file and
 * the database rows. The second checks how the result and the next screen depend on 'from' and on
 * whether anything was downloaded.
 */
package com.galmetra.android.defaults.els.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.dao.AppRemoteDatabase;
import com.galmetra.stub.StubServer;
import com.galmetra.test.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ElsDownloadNewActivityTest {
    /**
     * r3 names a file the server does not hold, and r4 is a document with no media; single quotes
     * become double quotes to form JSON.
     */
    private static final String SEED = ("{'courses':[{'courseId':'c1'}],'media':[{'name':'a.mp4','size':3000},"
            + "{'name':'slow.mp4','size':2000,'delayMs':3000}],'chapters':[{'courseId':'c1','resourceDTOS':["
            + "{'resourceId':'r1','mediaName':'a.mp4'},{'resourceId':'r2','mediaName':'slow.mp4'}]},"
            + "{'courseId':'c1','resourceDTOS':[{'resourceId':'r3','mediaName':'gone.mp4'},{'resourceId':'r4','resourceType':'document'}]}]}")
            .replace('\'', '"');

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(SEED);
        // The double-tap guard keeps the last tap of an earlier test, whose clock started afresh.
        Field lastClick = TbcFastClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Half of Long.MIN_VALUE keeps now minus the last tap hugely positive; the full minimum
        // would overflow and wrap negative.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        server.stop();
        AppRemoteDatabase.Companion.getInstance().close();
    }

    private static ActivityController<ElsDownloadNewActivity> screen(String from) {
        ElsCourseInfo course = new ElsCourseInfo();
        course.setId("c1");
        Intent intent = new Intent().putExtra("courseInfo", course).putExtra("from", from);
        // setup() runs create, start and resume before the list is awaited.
        ActivityController<ElsDownloadNewActivity> screen = Robolectric.buildActivity(ElsDownloadNewActivity.class, intent).setup();
        // The adapter is set only once loading ends, so callers wait for it before reading rows.
        TestServer.await(() -> list(screen.get()).getExpandableListAdapter() != null);
        return screen;
    }

    private static ElsDownloadNewActivity open(String from) {
        return screen(from).get();
    }

    private static ExpandableListView list(Activity activity) {
        return activity.findViewById(R.id.els_download_listview);
    }

    private static View row(Activity activity, int group, int child, int id) {
        return list(activity).getExpandableListAdapter().getChildView(group, child, false, null, list(activity)).findViewById(id);
    }

    private static String status(Activity activity, int group, int child) {
        return ((TextView) row(activity, group, child, R.id.els_download_child_status)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap
        activity.findViewById(id).performClick();
    }

    @Test
    public void downloadAllSavesTheCourseAndFollowsEachFile() {
        // A screen opened and destroyed before the second one starts; later it must not show the
        // badge.
        ElsDownloadNewActivity left = screen("ELS_DETAIL").pause().stop().destroy().get();
        ElsDownloadNewActivity activity = open("ELS_DETAIL");
        assertTrue(list(activity).isGroupExpanded(0) && list(activity).isGroupExpanded(1));
        // Nothing is downloaded yet, so it reads 0.00B, followed by the free space with an
        // optional K, M or G unit.
        assertTrue(((TextView) activity.findViewById(R.id.memorySize)).getText().toString().matches("已下载0\\.00B，剩余可用[0-9.]+[KMG]?B"));
        TextView badge = activity.findViewById(R.id.els_news_badge_tv);
        assertEquals(View.GONE, badge.getVisibility());
        click(activity, R.id.els_download_all);
        // The quick file is done, the missing one failed, the slow one still runs: one on the badge.
        TestServer.await(() -> status(activity, 0, 0).equals("已下载") && status(activity, 1, 0).equals("下载失败")
                && badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.GONE, left.findViewById(R.id.els_news_badge_tv).getVisibility()); // a screen left follows no downloads
        // The document row has no file to download.
        assertEquals("无可下载文件", status(activity, 1, 1));
        // Once slow.mp4 finishes, no download is running and the badge hides.
        TestServer.await(() -> status(activity, 0, 1).equals("已下载") && badge.getVisibility() == View.GONE);
        // 3000 bytes is the seeded size of a.mp4, saved under download/c1 in the app's external
        // files directory.
        assertEquals(3000, new File(activity.getExternalFilesDir(null), "download/c1/a.mp4").length());
        try (Cursor c = AppRemoteDatabase.Companion.getInstance().getOpenHelper().getReadableDatabase()
                .query("SELECT scoSize, (SELECT count(*) FROM download_sco WHERE courseId = 'c1') FROM download_course WHERE courseId = 'c1'")) {
            assertTrue(c.moveToFirst());
            assertEquals("3 3", c.getInt(0) + " " + c.getInt(1));
        }
    }

    @Test
    public void singleRowSeeDownloadsAndBack() {
        ElsDownloadNewActivity fromDm = open("DM_COURSE_DETAIL");
        // Opened from DM_COURSE_DETAIL, this button finishes with RESULT_OK, isClose true and
        // isHandled false; the default of true below makes the check require isHandled to be
        // present and false.
        click(fromDm, R.id.els_search_answer);
        Intent result = shadowOf(fromDm).getResultIntent();
        assertTrue(fromDm.isFinishing() && shadowOf(fromDm).getResultCode() == Activity.RESULT_OK);
        assertTrue(result.getBooleanExtra("isClose", false) && !result.getBooleanExtra("isHandled", true));

        ElsDownloadNewActivity untouched = open("DM_COURSE_DETAIL");
        // With nothing downloaded, going back gives RESULT_CANCELED.
        click(untouched, R.id.return_btn);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(untouched).getResultCode());

        ElsDownloadNewActivity single = open("DM_COURSE_DETAIL");
        // A row tap downloads that file only, so the second chapter's row still offers 下载.
        row(single, 0, 0, R.id.els_download_child_layout).performClick();
        TestServer.await(() -> status(single, 0, 0).equals("已下载"));
        assertEquals("下载", status(single, 1, 0));
        click(single, R.id.return_btn);
        // After a download, going back gives RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());

        ElsDownloadNewActivity fromDetail = open("ELS_DETAIL");
        click(fromDetail, R.id.els_search_answer);
        // From ELS_DETAIL the same button opens DmIndexActivity.
        assertEquals(DmIndexActivity.class.getName(), shadowOf(fromDetail).getNextStartedActivity().getComponent().getClassName());
    }
}
