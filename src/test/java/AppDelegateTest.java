/*
 * Builds MainActivity through Robolectric before each test, then calls the bridge as the script
 * side would and checks what can be seen: captured log lines under the tags ExportJavaFunction,
 * GDTAction and ConchJNI, the latest dialog, the vibrator shadow and banner_container. Calls whose
 * effects are posted to the main looper are followed by idle() so the posts run before anything is
 * asserted.
 */
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowVibrator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import demo.DeviceIdUtil;
import demo.MainActivity;
import demo.NetworkConnectChangedReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each bridge call as the script side makes it, on the app as MainActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {
    private MainActivity activity;

    @Before
    public void startApp() {
        // setup() drives create, start and resume, so onCreate has set the statics and registered
        // the receiver before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Keeps only the message texts for one tag, in logged order, so assertions compare whole
     * sequences.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void idle() {
        // Runs every task due now on the main looper, such as runOnUiThread posts; delayed tasks
        // not yet due stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void platformLoginPrints() {
        // System.out is swapped to capture printing, and the finally puts it back even if the call
        // throws, so later output is not lost.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            AppDelegate.platformLogin();
        } finally {
            System.setOut(out);
        }
        // trim drops the line ending that println adds.
        assertEquals("platformLogin", printed.toString().trim());
    }

    @Test
    public void getIDFAAnswersThroughCallBackToJS() {
        new AppDelegate().getIDFA();
        assertEquals(Collections.singletonList("AppDelegate.getIDFA 234242"), logs("ExportJavaFunction"));
    }

    @Test
    public void deviceIdIsAndroidIdWhenSetElsePseudoId() {
        String pseudoId = DeviceIdUtil.getUniquePsuedoID();
        // nameUUIDFromBytes makes a name-based UUID, which is version 3.
        assertEquals(3, UUID.fromString(pseudoId).version());
        AppDelegate bridge = new AppDelegate();
        // The first call runs with no ANDROID_ID set and is expected to answer the pseudo id;
        // after putString the same bridge is expected to answer the set id.
        bridge.getDeviceId();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        bridge.getDeviceId();
        // getUUIDByKeyChain is expected to give the pseudo id even once ANDROID_ID is set.
        bridge.getUUIDByKeyChain();
        assertEquals(Arrays.asList("AppDelegate.getDeviceId " + pseudoId, "AppDelegate.getDeviceId a1b2c3d4",
                "AppDelegate.getUUIDByKeyChain " + pseudoId), logs("ExportJavaFunction"));
        // Each id is expected to be passed to GDTAction as the user id too, in the same order.
        assertEquals(Arrays.asList("setUserUniqueId " + pseudoId, "setUserUniqueId a1b2c3d4",
                "setUserUniqueId " + pseudoId), logs("GDTAction"));
    }

    @Test
    public void shocksVibrateLongAndShort() {
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        AppDelegate.longShock();
        // getMilliseconds reports the length of the most recent vibrate call, so it is read after
        // each shock.
        long longShock = vibrator.getMilliseconds();
        AppDelegate.shortShock();
        long shortShock = vibrator.getMilliseconds();
        assertTrue(vibrator.isVibrating());
        // Only the ordering is checked, so LONG_SHOCK_MS and SHORT_SHOCK_MS can change as long as
        // long > short > 0.
        assertTrue(longShock > shortShock && shortShock > 0);
    }

    @Test
    public void tabPointForKeySendsEventAndSetsForce() {
        // Reset first so the check does not depend on an earlier test having set it.
        MainActivity.isForce = false;
        AppDelegate.tabPointForKey("level_1", "{\"lv\":1}");
        assertTrue(MainActivity.isForce);
        AppDelegate.tabPointForKey("level_2", "not json");
        // Text that is not JSON is expected to send the event with null params.
        assertEquals(Arrays.asList("logAction level_1 {\"lv\":1}", "logAction level_2 null"), logs("GDTAction"));
    }

    @Test
    public void rewardedVideoPlaysAndRewardReachesScript() {
        AppDelegate.playRewardedVideoAd("point_1");
        // Lets posted work and listener callbacks on the main looper run before the ConchJNI log
        // is read.
        idle();
        assertEquals(Collections.singletonList("framework.sdk.IOSGamePlatform.playRewardedVideoAdCallback(true)"),
                logs("ConchJNI"));
    }

    @Test
    public void interstitialShowsInDialog() {
        AppDelegate.showInterstitialAd();
        idle();
        // getLatestDialog gives the most recently created dialog; the interstitial is expected to
        // appear as one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void payWithoutWeChatFailsAndAlerts() {
        // Here the pay is expected to fail, answering the script side with false and raising an
        // alert.
        AppDelegate.payAtInfo("wx_app", "1900000109", "prepay_1", "Sign=WXPay", "nonce", "1700000000", "sign");
        idle();
        assertEquals(Collections.singletonList("framework.sdk.IOSGamePlatform.payAndroidCallback(false)"),
                logs("ConchJNI"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bannerShowsInContainerAndCloses() {
        AppDelegate.showBannerAdForFrame("0,0,320,50");
        idle();
        // After idle the posted runOnUiThread has made the container VISIBLE and AdListener has
        // added one view.
        assertEquals(View.VISIBLE, MainActivity.banner_container.getVisibility());
        assertEquals(1, MainActivity.banner_container.getChildCount());
        // No idle() runs before the next check, so the hiding is expected to happen inside the
        // call itself.
        AppDelegate.closeBannerAd();
        assertEquals(View.INVISIBLE, MainActivity.banner_container.getVisibility());
    }

    @Test
    public void networkStatusAnswersThenPushesChanges() {
        // With isFirstGet cleared, a broadcast is expected only to update netType and push nothing
        // to the script side, as the empty ConchJNI check shows.
        NetworkConnectChangedReceiver.isFirstGet = false;
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // A null active network stands for no connection, which the receiver is expected to name
        // "none".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("none", NetworkConnectChangedReceiver.netType);
        assertTrue(logs("ConchJNI").isEmpty());

        // After the script side has asked once through getNetWorkStatus, later changes are
        // expected to be pushed through ConchJNI.
        new NetworkConnectChangedReceiver().getNetWorkStatus();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection so getTypeName returns "WIFI", the text the pushed callback is
        // expected to carry.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(Collections.singletonList("demo.NetworkConnectChangedReceiver.getNetWorkStatus none"),
                logs("ExportJavaFunction"));
        assertEquals(Collections.singletonList("framework.sdk.IOSGamePlatform.getNetWorkStatusCallback('WIFI')"),
                logs("ConchJNI"));
    }
}
