/*
 * Holds an interstitial's express ad with a plain OnADListener, adding nothing to the base Holder.
 */
package com.kwai.allin.ad.impl.pangolin;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwai.allin.ad.OnADListener;

public class HolderInteraction extends Holder<TTNativeExpressAd, OnADListener> {
    public HolderInteraction(String slotId, TTNativeExpressAd ad, OnADListener listener) {
        super(slotId, ad, listener);
    }
}
