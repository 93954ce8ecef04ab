// Stand-in for xUtils 2, served by no registry: only what this app calls.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Puts the loaded picture, or the failure drawable, into the ImageView. */
public class DefaultBitmapLoadCallBack<T extends ImageView> extends BitmapLoadCallBack<T> {

    @Override
    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        container.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(T container, String uri, Drawable drawable) {
        container.setImageDrawable(drawable);
    }
}
