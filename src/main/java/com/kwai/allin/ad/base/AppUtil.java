/*
 * Stores and reads strings in one private SharedPreferences file; saveSP writes asynchronously
 * through apply, and getSPFrom answers null for a key never saved.
 */
package com.kwai.allin.ad.base;

import android.content.Context;

public class AppUtil {
    private static final String SP_NAME = "allin_ad";

    public static void saveSP(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSPFrom(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
