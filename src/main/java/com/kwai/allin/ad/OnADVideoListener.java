/*
 * Extends the ad listener with a playback-completion event that reports complete, skip or failure
 * by code and posts onAdCompletion to the main handler.
 */
package com.kwai.allin.ad;

import com.kwai.allin.ad.base.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class OnADVideoListener extends OnADListener {
    public final void onAdDidCompletion(final String id, final int adType, final int adSource, final String channel, final int code, final String msg) {
        Log.d("ad", "call Completion => channel" + channel + "/code:" + code + "/msg:" + msg);
        Map<String, String> map = new HashMap<>();
        map.put("ad_product", channel);
        map.put("error_code", String.valueOf(code));
        map.put("error_msg", msg);
        map.put("ad_source", adSource + "");
        map.put("ad_slot", id);
        map.put("ad_type", adType + "");
        // SUCCESS reports completion, VIDEO_SKIP reports a skip, and every other code reports a
        // failure.
        if (code == ADCode.SUCCESS) {
            Log.report("allin_sdk_ad_show_complete", map);
        } else if (code == ADCode.VIDEO_SKIP) {
            Log.report("allin_sdk_ad_show_skip", map);
        } else {
            Log.report("allin_sdk_ad_show_failure", map);
        }
        ADApi.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The slot id is reported but not passed on; the callback gets only channel, code
                // and message.
                onAdCompletion(channel, code, msg);
            }
        });
    }

    public abstract void onAdCompletion(String channel, int code, String msg);
}
