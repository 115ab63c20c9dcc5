/*
 * Holds a banner's express ad and a Position fixed at construction; getTempBanner is getTemp under
 * a banner-specific name and returns the same object, so the two can be used interchangeably.
 */
package com.kwai.allin.ad.impl.pangolin;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwai.allin.ad.OnADListener;
import com.kwai.allin.ad.Position;

public class HolderBanner extends Holder<TTNativeExpressAd, OnADListener> {
    private final Position mPosition;

    public HolderBanner(String slotId, TTNativeExpressAd ad, Position position, OnADListener listener) {
        super(slotId, ad, listener);
        mPosition = position;
    }

    public TTNativeExpressAd getTempBanner() {
        return getTemp();
    }

    public Position getPosition() {
        return mPosition;
    }
}
