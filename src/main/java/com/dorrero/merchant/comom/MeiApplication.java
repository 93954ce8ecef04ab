package com.dorrero.merchant.comom;

import android.app.Application;

import com.dorrero.merchant.comom.vo.User;

/**
 * Sets up the shared preferences and the user when the app starts. This code has no login, so the
 * user stays empty (userid 0, no token) until something fills it.
 */
public class MeiApplication extends Application {

    public static MeiSharedPreferences meiSharedPreferences;

    public static User user;

    @Override
    public void onCreate() {
        super.onCreate();
        meiSharedPreferences = new MeiSharedPreferences(this);
        user = new User();
    }
}
