/*
 * Stores and reads the login token in a private shared-preferences file. A missing token reads as
 * null, which isLoggedIn treats as not logged in.
 */
package com.braronix.shoppingguide.util.common;

import android.content.Context;

/**
 * 保存登录后服务器给的 token
 */
public class LoginUtil {

    private static final String PREFS = "login";
    private static final String KEY_TOKEN = "token";

    public static boolean isLoggedIn(Context context) {
        return getToken(context) != null;
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }

    public static void saveToken(Context context, String token) {
        // apply writes to disk in the background, but reads in this process see the new token
        // immediately.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }
}
