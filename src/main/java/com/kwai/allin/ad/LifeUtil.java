/*
 * Process-wide hub that forwards Activity lifecycle callbacks to per-slot LifeListeners, which use
 * them to tell when the whole app leaves and returns to the foreground. init hooks the singleton
 * into the Application once, and register and unRegister add and drop listeners keyed by slot id.
 * Each listener records every activity it sees, reports background once all are paused or stopped,
 * and on the next resume reports foreground. If a tracked activity was destroyed in the meantime,
 * it instead reports a return from desktop and unregisters itself.
 */
package com.kwai.allin.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.kwai.allin.ad.base.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LifeUtil implements Application.ActivityLifecycleCallbacks {
    private static LifeUtil util = new LifeUtil();

    private Context mAppContext;

    public Context getAppContext() {
        return mAppContext;
    }

    private ConcurrentHashMap<String, LifeListener> lifeMap = new ConcurrentHashMap<>();
    private boolean isRegister;

    public static LifeUtil getInstance() {
        return util;
    }

    public void init(Context context) {
        // Once registered, later calls do nothing, so callbacks are not delivered twice.
        if (isRegister) {
            return;
        }
        if (context != null) {
            if (mAppContext == null) {
                mAppContext = context.getApplicationContext();
            }
            // Only an Application context can take lifecycle callbacks; otherwise nothing is
            // registered and a later init may try again, reusing the context already stored.
            if (mAppContext instanceof Application) {
                isRegister = true;
                ((Application) (mAppContext)).registerActivityLifecycleCallbacks(this);
            }
        }
    }

    public void register(String posId, LifeListener listener) {
        listener.setPosId(posId);
        // A second listener for the same slot replaces the first.
        lifeMap.put(posId, listener);
    }

    public void unRegister(String posId) {
        lifeMap.remove(posId);
        Log.i(TAG, "unRegister:" + lifeMap.size());
    }

    private static final String TAG = "LifeUtil";

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The concurrent map lets a listener unregister itself mid-iteration, as onActivityResume
        // does; the null check covers keys removed between keySet and get.
        for (String key : lifeMap.keySet()) {
            LifeListener lifeListener = lifeMap.get(key);
            if (lifeListener != null) {
                lifeListener.onActivityCreate(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (String key : lifeMap.keySet()) {
            LifeListener lifeListener = lifeMap.get(key);
            if (lifeListener != null) {
                lifeListener.onActivityStart(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (String key : lifeMap.keySet()) {
            LifeListener lifeListener = lifeMap.get(key);
            if (lifeListener != null) {
                lifeListener.onActivityResume(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (String key : lifeMap.keySet()) {
            LifeListener lifeListener = lifeMap.get(key);
            if (lifeListener != null) {
                lifeListener.onActivityPause(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (String key : lifeMap.keySet()) {
            LifeListener lifeListener = lifeMap.get(key);
            if (lifeListener != null) {
                lifeListener.onActivityStop(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (String key : lifeMap.keySet()) {
            LifeListener lifeListener = lifeMap.get(key);
            if (lifeListener != null) {
                lifeListener.onActivityDestroy(activity);
            }
        }
    }

    public static abstract class LifeListener {

        private String mPosId;

        /**
         * Maps activity toString keys to 0 for created, started or resumed and 4 for paused or
         * stopped; entries are never removed.
         */
        Map<String, Integer> acts = new HashMap<>();

        private boolean isBackground = false;

        private boolean hasCallDestroy;

        /**
         * Held weakly so registration does not keep the showing activity alive.
         */
        WeakReference<Activity> rootAct;

        public LifeListener(Activity root) {
            rootAct = new WeakReference<>(root);
            // Seeds the root activity as active, so the root itself must be paused or stopped
            // before the listener can see the app as background.
            acts.put(root.toString(), 0);
        }

        void onActivityCreate(Activity activity) {
            acts.put(activity.toString(), 0);

        }

        void onActivityStart(Activity activity) {
            acts.put(activity.toString(), 0);
        }

        void onActivityPause(Activity activity) {
            acts.put(activity.toString(), 4);
        }

        void onActivityResume(Activity activity) {
            acts.put(activity.toString(), 0);
            // Only the first resume after a background transition reports; later resumes just
            // refresh the entry.
            if (isBackground) {
                isBackground = false;
                if (hasCallDestroy) {
                    Log.d(TAG, "call from background and ad is destroy");
                    onBackFromDesktop();
                    // After a return from desktop the listener removes itself, so no more
                    // lifecycle reports come for this slot.
                    LifeUtil.getInstance().unRegister(mPosId);
                } else {
                    onForeground();
                }
                Log.d(TAG, "foreground");
            }
        }

        void onActivityStop(Activity activity) {
            acts.put(activity.toString(), 4);
            // allStopped stays true only if every tracked entry is 4; e.g. {root:4, other:0} gives
            // false, while {root:4, other:4} gives true and fires onBackground. An activity that
            // is only paused also counts as stopped.
            boolean allStopped = true;
            for (Map.Entry<String, Integer> entry : acts.entrySet()) {
                if (allStopped && entry.getValue() == 4) {
                    continue;
                }
                allStopped = false;
            }
            isBackground = allStopped;
            if (isBackground) {
                Log.d(TAG, "background");
                onBackground();
            }
        }

        void onActivityDestroy(Activity activity) {
            // Only destroys that happen while in background, and only of a tracked activity, lead
            // to the return-from-desktop path.
            if (isBackground) {
                if (acts.containsKey(activity.toString())) {
                    hasCallDestroy = true;
                }
            }
        }

        /**
         * 进入后台
         */
        public abstract void onBackground();

        /**
         * 从后台进入前台
         */
        public abstract void onForeground();

        /**
         * 从后台返回且广告页面已销毁
         */
        public abstract void onBackFromDesktop();

        public void setPosId(String posId) {
            mPosId = posId;
        }
    }
}
