package com.dorrero.merchant.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.dorrero.merchant.MainActivity;
import com.dorrero.merchant.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /** Starts the splash; from then on frames, and so the fade, run only as the test moves the clock. */
    private WelcomeActivity start() {
        ShadowChoreographer.setPaused(false);
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        ShadowChoreographer.setPaused(true);
        return activity;
    }

    /** Runs the main looper, without moving its clock, until the background work has done. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            looper.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Asserts that MainActivity opens millis after since, and not before. */
    private void assertMainOpensAfter(Activity activity, long since, long millis) {
        looper.idleFor(Duration.ofMillis(since + millis - 1 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private WelcomeActivity startOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        return start();
    }

    private WelcomeActivity startWithAd(TestServer server) throws InterruptedException {
        server.body = "{\"result\":\"ok\",\"content\":[{\"pictureurl\":\"" + server.url("/ad.png")
                + "\"},{\"pictureurl\":\"" + server.url("/missing.png") + "\"}]}";
        WelcomeActivity activity = start();
        server.answer(2);
        waitFor(() -> activity.iv_advertise.getDrawable() != null);
        return activity;
    }

    @Test
    public void adShowsThenMainOpensAfterFiveSeconds() throws Exception {
        try (TestServer server = new TestServer()) {
            WelcomeActivity activity = startWithAd(server);
            long loaded = SystemClock.uptimeMillis();
            assertEquals(Map.of("command", "UP_C_AD", "version", "1.0", "locationcode", "0002"), server.forms.get(0));
            assertEquals(64, ((BitmapDrawable) activity.iv_advertise.getDrawable()).getBitmap().getWidth());
            assertEquals(View.INVISIBLE, activity.btnJump.getVisibility());
            for (int frame = 0; frame < 80; frame++) {
                looper.idleFor(ShadowChoreographer.getFrameDelay());
            }
            assertEquals(View.VISIBLE, activity.btnJump.getVisibility());
            assertMainOpensAfter(activity, loaded, 5000);
        }
    }

    @Test
    public void withoutAdMainOpensAfterOneSecond() throws Exception {
        // Server error, empty content, unparsable answer, a picture that fails to load.
        String[][] answers = {{"500", ""}, {"200", "{\"result\":\"ok\",\"content\":[]}"}, {"200", "not json"},
                {"200", "{\"result\":\"ok\",\"content\":[{\"pictureurl\":\"/missing.png\"}]}"}};
        for (String[] answer : answers) {
            try (TestServer server = new TestServer()) {
                server.status = Integer.parseInt(answer[0]);
                server.body = answer[1].replace("/missing.png", server.url("/missing.png"));
                WelcomeActivity activity = start();
                server.answer(2);
                waitFor(() -> looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
                assertMainOpensAfter(activity, SystemClock.uptimeMillis(), 1000);
            }
        }

        long started = SystemClock.uptimeMillis();
        assertMainOpensAfter(startOffline(), started, 1000);
    }

    @Test
    public void jumpOpensMainOnce() throws Exception {
        try (TestServer server = new TestServer()) {
            WelcomeActivity activity = startWithAd(server);
            activity.btnJump.performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            looper.idleFor(Duration.ofMillis(6000));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void backClosesSplashWithoutMain() {
        WelcomeActivity activity = startOffline();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        looper.idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
