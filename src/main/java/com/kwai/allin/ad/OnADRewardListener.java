/*
 * Adds a reward event to the video listener. It reports analytics only on success, with the ad
 * type fixed to "3", and always posts onAdReward with the code and message to the main handler.
 */
package com.kwai.allin.ad;

import com.kwai.allin.ad.base.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class OnADRewardListener extends OnADVideoListener {
    /**
     * Unlike the other event methods, this takes no ad type argument.
     */
    public final void onAdDidReward(final int adSource, final String channel, final String id, final int code, final String msg) {
        Log.d("ad", "call Reward => channel" + channel + "/id:" + id + "/code:" + code + "/msg:" + msg);
        if (code == ADCode.SUCCESS) {
            Map<String, String> map = new HashMap<>();
            map.put("ad_product", channel);
            map.put("ad_slot", id);
            map.put("ad_source", adSource + "");
            map.put("ad_type", "3");
            Log.report("allin_sdk_ad_reward", map);
        }
        ADApi.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onAdReward(channel, id, code, msg);
            }
        });
    }

    public abstract void onAdReward(String channel, String id, int code, String msg);
}
