/*
 * Robolectric tests of the splash screen against a TestServer. The splash posts UP_C_AD for an ad
 * and, for a user with a token and a client id, UP_C_CLIENTID. The tests release the server's
 * answers with answer() and wait for the background work. They then move the paused looper clock
 * to check exactly when MainActivity starts: five seconds after the ad is drawn, one second
 * without an ad, at once on Jump, and not at all after back. MeiApplication.user and the
 * preferences are static state that login sets before the splash starts.
 */
package com.dorrero.merchant.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.dorrero.merchant.MainActivity;
import com.dorrero.merchant.TestServer;
import com.dorrero.merchant.comom.MeiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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
        // The loop runs up to 500 rounds of 10 ms of real sleep, because the HTTP answers arrive
        // on other threads. idle runs the posted callbacks without moving the virtual clock, so
        // later timings stay exact.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            looper.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Asserts that MainActivity opens millis after since, and not before. */
    private void assertMainOpensAfter(Activity activity, long since, long millis) {
        // The clock moves to one millisecond before since plus millis. For since 100, millis 1000
        // and a clock at 150, it idles 949 ms to 1099, where nothing may have started, then 1 ms
        // to 1100, where MainActivity must have started. The clock must not already be past that
        // point.
        looper.idleFor(Duration.ofMillis(since + millis - 1 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void offline() {
        // A null active network makes MeiUtils.isConnectNetWork return false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private WelcomeActivity startWithAd(TestServer server) throws InterruptedException {
        // There are two ads: the first picture is served, and the second path answers 404.
        server.body = "{\"result\":\"ok\",\"content\":[{\"pictureurl\":\"" + server.url("/ad.png")
                + "\"},{\"pictureurl\":\"" + server.url("/missing.png") + "\"}]}";
        WelcomeActivity activity = start();
        // Two answers are released, enough for the ad list and the first picture.
        server.answer(2);
        waitFor(() -> activity.iv_advertise.getDrawable() != null);
        return activity;
    }

    private void login(long userid, String token, String clientId) {
        MeiApplication.user.userid = userid;
        MeiApplication.user.access_token = token;
        MeiApplication.meiSharedPreferences.saveString("CLIENT_ID", clientId);
    }

    /** Starts the splash and returns the client id forms that reached the server. */
    private List<Map<String, String>> sentClientIds(TestServer server) throws InterruptedException {
        server.forms.clear();
        start();
        // Three permits cover every request that a start can make here; unused permits stay for
        // later requests. A sleep of fixed length is used because an empty result leaves nothing
        // to wait for.
        server.answer(3);
        Thread.sleep(300);
        looper.idle();
        // Only the client id forms are kept, since every start also posts the ad form.
        return server.forms.stream().filter(form -> form.get("command").equals("UP_C_CLIENTID")).collect(Collectors.toList());
    }

    @Test
    public void adShowsThenMainOpensAfterFiveSeconds() throws Exception {
        try (TestServer server = new TestServer()) {
            WelcomeActivity activity = startWithAd(server);
            // The five seconds count from the moment the ad is drawn.
            long loaded = SystemClock.uptimeMillis();
            assertEquals(Map.of("command", "UP_C_AD", "version", "1.0", "locationcode", "0002"), server.forms.get(0));
            // A width of 64 ties the drawn bitmap to ad1.png, the file TestServer serves for
            // /ad.png, rather than to the missing picture.
            assertEquals(64, ((BitmapDrawable) activity.iv_advertise.getDrawable()).getBitmap().getWidth());
            // Jump starts hidden and appears during the fade, which moves only by these 80 frame
            // steps of the paused choreographer.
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
        // Each case gets its own server, so permits left over from one case cannot answer the
        // next.
        for (String[] answer : answers) {
            try (TestServer server = new TestServer()) {
                server.status = Integer.parseInt(answer[0]);
                // The relative path is made absolute on this server, where /missing.png answers
                // 404.
                server.body = answer[1].replace("/missing.png", server.url("/missing.png"));
                WelcomeActivity activity = start();
                server.answer(2);
                // The wait ends once the looper's next task lies in the future, that is, once the
                // delayed open has been posted. The one second then counts from now.
                waitFor(() -> looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
                assertMainOpensAfter(activity, SystemClock.uptimeMillis(), 1000);
            }
        }

        // Offline, no request is made, so the one second counts from the start itself, measured
        // before setup.
        offline();
        long started = SystemClock.uptimeMillis();
        assertMainOpensAfter(start(), started, 1000);
    }

    @Test
    public void jumpOpensMainOnce() throws Exception {
        try (TestServer server = new TestServer()) {
            WelcomeActivity activity = startWithAd(server);
            // Jump opens MainActivity at once. Idling 6000 ms, past the five-second delay, shows
            // that the delay opens nothing more.
            activity.btnJump.performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            looper.idleFor(Duration.ofMillis(6000));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void clientIdIsSentOnce() throws Exception {
        login(7, "token-7", "cid-1");
        try (TestServer server = new TestServer()) {
            // Only an ok answer makes the app store IS_SEND.
            server.body = "{\"result\":\"ok\"}";
            assertEquals(List.of(Map.of("command", "UP_C_CLIENTID", "version", "1.0", "userid", "7",
                    "access_token", "token-7", "clientid", "cid-1")), sentClientIds(server));
            assertEquals("ok", MeiApplication.meiSharedPreferences.getStringValue("IS_SEND"));
            // The second start sends nothing, because IS_SEND now holds ok.
            assertEquals(List.of(), sentClientIds(server));
        }
    }

    @Test
    public void clientIdNeedsUserClientIdAndNetworkAndAnOkAnswer() throws Exception {
        try (TestServer server = new TestServer()) {
            server.body = "{\"result\":\"error\",\"message\":\"refused\"}";
            // A userid of 0, an empty token or an empty client id each stops the send on its own.
            login(0, "token-7", "cid-1");
            assertEquals(List.of(), sentClientIds(server));
            login(7, "", "cid-1");
            assertEquals(List.of(), sentClientIds(server));
            login(7, "token-7", "");
            assertEquals(List.of(), sentClientIds(server));
            login(7, "token-7", "cid-1");
            // A stored ok stops the send as well.
            MeiApplication.meiSharedPreferences.saveString("IS_SEND", "ok");
            assertEquals(List.of(), sentClientIds(server));

            // Once IS_SEND is cleared, the send goes out, but the error answer leaves IS_SEND
            // empty.
            MeiApplication.meiSharedPreferences.saveString("IS_SEND", "");
            assertEquals(1, sentClientIds(server).size());
            assertEquals("", MeiApplication.meiSharedPreferences.getStringValue("IS_SEND"));

            // Offline, nothing is sent, even with every other condition met.
            offline();
            assertEquals(List.of(), sentClientIds(server));
        }
    }

    @Test
    public void backClosesSplashWithoutMain() throws Exception {
        // The ad answer still in flight when back is pressed, then no answer in flight.
        try (TestServer server = new TestServer()) {
            WelcomeActivity activity = start();
            // Back is pressed while the server still holds the ad answer. The answers are released
            // only afterwards, so a callback that arrives late must not open MainActivity.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            server.answer(2);
            waitFor(() -> looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
            // 2000 ms covers the one-second delay used when there is no ad.
            looper.idleFor(Duration.ofMillis(2000));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        offline();
        WelcomeActivity activity = start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Offline, back finishes the splash at once, and no delayed open starts MainActivity
        // later.
        assertTrue(activity.isFinishing());
        looper.idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
