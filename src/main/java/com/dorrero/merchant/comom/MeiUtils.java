/*
 * Static helpers for the server address, time formatting, the network check and the client id
 * upload. sendClientId posts a form to serverUrl() through an xUtils HttpUtils call. On a JSON
 * answer whose result is "ok" it writes IS_SEND through MeiApplication.meiSharedPreferences, which
 * MeiApplication.onCreate sets.
 */
package com.dorrero.merchant.comom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.dorrero.merchant.comom.vo.ClientResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeiUtils {

    /**
     * The merchant server. The system property merchant.server (scheme, host and port, such as
     * http://127.0.0.1:8080) replaces its base.
     */
    public static String serverUrl() {
        return System.getProperty("merchant.server", "http://m.merchant.example") + "/f/app";
    }

    public static Date today() {
        return new Date();
    }

    public static String dateToString(Date date) {
        // A new SimpleDateFormat is built on each call because that class is not safe to share
        // between threads. It gives year-month-day and a 24-hour hour:minute, with no seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    public static boolean isConnectNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and the null check turns that
        // into false rather than an exception.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends the push client id of the logged-in user. An "ok" answer stores IS_SEND "ok", so it is
     * not sent again.
     */
    public static void sendClientId(String userid, String accessToken, String clientId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("command", "UP_C_CLIENTID");
        params.addBodyParameter("version", "1.0");
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("access_token", accessToken);
        params.addBodyParameter("clientid", clientId);
        // send returns before the answer arrives, and the callbacks run later, so IS_SEND changes
        // only after sendClientId has returned.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, serverUrl(), params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                try {
                    // The answer is parsed as text. A body that is not JSON throws here and is
                    // only printed, which leaves IS_SEND unchanged.
                    ClientResult clientResult = JSON.parseObject(objectResponseInfo.result.toString(), ClientResult.class);
                    if ("ok".equals(clientResult.result)) {
                        MeiApplication.meiSharedPreferences.saveString("IS_SEND", "ok");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request writes nothing, so IS_SEND keeps whatever value it had.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
