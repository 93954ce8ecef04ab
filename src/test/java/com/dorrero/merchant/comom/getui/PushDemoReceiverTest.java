/*
 * Robolectric tests of the receiver that the manifest registers for the push service's broadcasts.
 * Each test sends a broadcast and idles the main looper so the receiver has run. It then checks
 * the notification kept by the NotificationManager shadow, the notification's own view and the
 * activity its tap starts, or the stored client id.
 */
package com.dorrero.merchant.comom.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrero.merchant.MainActivity;
import com.dorrero.merchant.R;
import com.dorrero.merchant.comom.MeiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** The push service's part, sending the broadcast, is played here; the manifest routes it. */
@RunWith(RobolectricTestRunner.class)
public class PushDemoReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * sendBroadcast only queues delivery, and idling the main looper runs the receiver before the
     * caller asserts.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This is a broadcast with action 10001 and the payload as UTF-8 bytes, the form that the
     * tests below expect to become notification 1000.
     */
    private void push(String payload) {
        broadcast(new Intent("com.igexin.sdk.action.APPID").putExtra("action", 10001)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
    }

    /** Shows the notification's view, taps it and returns the intent that it started. */
    private Intent tap(Notification notification) {
        // The RemoteViews are inflated into a throwaway parent, so the texts and the click can be
        // checked as a user would meet them.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(notification.tickerText, ((TextView) view.findViewById(R.id.tv_content)).getText());
        // The timestamp must have the shape of MeiUtils.dateToString's pattern: a four-digit year,
        // then two digits each for month, day, hour and minute.
        assertTrue(((TextView) view.findViewById(R.id.tv_timestamp)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Clicking rlNotify fires the view's pending intent. The activity it starts is read from
        // the application's shadow, since no activity of the test started it.
        view.findViewById(R.id.rlNotify).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void jsonPayloadNotifiesAndOpensMainWithUrl() {
        // A JSON payload gives its msg as the ticker text and its url as the notify_url extra of
        // the opened MainActivity.
        push("{\"msg\":\"New order\",\"url\":\"http://m.merchant.example/order/1\"}");
        Notification notification = shadowOf(manager).getNotification(1000);
        assertEquals("New order", notification.tickerText);
        Intent opened = tap(notification);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://m.merchant.example/order/1", opened.getStringExtra("notify_url"));
        assertEquals("1000", opened.getStringExtra("notify_id"));
    }

    @Test
    public void plainTextNotifiesWithoutUrlClearCancelsAndEmptyShowsNothing() {
        // Plain text that is not JSON is shown whole, and the tap carries no notify_url.
        push("Shop opens at nine");
        Notification notification = shadowOf(manager).getNotification(1000);
        assertEquals("Shop opens at nine", notification.tickerText);
        assertNull(tap(notification).getStringExtra("notify_url"));

        // This clear action cancels notification 1000.
        broadcast(new Intent("com.meishangmen.meiup.receiver.CLEAR_NOTIFY_ACTION"));
        assertNull(shadowOf(manager).getNotification(1000));

        // An empty payload posts nothing, so id 1000 is still absent after the clear above.
        push("");
        assertNull(shadowOf(manager).getNotification(1000));
    }

    @Test
    public void clientIdIsStored() {
        // Action 10002 stores its clientid extra under the CLIENT_ID key of the shared
        // preferences.
        broadcast(new Intent("com.igexin.sdk.action.APPID").putExtra("action", 10002).putExtra("clientid", "cid-9"));
        assertEquals("cid-9", MeiApplication.meiSharedPreferences.getStringValue("CLIENT_ID"));
    }
}
