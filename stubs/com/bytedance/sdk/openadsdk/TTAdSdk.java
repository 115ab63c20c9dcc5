// Stand-in for the ad network SDK's entry point, written for this project: the SDK itself is not
// part of the build. init only logs the app it starts for; getAdManager hands out one manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init " + config.appId + " / " + config.appName);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
