/*
 * Starts the system wireless settings screen from the given activity using the standard Settings
 * action; no result comes back to the caller.
 */
package com.braronix.shoppingguide.util.intent;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开系统的网络设置
 */
public class NetSettingNavigator {

    public static void openNetSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
