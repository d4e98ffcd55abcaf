/*
 * Drives the course anti-cheat countdown under Robolectric, with RxJava's computation scheduler
 * swapped for a TestScheduler so that time moves only when a test advances it. Each test stores a
 * course setting of check type and a from/to range in GlobalData, then starts the countdown with
 * three lambdas. The respond lambda records the clock second at which it is asked and returns
 * `answer`; the success and failure lambdas count their calls. The clock moves one second at a
 * time, and the main looper is idled after each step, so popups posted by a tick show before the
 * next assertion. tearDown destroys the countdown and clears the shared GlobalData setting so no
 * timer or setting leaks into the next test.
 */
package com.galmetra.biz.course.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.R;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.utils.PreventCheatIntervalBase;
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil;
import com.galmetra.test.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import kotlin.Unit;

/** The course anti-cheat countdown, reached as the player reaches it: through getUtil(). */
@RunWith(RobolectricTestRunner.class)
public class PreventCheatIntervalUtilTest {
    /**
     * Returned for every computation scheduler in setUp, so an interval scheduled there waits for
     * seconds() instead of real time.
     */
    private final TestScheduler clock = new TestScheduler();
    /** Seconds of the clock at which the check fired (asked onRespondMethod). */
    private final List<Long> fired = new ArrayList<>();
    /**
     * Counts of calls to the success and failure lambdas passed by start().
     */
    private int successes, failures;
    /**
     * What the respond lambda answers; false lets the check fire without showing the captcha
     * popup.
     */
    private boolean answer = true;
    private Activity activity;
    private PreventCheatIntervalBase util;
    private IComponent face;

    @Before
    public void setUp() {
        // Installed before getUtil() and any start, so intervals created later are built on the
        // test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        util = PreventCheatIntervalUtil.getUtil();
    }

    @After
    public void tearDown() {
        // Destroyed before the Rx plugins are reset, so no running interval outlives the test
        // clock.
        util.destroy();
        RxJavaPlugins.reset();
        GlobalData.getInstance().setAppBaseInfo(null);
        if (face != null) CC.unregisterComponent(face);
    }

    /**
     * From the tests, type 2 is the swipe captcha, type 1 the face check, and 0 starts nothing;
     * the bounds read as minutes: (2, 5, 10) fires between second 300 and second 599.
     */
    private static void setting(int checkType, int from, int to) {
        AppBaseInfoBean info = new AppBaseInfoBean();
        info.setCourseSystemSetting(new AppBaseInfoBean.CourseSystemSettingBean(checkType, from, to));
        GlobalData.getInstance().setAppBaseInfo(info);
    }

    private void start(Context context) {
        util.startPreventCheatCountdown(context, () -> {
            fired.add(clock.now(TimeUnit.SECONDS));
            return answer;
        }, () -> {
            successes++;
            return Unit.INSTANCE;
        }, () -> {
            failures++;
            return Unit.INSTANCE;
        });
        // Idled so a popup that start shows at once, as the face check does, is visible to the
        // next assertion.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Stepping one second at a time, rather than making one jump, lets the main-thread work from
     * each tick run before the following tick.
     */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Null when no popup has been shown since the application started.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Robolectric performs no drag, so the progress is set and the stop-tracking callback is
     * called directly, as a finger lift would call it.
     */
    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void noCheckTypeOrNoRangeStartsNothing() {
        // Starts once before any setting is stored, then with type 0, then with both bounds 0,
        // then with from greater than to.
        start(activity);
        setting(0, 5, 10);
        start(activity);
        setting(2, 0, 0);
        start(activity);
        setting(2, 10, 5);
        start(activity);
        // Well past the largest bound used, so any countdown that had started would have fired.
        seconds(700);
        assertTrue(fired.isEmpty());
        assertNull(popup());
    }

    @Test
    public void swipeCaptchaFiresInRangeAndAnswersItsCallbacks() {
        setting(2, 5, 10);
        answer = false;
        start(activity);
        // 299 seconds is still below the 5-minute lower bound.
        seconds(299);
        assertTrue(fired.isEmpty());
        // At second 599 the 10-minute upper bound has passed, so exactly one fire lands in [300,
        // 599].
        seconds(300);
        assertEquals(1, fired.size());
        assertTrue(fired.get(0) >= 300 && fired.get(0) <= 599);
        assertNull(popup());
        // Fired and paused until resumed; then the captcha shows when the player answers true.
        seconds(1200);
        // After firing, the countdown stays paused until resume(); 1200 idle seconds add nothing.
        assertEquals(1, fired.size());
        answer = true;
        util.resume();
        seconds(1200);
        assertEquals(2, fired.size());
        PopupWindow window = popup();
        assertTrue(window.isShowing());

        SeekBar bar = window.getContentView().findViewById(R.id.sbCourseSwipeCaptcha);
        // The secondary progress marks the target; a release at the far end (0 or 100) fails,
        // moves the target, and puts the thumb back to 0.
        int place = bar.getSecondaryProgress();
        release(bar, place > 50 ? 0 : 100);
        assertTrue(window.isShowing());
        assertNotEquals(place, bar.getSecondaryProgress());
        assertEquals(0, bar.getProgress());
        assertEquals(0, successes);
        // A release 2 short of the target passes: the success lambda runs and the popup closes.
        release(bar, bar.getSecondaryProgress() - 2);
        assertEquals(1, successes);
        assertFalse(window.isShowing());

        // The same window object shows again on the third fire, so the popup is reused for the
        // same context.
        util.resume();
        seconds(1200);
        assertEquals(3, fired.size());
        assertTrue(window.isShowing());
        // Quit counts as a failure and closes the popup.
        window.getContentView().findViewById(R.id.btnCourseSwipeCaptchaQuit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, failures);
        assertFalse(window.isShowing());
    }

    @Test
    public void equalBoundsFireAtThatSecondPauseFreezesDestroyStops() {
        // With equal bounds, the fire comes after exactly 300 running seconds: 100 before the
        // pause, none during the 1000 paused seconds, then 199 + 1 after it, which puts it at
        // clock second 1300.
        setting(2, 5, 5);
        start(activity);
        seconds(100);
        util.pause();
        seconds(1000);
        util.resume();
        seconds(199);
        assertTrue(fired.isEmpty());
        seconds(1);
        assertEquals(List.of(1300L), fired);
        util.resume();
        // Destroy 100 seconds into the new run stops it; no fire follows in the next 1000 seconds.
        seconds(100);
        util.destroy();
        seconds(1000);
        assertEquals(1, fired.size());
    }

    @Test
    public void newContextRebuildsThePopups() {
        setting(2, 5, 5);
        start(activity);
        seconds(300);
        PopupWindow first = popup();
        assertTrue(first.isShowing());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting again from another activity builds new popups whose views use that activity as
        // their context.
        start(other);
        // fired holds 2 entries: second 300 from the first start and second 600 from this one.
        seconds(300);
        assertEquals(2, fired.size());
        PopupWindow second = popup();
        assertNotSame(first, second);
        assertSame(other, second.getContentView().findViewById(R.id.sbCourseSwipeCaptcha).getContext());
    }

    @Test
    public void aNewStartTakesOverTheCountdownWithItsOwnCallbacks() {
        setting(2, 5, 5);
        start(activity);
        seconds(100);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The restart at second 100 counts its 300 seconds afresh, so the only fire lands at 100 +
        // 300 = 400, recorded by this start's lambda.
        start(other); // the first screen's countdown stops
        seconds(300);
        assertEquals(List.of(400L), fired);
        List<Long> next = new ArrayList<>();
        // This start passes null for success and failure; its respond lambda answers the result of
        // add(), which is true, and it takes the fire at 400 + 300 = 700.
        util.startPreventCheatCountdown(other, () -> next.add(clock.now(TimeUnit.SECONDS)), null, null);
        seconds(300);
        assertEquals(List.of(400L), fired);
        assertEquals(List.of(700L), next);
    }

    @Test
    public void faceCheckComesFirstAndStartsTheCountdownOnlyWhenPassed() {
        // Type 1 shows the face popup at once, and showing it asks the respond lambda at second 0.
        setting(1, 5, 5);
        start(activity);
        PopupWindow window = popup();
        assertTrue(window.isShowing());
        assertEquals(1, fired.size()); // showing asks the player's respond method
        // No face module in this app: CC answers no component, the check fails, no countdown.
        window.getContentView().findViewById(R.id.btnCourseFaceVerify).performClick();
        // Polled, since the CC call's result arrives asynchronously rather than during
        // performClick().
        TestServer.await(() -> failures == 1);
        assertFalse(window.isShowing());
        seconds(1000);
        assertEquals(1, fired.size());

        List<Object> scenes = new ArrayList<>();
        // Stands in for the face module: it records the fromScene param and answers success right
        // away.
        face = new IComponent() {
            @Override
            public String getName() {
                return "biz_face";
            }

            @Override
            public boolean onCall(CC cc) {
                scenes.add(cc.getParamItem("fromScene"));
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
        };
        CC.registerComponent(face);
        // The earlier window reference shows again, so a start with the same activity reuses the
        // popup.
        start(activity);
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.btnCourseFaceVerify).performClick();
        TestServer.await(() -> successes == 1);
        assertEquals(List.of("FaceRecognitionAppCoursePunch"), scenes);
        // The second entry came from showing the popup; the countdown, started only after the
        // pass, fires on the 300th second and shows the face popup again.
        seconds(299);
        assertEquals(2, fired.size());
        seconds(1);
        assertEquals(3, fired.size());
        assertTrue(window.isShowing());
        // Quitting the face popup adds the second failure.
        window.getContentView().findViewById(R.id.btnCourseFaceQuit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, failures);
    }
}
