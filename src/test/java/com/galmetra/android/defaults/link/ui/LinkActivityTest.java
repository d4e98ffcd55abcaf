/*
 * Robolectric tests for the link home screen against a stub server seeded from JSON. setUp
 * installs a user of corp "acme". The activity loads that corp's contacts and the USER terminals,
 * and the tests check the stored contacts, the terminal rows and where each button leads. tearDown
 * resets every shared piece in turn: the GlobalData user, the database session, any Rx scheduler
 * hook and the server. Waits go through TestServer.await because the loads finish asynchronously.
 */
package com.galmetra.android.defaults.link.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.stub.StubServer;
import com.galmetra.test.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {
    /**
     * Three contacts belong to "acme" and one to "other", and three terminals are USER and one
     * ROOM. So the screen is expected to show a count of 3 and three terminal rows, with the ROOM
     * entry absent.
     */
    private static final String SEED = "{\"contacts\":["
            + "{\"corpCode\":\"acme\",\"userId\":\"u1\",\"name\":\"张三\"},"
            + "{\"corpCode\":\"acme\",\"userId\":\"u2\",\"name\":\"1号\"},"
            + "{\"corpCode\":\"acme\",\"userId\":\"u3\",\"name\":\"Alice\"},"
            + "{\"corpCode\":\"other\",\"userId\":\"u4\",\"name\":\"李四\"}],"
            + "\"terminals\":[{\"searchType\":\"USER\",\"terminalName\":\"会议室\",\"callState\":\"idle\"},"
            + "{\"searchType\":\"USER\",\"terminalName\":\"前台\",\"callState\":\"offline\"},"
            + "{\"searchType\":\"ROOM\",\"terminalName\":\"大厅\",\"callState\":\"calling\"},"
            + "{\"searchType\":\"USER\",\"terminalName\":\"总部\",\"callState\":\"calling\"}]}";

    private StubServer server;

    @Before
    public void setUp() {
        UserInfoBean user = new UserInfoBean();
        user.setCorpCode("acme");
        user.setSessionId("s1"); // the network core adds it to every request
        GlobalData.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        GlobalData.getInstance().setUserInfo(null);
        DaoSessionUtil.releaseDaoSession();
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, which is where the loads begin.
     */
    private static LinkActivity open() {
        return Robolectric.buildActivity(LinkActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The width is fixed and the height left unspecified, so every row is laid out and can be read
     * through getChildAt.
     */
    private static RecyclerView laidOutList(LinkActivity activity) {
        RecyclerView list = activity.findViewById(R.id.link_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void contactsFromServerThenStoreTerminalsAndClicks() {
        server = TestServer.start(SEED);
        LinkActivity activity = open();
        TestServer.await(() -> text(activity.getWindow().getDecorView(), R.id.contacts_size).equals("3"));
        // Stored with their pinyin, sorted by it, "#" (not a letter) last.
        List<EimContacts> stored = ContactsLocalDataSource.getAllContacts();
        // Only the three acme contacts are stored: "Alice" keeps its own spelling as pinyin, while
        // 张三 and 1号 are converted.
        assertEquals("Alice", stored.get(0).getPinyin());
        assertEquals("zhangsan", stored.get(1).getPinyin());
        assertEquals("1hao", stored.get(2).getPinyin());

        TestServer.await(() -> activity.findViewById(R.id.link_terminal_text).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.link_terminal_line).getVisibility());
        RecyclerView list = laidOutList(activity);
        assertEquals(3, list.getChildCount());
        // The rows follow seed order: idle shows 当前在线, offline 不在线 and calling 正在连线中. Only the
        // last row hides its divider line.
        String[] states = {"当前在线", "不在线", "正在连线中"};
        for (int i = 0; i < 3; i++) {
            assertEquals(states[i], text(list.getChildAt(i), R.id.link_terminal_state));
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, list.getChildAt(i).findViewById(R.id.line).getVisibility());
        }
        // The terminal request is sent with searchType USER.
        assertEquals("USER", server.received("link/listTerminal.do").get(0).get("searchType").getAsString());

        activity.findViewById(R.id.link_contacts).performClick();
        assertEquals(LinkContactsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.link_create_peoples).performClick();
        // The create button waits on a request before it starts anything, so the start is awaited;
        // the started screen gets 2 as its "current" extra.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(2, create.getIntExtra("current", -1));
        // Row 1 is 前台 in seed order, and its click passes that terminal to the detail screen as a
        // serializable extra.
        list.getChildAt(1).findViewById(R.id.link_terminal_ll).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkTerminalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("前台", ((OpenLinkTerminal) detail.getSerializableExtra("linkTerminal")).getTerminalName());

        // A null count opens nothing (the request runs at once here, its answer waits on the main looper).
        server.route("link/getCurrentConcurrent.do", req -> null);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        activity.findViewById(R.id.link_create_peoples).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 2 includes the earlier successful request, so this click made exactly one more.
        assertEquals(2, server.received("link/getCurrentConcurrent.do").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Resetting here puts IO work back on its usual scheduler for the rest of the test.
        RxJavaHooks.reset();

        activity.findViewById(R.id.dis_return_btn).performClick();
        assertTrue(activity.isFinishing());

        // Next time the contacts come from the store.
        server.table("contacts").remove(0);
        // With u1 removed, a fresh fetch would give only two acme contacts. The new screen still
        // shows 3 and the contacts endpoint stays at one call, so the store supplied them.
        LinkActivity again = open();
        TestServer.await(() -> text(again.getWindow().getDecorView(), R.id.contacts_size).equals("3"));
        assertEquals(1, server.received("eim/loadAllContactsWithPinyin.do").size());
    }

    @Test
    public void noContactsNoTerminals() {
        // The seed has no contacts key and only a ROOM terminal, so the contacts load fails and
        // the USER terminal list comes back empty.
        server = TestServer.start("{\"terminals\":[{\"searchType\":\"ROOM\",\"terminalName\":\"大厅\",\"callState\":\"idle\"}]}");
        LinkActivity activity = open();
        TestServer.await(() -> "获取所有联系人失败".equals(TestServer.toast()));
        TestServer.await(() -> server.received("link/listTerminal.do").size() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.link_terminal_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.link_terminal_line).getVisibility());
        // Without contacts the count stays blank, and neither button starts a screen or asks for
        // the concurrent count.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.contacts_size));
        activity.findViewById(R.id.link_contacts).performClick();
        activity.findViewById(R.id.link_create_peoples).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(server.received("link/getCurrentConcurrent.do").isEmpty());
    }

    @Test
    public void failedContactsLoadHidesProgressAndShowsError() {
        server = TestServer.start(SEED);
        // The route throws a stub failure with a code and a message, and the activity must toast
        // that message.
        server.route("eim/loadAllContactsWithPinyin.do", req -> {
            throw new StubServer.Failure("E1", "通讯录不可用");
        });
        open();
        TestServer.await(() -> "通讯录不可用".equals(TestServer.toast()));
        // The failure path must also close the dialog shown while loading.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
