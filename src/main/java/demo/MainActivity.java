/*
 * onCreate builds the screen in code, with banner_container hidden and pinned bottom-centre,
 * registers the connectivity receiver, then fills one Pangolin Param and starts the ad library.
 * The static fields are the state other classes reach, and they point at the most recently created
 * instance. Each ad request makes its own AdListener for its type, which places or shows the ad
 * once it loads and turns reward results into a script call. Vibration, alerts and event reporting
 * are thin calls into the platform and libraries.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kwai.allin.ad.ADApi;
import com.kwai.allin.ad.ADCode;
import com.kwai.allin.ad.ADConstant;
import com.kwai.allin.ad.ADHandler;
import com.kwai.allin.ad.OnADSceneListener;
import com.kwai.allin.ad.Param;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

import layaair.game.browser.ConchJNI;

/**
 * The app's start: holds the game's screen and the banner container, and joins the ad library,
 * the network receiver and the script bridge that AppDelegate calls.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    // The app's own ad settings.
    private static final String AD_APP_ID = "5001121";
    private static final String AD_APP_KEY = "allin_demo_key";
    private static final String AD_REWARD_VIDEO_ID = "901121365";
    private static final String AD_INTERACTION_ID = "901121375";
    private static final String AD_BANNER_ID = "901121246";

    /**
     * Vibration lengths in milliseconds; AppDelegateTest checks only that the long one exceeds the
     * short one and that both are above zero.
     */
    private static final long LONG_SHOCK_MS = 400;
    private static final long SHORT_SHOCK_MS = 40;

    /**
     * Set in onCreate, so these are null until the first onCreate and are replaced by each newer
     * instance; context is the application context, which outlives any one activity.
     */
    public static MainActivity activity;
    public static Context context;
    public static FrameLayout banner_container;
    public static boolean isForce = false;

    private NetworkConnectChangedReceiver mNetworkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else in onCreate, so code reached from the rest of onCreate
        // already sees this instance.
        activity = this;
        context = getApplicationContext();

        FrameLayout root = new FrameLayout(this);
        banner_container = new FrameLayout(this);
        // INVISIBLE rather than GONE keeps the container in layout; showBannerAdForFrame switches
        // it to VISIBLE.
        banner_container.setVisibility(View.INVISIBLE);
        // WRAP_CONTENT with BOTTOM|CENTER_HORIZONTAL sizes the container to the banner view it
        // holds and pins it to the bottom centre of the root.
        root.addView(banner_container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        mNetworkReceiver = new NetworkConnectChangedReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Slot ids are set for reward video, interstitial and banner only; no full-screen video
        // slot is given.
        Param param = new Param(AD_APP_ID, AD_APP_KEY, ADApi.CHANNEL_PANGOLIN);
        param.setRewardVideoId(AD_REWARD_VIDEO_ID);
        param.setInteractId(AD_INTERACTION_ID);
        param.setBannerId(AD_BANNER_ID);
        ADApi.getApi().addParams(param);
        ADApi.getApi().init(this);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreate having registered it.
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    public void longShock() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(LONG_SHOCK_MS);
    }

    public void shortShock() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(SHORT_SHOCK_MS);
    }

    /**
     * Reports the event with param, the text of a JSON object, as its params; a param that is
     * empty or not JSON sends the key alone.
     */
    public void tabPointForKey(String key, String param) {
        // params stays null when parsing fails, and the event goes out with no params; for example
        // "not json" logs the key with null.
        JSONObject params = null;
        try {
            params = new JSONObject(param);
        } catch (JSONException e) {
            Log.e(TAG, "tabPointForKey " + key + ": " + e.getMessage());
        }
        GDTAction.logAction(key, params);
    }

    public void playGdtRewardAd() {
        // Passes an empty slot id and no extra, leaving slot choice to ADApi; each call builds a
        // new AdListener, so answers to overlapping calls stay apart.
        ADApi.getApi().loadAdByType("", ADConstant.AD_TYPE_REWARD_VIDEO, null, new AdListener(ADConstant.AD_TYPE_REWARD_VIDEO));
    }

    public void showGdtIAd() {
        ADApi.getApi().loadAdByType("", ADConstant.AD_TYPE_INTERACTION, null, new AdListener(ADConstant.AD_TYPE_INTERACTION));
    }

    /**
     * The area comes from the script side as it is; the banner always sits in banner_container.
     */
    public void showBannerAdForFrame(String area) {
        // runOnUiThread runs at once when already on the UI thread and otherwise posts; the load
        // below starts without waiting for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner_container.setVisibility(View.VISIBLE);
            }
        });
        // The container is made visible before the load answers, so after a failed load it stays
        // visible but empty.
        ADApi.getApi().loadAdByType("", ADConstant.AD_TYPE_BANNER, null, new AdListener(ADConstant.AD_TYPE_BANNER));
    }

    /**
     * title and message are final so the Runnable can capture them; the OK button has a null
     * listener, which just dismisses the dialog.
     */
    public void alertTanchaugn(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /**
     * Builds the script call by string concatenation, so true gives
     * "framework.sdk.IOSGamePlatform.playRewardedVideoAdCallback(true)".
     */
    private static void rewardCallback(boolean rewarded) {
        ConchJNI.RunJS("framework.sdk.IOSGamePlatform.playRewardedVideoAdCallback(" + rewarded + ")");
    }

    /**
     * Shows what loaded: the banner inside banner_container, any other ad with its handler; tells
     * the script side whether a reward video paid out.
     */
    private class AdListener extends OnADSceneListener {
        /**
         * The ad type this listener was made for; onAdLoad chooses how to present the ad from this
         * value, not from its arguments.
         */
        private final int mType;

        AdListener(int type) {
            mType = type;
        }

        @Override
        public void onAdLoad(String channel, String id, int code, String error, ADHandler handler) {
            // A failed reward video load still answers the script side with false, so it is not
            // left waiting; failures of other types are only logged.
            if (code != ADCode.SUCCESS) {
                Log.e(TAG, "ad " + mType + " load failed: " + code + " " + error);
                if (mType == ADConstant.AD_TYPE_REWARD_VIDEO) {
                    rewardCallback(false);
                }
            } else if (mType == ADConstant.AD_TYPE_BANNER) {
                // Clearing first lets a new banner replace the previous one, so the container then
                // holds just this view, as AppDelegateTest's child count of 1 checks.
                banner_container.removeAllViews();
                banner_container.addView(handler.getView());
            } else {
                // Interstitial and video ads are shown as soon as they load, on this activity.
                handler.show(MainActivity.this);
            }
        }

        @Override
        public void onAdReward(String channel, String id, int code, String msg) {
            // Only SUCCESS counts as rewarded; any other code sends false to the script side.
            rewardCallback(code == ADCode.SUCCESS);
        }

        @Override
        public void onAdShow(String channel, String id) {
        }

        @Override
        public void onAdClick(String channel, String id) {
        }

        @Override
        public void onAdClose(String channel, String id) {
        }

        @Override
        public void onAdCompletion(String channel, int code, String msg) {
        }
    }
}
