// Stand-in for xUtils 2, served by no registry: only what this app calls.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Told on the main thread whether BitmapUtils.display loaded the picture. */
public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
