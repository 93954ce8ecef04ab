/*
 * Turns incoming push broadcasts into a custom notification or stores the push client id, and
 * cancels that notification when its own clear action arrives. onReceive branches first on the
 * intent action and then on the integer "action" extra. 10001 carries a payload that becomes the
 * notification text; 10002 carries the client id, which is saved to shared preferences under
 * CLIENT_ID. The notification's tap target starts MainActivity with the clear action, the
 * notification id and any url. Every notification reuses NOTIFY_ID, so a new one replaces the
 * previous one.
 */
package com.dorrero.merchant.comom.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorrero.merchant.R;
import com.dorrero.merchant.comom.MeiApplication;
import com.dorrero.merchant.comom.MeiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDemoReceiver extends BroadcastReceiver {
    private static final String CLEAR_NOTIFY_ACTION = "com.meishangmen.meiup.receiver.CLEAR_NOTIFY_ACTION";
    public static StringBuilder payloadData = new StringBuilder();

    /**
     * Every notification posted here uses this id, so each new one replaces the last, and the
     * clear action cancels whichever one is showing.
     */
    private static int NOTIFY_ID = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("", intent.getAction());

        // Checked before the extras are used, so a clear intent needs no "action" extra.
        if (CLEAR_NOTIFY_ACTION.equalsIgnoreCase(intent.getAction())) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NOTIFY_ID);
        } else {

            // Bundle.getInt returns 0 when the key is missing, which falls through to default and
            // does nothing.
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传（payload）数据
                    // 获取payload
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        // Bytes are decoded with the platform default charset.
                        String data = new String(payload);
                        String content = data;
                        String url = "";
                        // Only payloads that mention both keys are parsed as JSON; anything else,
                        // such as plain text "hello", becomes the notification text as it is, with
                        // no url.
                        if (data.contains("\"msg\"") && data.contains("\"url\"")) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                content = jsonObject.getString("msg");
                                url = jsonObject.getString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty message, whether from an empty payload or a JSON "msg" of "",
                        // posts nothing.
                        if (!TextUtils.isEmpty(content)) {
                            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            Notification nf = new Notification();
                            nf.icon = R.mipmap.push;
                            nf.tickerText = content;
                            nf.when = System.currentTimeMillis();
                            nf.defaults = Notification.DEFAULT_SOUND;

                            // Auto-cancel removes the notification once it is tapped.
                            nf.flags = Notification.FLAG_AUTO_CANCEL;

                            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify);
                            contentView.setImageViewResource(R.id.iv_head, R.mipmap.push);
                            contentView.setTextViewText(R.id.tv_content, content);

                            // The timestamp text is today's date as formatted by MeiUtils.
                            contentView.setTextViewText(R.id.tv_timestamp, MeiUtils.dateToString(MeiUtils.today()));
                            Intent notificationIntent = new Intent(CLEAR_NOTIFY_ACTION);
                            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // Targets MainActivity by a class name built from the package name.
                            notificationIntent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".MainActivity"));
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            // Sets the same clear action again that the constructor was given.
                            notificationIntent.setAction(CLEAR_NOTIFY_ACTION);
                            if (!TextUtils.isEmpty(url)) {
                                notificationIntent.putExtra("notify_url", url);
                            }
                            // The id is passed as a string, not an int, so the receiving side must
                            // read it as a string.
                            notificationIntent.putExtra("notify_id", String.valueOf(NOTIFY_ID));
                            // Uptime in milliseconds, cast to int, gives a request code that
                            // differs between posts, so each notification gets its own
                            // PendingIntent; FLAG_UPDATE_CURRENT only matters when two posts share
                            // a code.
                            int requestCode = (int) SystemClock.uptimeMillis();
                            PendingIntent pi = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            // Only the rlNotify area of the custom layout responds to taps.
                            contentView.setOnClickPendingIntent(R.id.rlNotify, pi);
                            nf.contentView = contentView;
                            nm.notify(NOTIFY_ID, nf);
                        }
                    }
                    break;
                case 10002:
                    // 获取ClientID(CID)
                    String cid = bundle.getString("clientid");
                    // Overwrites any stored id; WelcomeActivity reads CLIENT_ID when deciding
                    // whether to send it to the server.
                    MeiApplication.meiSharedPreferences.saveString("CLIENT_ID", cid);

                    break;
                default:
                    break;
            }
        }
    }
}
