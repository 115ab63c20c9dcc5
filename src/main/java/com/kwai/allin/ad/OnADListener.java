/*
 * Base callback for ad events. Each final onAdDid method logs and reports an analytics event with
 * the channel, slot, source and type. It then posts the matching abstract onAd callback to the
 * main handler, so implementers receive it there. Show and close share a flag so that close is
 * delivered once per show, and closing also drops the slot's lifecycle listener from LifeUtil.
 */
package com.kwai.allin.ad;

import com.kwai.allin.ad.base.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class OnADListener {
    /**
     * Set by the first close and cleared by each show, so repeated close calls for one show are
     * ignored.
     */
    private boolean mIsCallClose;

    public final void onAdDidLoad(final int adType, final int adSource, final String channel, final String id, final int code, final String msg, final ADHandler handler) {
        Log.d("ad", "call load finish => channel:" + channel + "/id:" + id + "/code:" + code + "/msg:" + msg + "/handler:" + handler);
        Map<String, String> t = new HashMap<>();
        t.put("ad_product", channel);
        t.put("ad_slot", id);
        t.put("error_code", code + "");
        // Concatenation turns a null message into the text null instead of a null value.
        t.put("error_msg", "" + msg);
        t.put("ad_source", adSource + "");
        t.put("ad_type", adType + "");
        // SUCCESS reports a load result, INVALID reports nothing, and any other code reports a
        // failure; onAdLoad is posted in every case.
        if (code == ADCode.SUCCESS) {
            Log.report("allin_sdk_ad_load_result", t);
        } else if (code != ADCode.INVALID) {
            Log.report("allin_sdk_ad_load_failure", t);
        }
        ADApi.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onAdLoad(channel, id, code, msg, handler);
            }
        });
    }

    public final void onAdDidShow(final int adType, final int adSource, final String channel, final String id) {
        Log.d("ad", "call show => channel:" + channel + "/id:" + id);
        ADControl.clear(id);
        // Re-arms close delivery for this new show.
        mIsCallClose = false;
        Map<String, String> t = new HashMap<>();
        t.put("ad_product", channel);
        t.put("ad_slot", id);
        t.put("ad_source", adSource + "");
        t.put("ad_type", adType + "");
        Log.report("allin_sdk_ad_show", t);
        ADApi.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onAdShow(channel, id);
            }
        });
    }

    public final void onAdDidClick(final int adType, final int adSource, final String channel, final String id) {
        Log.d("ad", "call click => channel:" + channel + "/id:" + id);
        Map<String, String> t = new HashMap<>();
        t.put("ad_product", channel);
        t.put("ad_slot", id);
        t.put("ad_source", adSource + "");
        t.put("ad_type", adType + "");
        Log.report("allin_sdk_ad_click", t);
        ADApi.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onAdClick(channel, id);
            }
        });

    }

    public final void onAdDidClose(final int adType, final int adSource, final String channel, final String id) {
        // A close that follows an earlier close with no show between them returns here without
        // reporting or notifying.
        if (mIsCallClose) {
            return;
        }
        Log.d("ad", "call close => channel" + channel + "/" + id);
        mIsCallClose = true;
        Map<String, String> t = new HashMap<>();
        t.put("ad_product", channel);
        t.put("ad_slot", id);
        t.put("ad_source", adSource + "");
        t.put("ad_type", adType + "");
        Log.report("allin_sdk_ad_close", t);
        ADApi.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Dropping the lifecycle listener first stops background and foreground reports
                // for the closed ad.
                LifeUtil.getInstance().unRegister(id);
                onAdClose(channel, id);
            }
        });
    }

    public abstract void onAdLoad(String channel, String id, int code, String error, ADHandler handler);

    public abstract void onAdShow(String channel, String id);

    public abstract void onAdClick(String channel, String id);

    public abstract void onAdClose(String channel, String id);
}
