/*
 * Wraps the private SharedPreferences file named "mei" for the app's stored booleans and strings.
 * Writes go through apply(), so the value can be read back at once while the disk write is queued.
 */
package com.dorrero.merchant.comom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values. A string never saved reads as "".
 */
public class MeiSharedPreferences {

    private final SharedPreferences preferences;

    public MeiSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("mei", Context.MODE_PRIVATE);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }
}
