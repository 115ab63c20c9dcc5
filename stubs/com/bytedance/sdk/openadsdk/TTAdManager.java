// Stand-in for the ad network SDK's manager, written for this project: the SDK itself is not
// part of the build. The version is the SDK version this project was written against.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return "2.5.2.6";
    }
}
