/*
 * Pairs a slot id, the loaded SDK object and the listener of the load that fetched it, all fixed
 * at construction, so a later step can reach all three. callFrom is the only mutable field and
 * stays 0 until setCallFrom runs. The package-private constructor means only subclasses in this
 * package make holders.
 */
package com.kwai.allin.ad.impl.pangolin;

import com.kwai.allin.ad.OnADListener;

/**
 * A loaded ad that Pangolin keeps for its slot until it is shown.
 */
public abstract class Holder<T, L extends OnADListener> {
    private final String mSlotId;
    private final T mTemp;
    private final L mListener;
    private int mCallFrom;

    Holder(String slotId, T temp, L listener) {
        mSlotId = slotId;
        mTemp = temp;
        mListener = listener;
    }

    public String getSlotId() {
        return mSlotId;
    }

    public T getTemp() {
        return mTemp;
    }

    public L getOnADListener() {
        return mListener;
    }

    public int getCallFrom() {
        return mCallFrom;
    }

    public void setCallFrom(int callFrom) {
        mCallFrom = callFrom;
    }
}
