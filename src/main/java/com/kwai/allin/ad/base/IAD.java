/*
 * Declares what one ad channel offers: parameters and app or activity start-up, then a load and a
 * show for each of four ad types, keyed by slot id. A load takes callFrom, a slot id, an extra map
 * and a listener and answers through that listener; a show takes the slot id and an activity and
 * returns a boolean. DEFAULT answers every load at once, on the calling thread, with UN_SUPPORT,
 * and every show with false, so a caller still gets an answer when no real channel is there.
 */
package com.kwai.allin.ad.base;

import android.app.Activity;
import android.content.Context;

import com.kwai.allin.ad.ADCode;
import com.kwai.allin.ad.ADConstant;
import com.kwai.allin.ad.OnADListener;
import com.kwai.allin.ad.OnADRewardListener;
import com.kwai.allin.ad.OnADVideoListener;
import com.kwai.allin.ad.Param;

import java.util.Map;

/**
 * One ad channel, registered in ADApi under getSDKChannel().
 */
public interface IAD {
    /**
     * Receives the registered Param objects by key; DEFAULT ignores them.
     */
    void initParams(Map<String, Param> params);

    void onAppCreate(Context context);

    void initWithActivity(Activity activity);

    void initWithActivity(Activity activity, String appName);

    String getSDKChannel();

    String getSDKVersion();

    /**
     * callFrom is not interpreted by DEFAULT; unSupport hands it back unchanged in the listener's
     * answer.
     */
    void loadBanner(int callFrom, String slotId, Map<String, Object> extra, OnADListener listener);

    boolean showBannerAd(String slotId, Activity activity);

    void loadInterstitial(int callFrom, String slotId, Map<String, Object> extra, OnADListener listener);

    boolean showInterstitialAd(String slotId, Activity activity);

    void loadVideo(int callFrom, String slotId, Map<String, Object> extra, OnADVideoListener listener);

    boolean showVideoAd(String slotId, Activity activity);

    void loadRewardVideo(int callFrom, String slotId, Map<String, Object> extra, OnADRewardListener listener);

    boolean showRewardVideoAd(String slotId, Activity activity);

    /**
     * The stand-by used when no channel is registered: every load answers UN_SUPPORT.
     */
    class DEFAULT implements IAD {
        /**
         * Answers synchronously through onAdDidLoad with the ad type, the untouched callFrom and
         * slot id, this class's channel name, the UN_SUPPORT code with its message, and null as
         * the last argument; a null listener means the call does nothing and raises no error.
         */
        private void unSupport(int adType, int callFrom, String slotId, OnADListener listener) {
            if (listener != null) {
                listener.onAdDidLoad(adType, callFrom, getSDKChannel(), slotId, ADCode.UN_SUPPORT, ADCode.code2msg(ADCode.UN_SUPPORT), null);
            }
        }

        @Override
        public void initParams(Map<String, Param> params) {
        }

        @Override
        public void onAppCreate(Context context) {
        }

        @Override
        public void initWithActivity(Activity activity) {
        }

        @Override
        public void initWithActivity(Activity activity, String appName) {
        }

        /**
         * This name is the channel passed in every unSupport answer.
         */
        @Override
        public String getSDKChannel() {
            return "";
        }

        @Override
        public String getSDKVersion() {
            return "";
        }

        @Override
        public void loadBanner(int callFrom, String slotId, Map<String, Object> extra, OnADListener listener) {
            unSupport(ADConstant.AD_TYPE_BANNER, callFrom, slotId, listener);
        }

        @Override
        public boolean showBannerAd(String slotId, Activity activity) {
            // DEFAULT never holds a loaded ad, so each show reports that nothing was shown.
            return false;
        }

        @Override
        public void loadInterstitial(int callFrom, String slotId, Map<String, Object> extra, OnADListener listener) {
            // Interstitial loads report under AD_TYPE_INTERACTION, the same type the interaction
            // show belongs to.
            unSupport(ADConstant.AD_TYPE_INTERACTION, callFrom, slotId, listener);
        }

        @Override
        public boolean showInterstitialAd(String slotId, Activity activity) {
            return false;
        }

        @Override
        public void loadVideo(int callFrom, String slotId, Map<String, Object> extra, OnADVideoListener listener) {
            unSupport(ADConstant.AD_TYPE_VIDEO, callFrom, slotId, listener);
        }

        @Override
        public boolean showVideoAd(String slotId, Activity activity) {
            return false;
        }

        @Override
        public void loadRewardVideo(int callFrom, String slotId, Map<String, Object> extra, OnADRewardListener listener) {
            unSupport(ADConstant.AD_TYPE_REWARD_VIDEO, callFrom, slotId, listener);
        }

        @Override
        public boolean showRewardVideoAd(String slotId, Activity activity) {
            return false;
        }
    }
}
