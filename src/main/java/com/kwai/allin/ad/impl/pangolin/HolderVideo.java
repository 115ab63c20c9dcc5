/*
 * Holds a full-screen video ad with an OnADVideoListener; apart from those types it is the base
 * Holder.
 */
package com.kwai.allin.ad.impl.pangolin;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwai.allin.ad.OnADVideoListener;

public class HolderVideo extends Holder<TTFullScreenVideoAd, OnADVideoListener> {
    public HolderVideo(String slotId, TTFullScreenVideoAd ad, OnADVideoListener listener) {
        super(slotId, ad, listener);
    }
}
