/*
 * Robolectric tests for the avatar frame picker. The stub server supplies three frames, two of
 * them owned by u1, and u1 is the user in GlobalData. The activity lists owned frames, a no-frame
 * choice and unowned frames, and it highlights the frame being worn. On back it returns RESULT_OK
 * and saves only a changed choice. Helpers wait for the rows, lay them out and read each row's
 * text, highlight and alpha by adapter position.
 */
package com.galmetra.android.defaults.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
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

@RunWith(RobolectricTestRunner.class)
public class MeDetailFaceChooseTypeTest {
    /**
     * f1 and f2 are owned by u1 and f3 by u2, so f3 is listed under the unavailable heading.
     */
    private static final String FRAMES = "\"faceFrames\":["
            + "{\"id\":\"f1\",\"name\":\"金\",\"url\":\"http://127.0.0.1:9/f1.png\",\"owners\":[\"u1\"]},"
            + "{\"id\":\"f2\",\"name\":\"银\",\"url\":\"http://127.0.0.1:9/f2.png\",\"owners\":[\"u1\"]},"
            + "{\"id\":\"f3\",\"name\":\"铜\",\"url\":\"http://127.0.0.1:9/f3.png\",\"owners\":[\"u2\"]}]";

    private StubServer server;
    /**
     * Kept so a test can set the worn frame url and later read what the activity wrote back.
     */
    private UserInfoBean user;

    @Before
    public void setUp() {
        user = new UserInfoBean();
        user.setUserId("u1");
        GlobalData.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        GlobalData.getInstance().setUserInfo(null);
        if (server != null) server.stop();
    }

    /** The grid's rows after the frames arrived, laid out (row 0 is the avatar header). */
    private static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvMeDetailFaceChooseTypeAvatarList);
        // Seven rows: the avatar header, the available heading, the no-frame row, 金, 银, the
        // unavailable heading and 铜. The count is awaited because the frames arrive
        // asynchronously.
        TestServer.await(() -> list.getAdapter().getItemCount() == 7);
        return layOut(list);
    }

    /**
     * Rows exist as views only after a measure and layout, so this is called again after a click
     * to rebind them with the new selection.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 900, list.getMeasuredHeight());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) {
        View row = row(list, position);
        TextView text = row.findViewById(R.id.tvMeDetailFaceChooseTypeText);
        // Heading rows have no frame text view, so their text is read from the header view.
        return (text != null ? text : (TextView) row.findViewById(R.id.header)).getText().toString();
    }

    private static boolean highlighted(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.clMeDetailFaceChooseTypeParent).isSelected();
    }

    @Test
    public void listsFramesHighlightsTheWornOneAndSavesAChangeOnBack() {
        // The user's frame url and the server's user-frame link both point at f2, which is row 4.
        user.setFrameUrl("http://127.0.0.1:9/f2.png");
        server = TestServer.start("{" + FRAMES + ",\"userFaceFrames\":[{\"userId\":\"u1\",\"faceFrameId\":\"f2\"}]}");
        MeDetailFaceChooseType activity = Robolectric.buildActivity(MeDetailFaceChooseType.class).setup().get();
        RecyclerView list = rows(activity);
        String[] texts = {"可用挂件", "不佩戴", "金", "银", "不可用挂件", "铜"};
        for (int i = 0; i < texts.length; i++) assertEquals(texts[i], text(list, i + 1));
        assertTrue(highlighted(list, 4));
        assertFalse(highlighted(list, 2));
        // An owned frame is drawn fully opaque and an unowned one at half alpha.
        assertEquals(1f, row(list, 3).getAlpha(), 0f);
        assertEquals(0.5f, row(list, 6).getAlpha(), 0f);

        // Clicking the unowned 铜 only shows a toast and keeps f2 selected; clicking 金 then moves
        // the highlight from row 4 to row 3.
        row(list, 6).performClick();
        assertEquals("暂未拥有此挂件， 不可佩戴", TestServer.toast());
        row(list, 3).performClick();
        layOut(list);
        assertTrue(highlighted(list, 3));
        assertFalse(highlighted(list, 4));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Back writes the new url to the user at once, while the save request is sent
        // asynchronously and therefore awaited.
        assertEquals("http://127.0.0.1:9/f1.png", user.getFrameUrl());
        TestServer.await(() -> !server.received("uc/saveUserFaceFrame.do").isEmpty());
        assertEquals("f1", server.received("uc/saveUserFaceFrame.do").get(0).get("faceFrameId").getAsString());
    }

    @Test
    public void noFrameWornHighlightsNoneAndAnUnchangedChoiceIsNotSaved() {
        // With no user-frame link and no frame url, the no-frame row (2) is highlighted. Leaving
        // without a change still returns RESULT_OK but sends no save.
        server = TestServer.start("{" + FRAMES + "}");
        MeDetailFaceChooseType activity = Robolectric.buildActivity(MeDetailFaceChooseType.class).setup().get();
        RecyclerView list = rows(activity);
        assertTrue(highlighted(list, 2));
        assertFalse(highlighted(list, 3));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.received("uc/saveUserFaceFrame.do").isEmpty());
    }
}
