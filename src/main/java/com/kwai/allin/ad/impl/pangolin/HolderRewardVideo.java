/*
 * Holds a reward video ad with an OnADRewardListener, so reward callbacks are typed; nothing else
 * is added.
 */
package com.kwai.allin.ad.impl.pangolin;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwai.allin.ad.OnADRewardListener;

public class HolderRewardVideo extends Holder<TTRewardVideoAd, OnADRewardListener> {
    public HolderRewardVideo(String slotId, TTRewardVideoAd ad, OnADRewardListener listener) {
        super(slotId, ad, listener);
    }
}
