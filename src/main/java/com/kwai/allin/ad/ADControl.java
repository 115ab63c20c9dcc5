/*
 * Tracks when each ad slot was last stamped, using SystemClock.elapsedRealtime, in a static map
 * guarded by the class lock. createLog stamps a slot once, isTimeout reports and re-stamps after
 * ADApi's timeout, and clear forgets a slot.
 */
package com.kwai.allin.ad;

import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.allin.ad.base.Log;

import java.util.HashMap;
import java.util.Map;

public class ADControl {

    private static Map<String, Long> slotIds = new HashMap<>();

    /**
     * A slot that was never created, or an empty id, returns false. Example: with a 20000 ms
     * timeout, a slot stamped at 1000 and checked at 25000 is 24000 ms old, so the result is true
     * and the stamp becomes 25000.
     */
    public synchronized static boolean isTimeout(String slotId) {
        boolean isTimeout = false;
        if (!TextUtils.isEmpty(slotId) && slotIds.containsKey(slotId)) {
            Long time = slotIds.get(slotId);
            if (time != null) {
                isTimeout = SystemClock.elapsedRealtime() - time > ADApi.getApi().getTimeout();
            }
        }
        Log.e("ADControl", slotId + ":is timeout " + isTimeout);
        if (isTimeout) {
            slotIds.put(slotId, SystemClock.elapsedRealtime());
            Log.e("ADControl", slotId + ":is update");
        }
        return isTimeout;
    }

    /**
     * Returns true only on the first call for a slot; later calls keep the original stamp until
     * clear removes it.
     */
    public synchronized static boolean createLog(String slotId) {
        if (!slotIds.containsKey(slotId)) {
            Log.e("ADControl", slotId + ":is create");
            slotIds.put(slotId, SystemClock.elapsedRealtime());
            return true;
        }
        return false;
    }

    public synchronized static void clear(String slotId) {
        slotIds.remove(slotId);
    }
}
