/*
 * Before each test the library is restarted on a plain Activity: LifeUtil is reset, a Recorder
 * becomes the report sink, ADApi is initialised and one Pangolin Param is added; afterwards config
 * and timeout go back to null and 20. Recorder serves as both listener and report target,
 * collecting answers such as "load slot code msg", "show" and "close" and report actions with the
 * ad type, so each test compares whole sequences. Loads answer through the main looper, hence
 * idle() after them. In these expectations report type 0 is banner, 1 interaction, 2 video and 3
 * reward video.
 */
package com.kwai.allin.ad;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.allin.ad.base.AppUtil;
import com.kwai.allin.ad.base.IAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad library's jobs as its caller runs them, through ADApi and Pangolin on the stand-in SDK.
 * Each test uses slot ids of its own, as ADApi and Pangolin keep their state per process.
 */
@RunWith(RobolectricTestRunner.class)
public class ADApiTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty Recorder.
     */
    private final Recorder recorder = new Recorder();
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void startLibrary() {
        // Robolectric makes a new Application for each test, and LifeUtil registers only once.
        ReflectionHelpers.setStaticField(LifeUtil.class, "util", new LifeUtil());
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // The recorder is set as the report sink before any load, so every report of the test's
        // loads is captured.
        ADApi.getApi().setReport(recorder);
        ADApi.getApi().init(activity);
        // The Param is added after init; setUpStartsPangolin expects the channel to be active all
        // the same.
        ADApi.getApi().addParams(new Param("5001121", "app_key", ADApi.CHANNEL_PANGOLIN));
    }

    @After
    public void resetConfig() {
        // Config and timeout are process-wide in ADApi, so each test puts them back to null and 20
        // for the next one.
        ADApi.getApi().setConfig(null);
        ADApi.getApi().setTimeout(20);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Load, drain the looper, show through the handler the load handed to the recorder, drain
     * again; the load has to succeed, or recorder.handler has nothing to show.
     */
    private void loadAndShow(int type, String slotId, Map<String, Object> params) {
        ADApi.getApi().loadAdByType(slotId, type, params, recorder);
        idle();
        recorder.handler.show(activity);
        idle();
    }

    @Test
    public void setUpStartsPangolin() {
        // Expects the registered Pangolin channel to be the active one, and the activity given to
        // init to be kept as the main activity.
        assertEquals("bytedance", ADApi.getApi().getChannel());
        assertEquals("2.5.2.6", ADApi.getApi().getChannelVersion());
        assertSame(activity, ADApi.getApi().getMainActivity());
    }

    @Test
    public void bannerIsAddedToWindowWithPositionGravityAndSize() {
        Map<String, Object> params = new HashMap<>();
        // A bottom Position is expected to become BOTTOM|CENTER_HORIZONTAL gravity on the added
        // view.
        params.put(ADConstant.AD_KEY_POSITION, new Position(ADConstant.AD_BANNER_LOCATION_BOTTOM));
        loadAndShow(ADConstant.AD_TYPE_BANNER, "banner_1", params);
        assertEquals(Arrays.asList("load banner_1 0 success", "show"), recorder.events);
        // Expected report order for a shown banner: load start, load result, call to show, show,
        // each with type 0.
        assertEquals(Arrays.asList("allin_sdk_ad_load_start 0", "allin_sdk_ad_load_result 0",
                "allin_sdk_ad_call_to_show 0", "allin_sdk_ad_show 0"), recorder.reports);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The banner is expected as the last child added to the decor view.
        FrameLayout.LayoutParams added = (FrameLayout.LayoutParams) decor.getChildAt(decor.getChildCount() - 1).getLayoutParams();
        // Width is the shorter screen side, so it is the same in portrait and landscape; height is
        // width*90/600 with integer division, e.g. width 320 gives 48.
        int width = Math.min(decor.getWidth(), decor.getHeight());
        assertTrue(width > 0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, added.gravity);
        assertEquals(width, added.width);
        assertEquals(width * 90 / 600, added.height);
    }

    @Test
    public void interstitialShowsInDialogAndClosesOnDismiss() {
        loadAndShow(ADConstant.AD_TYPE_INTERACTION, "interaction_1", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing the dialog is expected to report close once the looper runs.
        dialog.dismiss();
        idle();
        assertEquals(Arrays.asList("load interaction_1 0 success", "show", "close"), recorder.events);
        assertEquals(Arrays.asList("allin_sdk_ad_load_start 1", "allin_sdk_ad_load_result 1",
                "allin_sdk_ad_call_to_show 1", "allin_sdk_ad_show 1", "allin_sdk_ad_close 1"), recorder.reports);
    }

    @Test
    public void videoPlaysThroughAndCloses() {
        loadAndShow(ADConstant.AD_TYPE_VIDEO, "video_1", null);
        // A full-screen video is expected to report complete with code 0 and then close, with no
        // reward.
        assertEquals(Arrays.asList("load video_1 0 success", "show", "complete 0", "close"), recorder.events);
        assertEquals(Arrays.asList("allin_sdk_ad_load_start 2", "allin_sdk_ad_load_result 2", "allin_sdk_ad_call_to_show 2",
                "allin_sdk_ad_show 2", "allin_sdk_ad_show_complete 2", "allin_sdk_ad_close 2"), recorder.reports);
    }

    @Test
    public void rewardVideoPlaysThroughRewardsAndCloses() {
        loadAndShow(ADConstant.AD_TYPE_REWARD_VIDEO, "reward_1", null);
        // The reward is expected after complete and before close.
        assertEquals(Arrays.asList("load reward_1 0 success", "show", "complete 0", "reward 0", "close"), recorder.events);
        assertEquals(Arrays.asList("allin_sdk_ad_load_start 3", "allin_sdk_ad_load_result 3", "allin_sdk_ad_call_to_show 3",
                "allin_sdk_ad_show 3", "allin_sdk_ad_show_complete 3", "allin_sdk_ad_reward 3", "allin_sdk_ad_close 3"),
                recorder.reports);
    }

    @Test
    public void configPicksChannelPerTypeAndDefaultAnswersUnsupported() {
        // A second channel, registered by class name, that supports nothing.
        Param unsupported = new Param("", "", "");
        // DEFAULT is registered by class name under channel ""; cast turns Class<IAD.DEFAULT> into
        // Class<IAD>, which generics do not allow directly.
        unsupported.setClazzName(cast(IAD.DEFAULT.class));
        ADApi.getApi().addParams(unsupported);
        ConfigChannel config = new ConfigChannel();
        // Interactions go to the "" channel, so DEFAULT answers them; banners go to Pangolin and
        // load.
        config.interaction = "";
        config.banner = ADApi.CHANNEL_PANGOLIN;
        ADApi.getApi().setConfig(config);
        ADApi.getApi().loadAdByType("config_interaction", ADConstant.AD_TYPE_INTERACTION, null, recorder);
        ADApi.getApi().loadAdByType("config_banner", ADConstant.AD_TYPE_BANNER, null, recorder);
        idle();
        // Removing the "" channel keeps it out of the later part of this test and out of other
        // tests.
        ADApi.CHANNEL.remove("");

        // With no channel registered at all, getApi falls back to DEFAULT.
        Map<String, IAD> registered = new HashMap<>(ADApi.CHANNEL);
        // An empty CHANNEL and a null adDefaultImpl force getApi onto DEFAULT; the finally
        // restores the map even if the load throws.
        ADApi.CHANNEL.clear();
        ADApi.api.adDefaultImpl = null;
        try {
            ADApi.getApi().loadAdByType("none_video", ADConstant.AD_TYPE_VIDEO, null, recorder);
            idle();
        } finally {
            ADApi.CHANNEL.putAll(registered);
        }
        // 103 with "method unsupport" is the answer expected from DEFAULT for both the configured
        // interaction and the empty-registry video.
        assertEquals(Arrays.asList("load config_interaction 103 method unsupport", "load config_banner 0 success",
                "load none_video 103 method unsupport"), recorder.events);
        // Once the map is restored, the Pangolin channel is expected to be the active one again.
        assertEquals("bytedance", ADApi.getApi().getChannel());
    }

    @SuppressWarnings("unchecked")
    private static Class<IAD> cast(Class<?> clazz) {
        return (Class<IAD>) clazz;
    }

    @Test
    public void loadByScene() {
        ADApi.getApi().setSceneListener(new SceneListener() {
            @Override
            public Info getInfo(String scene) {
                // main_menu is a scene the listener does not know; level_end maps to Pangolin and
                // any other scene to a channel that is not registered.
                if ("main_menu".equals(scene)) {
                    return null;
                }
                Info info = new Info();
                info.channel = "level_end".equals(scene) ? ADApi.CHANNEL_PANGOLIN : "unregistered";
                info.adType = ADConstant.AD_TYPE_VIDEO;
                info.slotId = "scene_video";
                return info;
            }
        });
        ADApi.getApi().loadAdByScene("level_end", recorder);
        ADApi.getApi().loadAdByScene("main_menu", recorder);
        ADApi.getApi().loadAdByScene("shop", recorder);
        idle();
        // Both failures, the unknown scene and the unregistered channel, are expected as 102 with
        // the same message, and ahead of level_end's success although it was called first.
        assertEquals(Arrays.asList("load  102 can not fount ad scene", "load  102 can not fount ad scene",
                "load scene_video 0 success"), recorder.events);
    }

    @Test
    public void autoLoadTakesChannelFromServerConfig() {
        ADApi.getApi().setHttpProxy(new OnHttpProxy() {
            @Override
            public void onRequest(String url, OnProxyResult result) {
                // The proxy answers synchronously: only a URL ending in app_id=app_1 gets the
                // JSON, any other gets null as a failed request would.
                result.onResult(url.endsWith("app_id=app_1") ? "{\"result\":1,\"ad_product\":3,\"ad_priority\":[3,2]}" : null);
            }
        });
        ADApi.getApi().setAppId("app_1");
        Map<String, String> slots = new HashMap<>();
        slots.put(ADApi.CHANNEL_KWAI, "kwai_reward");
        slots.put(ADApi.CHANNEL_PANGOLIN, "auto_reward");
        ADApi.loadADAutoByType(ADConstant.AD_TYPE_REWARD_VIDEO, slots, null, recorder);
        ADApi.loadADAutoByType(ADConstant.AD_TYPE_BANNER, Collections.singletonMap(ADApi.CHANNEL_PANGOLIN, ""), null, recorder);
        ADApi.loadADAutoByType(ADConstant.AD_TYPE_VIDEO, Collections.singletonMap(ADApi.CHANNEL_KWAI, "kwai_video"), null, recorder);
        idle();
        // Expected answers: the banner's empty slot fails as "slotId is null", the video whose
        // only slot is for CHANNEL_KWAI fails as "impl is null" since no such channel is
        // registered, and the reward video loads its Pangolin slot.
        assertEquals(Arrays.asList("load  102 slotId is null", "load  102 impl is null", "load auto_reward 0 success"), recorder.events);
        // The saved value is three channel names joined by ':', one for ad_product and then one
        // per ad_priority entry, in that order.
        assertEquals("bytedance:bytedance:kwai", AppUtil.getSPFrom(activity, "KEY_AD_CHANNEL"));
    }

    @Test
    public void secondLoadWithinWindowIsDroppedUntilItPasses() {
        ADApi.getApi().loadAdByType("window_1", ADConstant.AD_TYPE_INTERACTION, null, recorder);
        // The identical second load inside the window is expected to get no answer at all, not a
        // failure.
        ADApi.getApi().loadAdByType("window_1", ADConstant.AD_TYPE_INTERACTION, null, recorder);
        idle();
        assertEquals(Collections.singletonList("load window_1 0 success"), recorder.events);
        ADApi.getApi().setTimeout(1);
        // With the timeout at 1 and 2 s of looper time passed, the window is over, so the same
        // load is answered again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ADApi.getApi().loadAdByType("window_1", ADConstant.AD_TYPE_INTERACTION, null, recorder);
        idle();
        assertEquals(Arrays.asList("load window_1 0 success", "load window_1 0 success"), recorder.events);
    }

    @Test
    public void shownAdReportsBackgroundAndForeground() {
        loadAndShow(ADConstant.AD_TYPE_BANNER, "life_banner", null);
        // Cleared so only the lifecycle reports below are compared.
        recorder.reports.clear();
        // pause and stop are expected to report show_background, restart and resume
        // show_foreground, both with the shown banner's type 0.
        controller.pause().stop();
        controller.restart().resume();
        assertEquals(Arrays.asList("allin_sdk_ad_show_background 0", "allin_sdk_ad_show_foreground 0"), recorder.reports);
    }

    @Test
    public void deviceIdIsReadOnceReadPhoneStateIsGranted() {
        TelephonyManager telephony = ADApi.getApi().getContext().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("861234567890123");
        // With the permission denied, requestImei is expected to return true for five calls and
        // false from the sixth on.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        for (int i = 0; i < 5; i++) {
            assertTrue(ADApi.getApi().requestImei());
        }
        assertFalse(ADApi.getApi().requestImei());
        // The permission requested from the activity is expected to be READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(telephony).setReadPhoneStatePermission(true);
        // Once granted, getDeviceId is expected to read the IMEI set on the telephony shadow.
        assertEquals("861234567890123", ADApi.getApi().getDeviceId());
    }
}
