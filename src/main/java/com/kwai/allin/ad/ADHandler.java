/*
 * Base for one ad slot. It holds the slot id, channel, source and type. Both show overloads report
 * a call-to-show event and register a lifecycle listener, keyed by slot id in LifeUtil, that
 * reports when the app goes to the background or returns while the ad is up. They then post the
 * subclass's showImpl to the main handler. Subclasses supply showImpl and may override getView.
 * OnADListener removes the listener again when the ad closes.
 */
package com.kwai.allin.ad;

import android.app.Activity;
import android.view.View;

import com.kwai.allin.ad.base.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class ADHandler {
    protected final String mSlotId;
    protected final String mChannel;
    protected final int mFrom;
    protected final int mType;

    public ADHandler(String id, String channel, int from, int type) {
        mSlotId = id;
        mChannel = channel;
        mFrom = from;
        mType = type;
    }

    /**
     * 展示广告
     */
    public final void show(final Activity activity, final Map<String, String> extra) {
        // Both listener callbacks capture this same map, so every lifecycle report carries the
        // slot, channel, source and type stringified here.
        final Map<String, String> temp = new HashMap<>();
        temp.put("ad_product", mChannel);
        temp.put("ad_slot", mSlotId);
        temp.put("ad_source", mFrom + "");
        temp.put("ad_type", mType + "");
        Log.report("allin_sdk_ad_call_to_show", temp);
        // Registering under the slot id replaces any listener left from an earlier show of the
        // same slot.
        LifeUtil.getInstance().register(mSlotId, new LifeUtil.LifeListener(activity) {
            @Override
            public void onBackground() {
                Log.report("allin_sdk_ad_show_background", temp);
            }

            @Override
            public void onForeground() {
                Log.report("allin_sdk_ad_show_foreground", temp);
            }

            @Override
            public void onBackFromDesktop() {
            }
        });
        // showImpl always runs later through the main handler, even when show is itself called on
        // the main thread.
        ADApi.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                showImpl(activity, extra);
            }
        });
    }

    public final void show(final Activity activity) {
        final Map<String, String> map = new HashMap<>();
        map.put("ad_product", mChannel);
        map.put("ad_slot", mSlotId);
        map.put("ad_source", mFrom + "");
        map.put("ad_type", mType + "");
        Log.report("allin_sdk_ad_call_to_show", map);
        LifeUtil.getInstance().register(mSlotId, new LifeUtil.LifeListener(activity) {
            @Override
            public void onBackground() {
                Log.report("allin_sdk_ad_show_background", map);
            }

            @Override
            public void onForeground() {
                Log.report("allin_sdk_ad_show_foreground", map);
            }

            @Override
            public void onBackFromDesktop() {
            }
        });
        ADApi.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Callers without extras still hand showImpl a non-null, empty map.
                showImpl(activity, new HashMap<String, String>());
            }
        });
    }

    /**
     * 获取广告id
     *
     * @return 广告id
     */
    public String getSlotId() {
        return mSlotId;
    }

    /**
     * 获取广告View
     *
     * @return 广告view
     */
    public View getView() {
        return null;
    }

    protected abstract void showImpl(Activity activity, Map<String, String> extra);
}
