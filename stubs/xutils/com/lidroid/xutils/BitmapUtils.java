// Stand-in for xUtils 2, served by no registry: only what this app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Loads a picture from its address on a background thread and reports on the main thread. */
public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(uri).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // No picture: reported below as a failed load.
            }
            Bitmap loaded = bitmap;
            main.post(() -> {
                if (loaded != null) {
                    callBack.onLoadCompleted(container, uri, loaded, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
                } else {
                    callBack.onLoadFailed(container, uri, null);
                }
            });
        }).start();
    }
}
