package com.dorrero.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.dorrero.merchant.comom.MeiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app as its host would, with `mvn test -Dtest=Launch`: the manifest's launcher activity
 * under Robolectric, its main looper and background work running, and prints what a user sees.
 * With -Duserid, -Dtoken and -Dclientid a user is logged in and the push service hands on its client id.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (System.getProperty("userid") != null) {
            MeiApplication.user.userid = Long.parseLong(System.getProperty("userid"));
            MeiApplication.user.access_token = System.getProperty("token");
            context.sendBroadcast(new Intent("com.igexin.sdk.action.APPID").putExtra("action", 10002)
                    .putExtra("clientid", System.getProperty("clientid")));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String name = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        // The clock moves a frame at a time, below, and animations keep pace with it.
        ShadowChoreographer.setPaused(true);
        long start = SystemClock.uptimeMillis();
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        System.out.println("0 ms: " + name + " shows the splash");
        ImageView ad = activity.findViewById(R.id.iv_advertise);
        View jump = activity.findViewById(R.id.btnJump);
        boolean adShown = false;
        boolean jumpShown = false;
        Intent next = null;
        while (next == null && SystemClock.uptimeMillis() - start < 10000) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            long time = SystemClock.uptimeMillis() - start;
            if (!adShown && (adShown = ad.getDrawable() != null)) {
                System.out.println(time + " ms: the ad shows");
            }
            if (!jumpShown && (jumpShown = jump.getVisibility() == View.VISIBLE)) {
                System.out.println(time + " ms: Jump shows");
            }
            next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println(time + " ms: " + next.getComponent().getClassName() + " opens" + (adShown ? "" : ", no ad shown"));
            }
        }
    }
}
