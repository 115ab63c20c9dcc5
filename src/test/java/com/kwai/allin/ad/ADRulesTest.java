/*
 * Drives the listener, config and lifecycle helpers directly and checks what reaches a Recorder,
 * which takes the caller callbacks and also serves as the report sink installed before each test.
 * Each listener test idles the main looper before asserting, so that callbacks posted there have
 * been delivered. The config test swaps an HTTP proxy into the shared ADApi and clears it at the
 * end. The lifecycle test feeds activity events to one LifeListener and compares the callbacks it
 * fires.
 */
package com.kwai.allin.ad;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the ad jobs rest on: what the listeners report and deliver, what DefaultConfig accepts,
 * and when LifeUtil counts the app as in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ADRulesTest {
    private final Recorder recorder = new Recorder();

    /**
     * ADApi.getApi() is shared across tests, so the sink is set again before each one; JUnit
     * builds a new test instance, and with it a fresh Recorder, for every test.
     */
    @Before
    public void setReport() {
        ADApi.getApi().setReport(recorder);
    }

    /**
     * Runs the tasks queued on Robolectric's paused main looper; assertions come after it so that
     * posted callbacks have been delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadIsReportedByCodeAndAlwaysDelivered() {
        // Three outcomes for ad type 0. Success is reported as a load result, the invalid-params
        // code produces no report and the failure code a load failure. All three still reach
        // onAdLoad, carrying codes 0, 102 and 101.
        recorder.onAdDidLoad(0, 0, "bytedance", "rule_load", ADCode.SUCCESS, "success", null);
        recorder.onAdDidLoad(0, 0, "bytedance", "rule_load", ADCode.INVALID, "params INVALID", null);
        recorder.onAdDidLoad(0, 0, "bytedance", "rule_load", ADCode.FAIL, "fail", null);
        idle();
        assertEquals(Arrays.asList("allin_sdk_ad_load_result 0", "allin_sdk_ad_load_failure 0"), recorder.reports);
        assertEquals(Arrays.asList("load rule_load 0 success", "load rule_load 102 params INVALID", "load rule_load 101 fail"),
                recorder.events);
    }

    @Test
    public void oneClosePerShow() {
        recorder.onAdDidShow(1, 0, "bytedance", "rule_close");
        recorder.onAdDidClose(1, 0, "bytedance", "rule_close");
        // A second close with no show in between is expected to be dropped, so these five calls
        // yield four events.
        recorder.onAdDidClose(1, 0, "bytedance", "rule_close");
        recorder.onAdDidShow(1, 0, "bytedance", "rule_close");
        recorder.onAdDidClose(1, 0, "bytedance", "rule_close");
        idle();
        assertEquals(Arrays.asList("show", "close", "show", "close"), recorder.events);
    }

    @Test
    public void videoCompletionIsCompleteSkipOrFailure() {
        // Each completion code maps to its own report action for ad type 2: complete, skip or
        // failure. onAdCompletion receives the code itself: 0, 104 and 105.
        recorder.onAdDidCompletion("rule_video", 2, 0, "bytedance", ADCode.SUCCESS, "success");
        recorder.onAdDidCompletion("rule_video", 2, 0, "bytedance", ADCode.VIDEO_SKIP, "video skip");
        recorder.onAdDidCompletion("rule_video", 2, 0, "bytedance", ADCode.VIDEO_INVALID, "video play invalid");
        idle();
        assertEquals(Arrays.asList("allin_sdk_ad_show_complete 2", "allin_sdk_ad_show_skip 2", "allin_sdk_ad_show_failure 2"),
                recorder.reports);
        assertEquals(Arrays.asList("complete 0", "complete 104", "complete 105"), recorder.events);
    }

    @Test
    public void defaultConfigTakesOnlyJsonWithResultOne() {
        final String[] answer = {"not json"};
        ADApi.getApi().setAppId("app_rules");
        // The proxy answers synchronously with whatever answer[0] holds, so changing it between
        // updateConfig calls feeds each call a different response.
        ADApi.getApi().setHttpProxy(new OnHttpProxy() {
            @Override
            public void onRequest(String url, OnProxyResult result) {
                result.onResult(answer[0]);
            }
        });
        DefaultConfig config = new DefaultConfig();
        // Unparseable text yields null, and so does valid JSON whose result is 0. Only result 1
        // gives a ConfigChannel, where ad_product 4 is expected to come out as default channel gdt
        // with no default list.
        assertNull(config.updateConfig());
        answer[0] = "{\"result\":0,\"ad_product\":3}";
        assertNull(config.updateConfig());
        answer[0] = "{\"result\":1,\"ad_product\":4}";
        ConfigChannel channel = config.updateConfig();
        assertEquals("gdt", channel.defChannel);
        assertNull(channel.defaultList);
        // Clears the proxy on the shared ADApi so later tests don't get these canned answers.
        ADApi.getApi().setHttpProxy(null);
    }

    @Test
    public void backgroundOnlyWhenEveryActivityStops() {
        Activity root = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(Activity.class).get();
        final List<String> events = new ArrayList<>();
        LifeUtil.LifeListener listener = new LifeUtil.LifeListener(root) {
            @Override
            public void onBackground() {
                events.add("background");
            }

            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackFromDesktop() {
                events.add("back from desktop");
            }
        };
        listener.setPosId("rule_life");
        // Stopping an activity other than the one the listener was built with fires nothing.
        listener.onActivityCreate(other);
        listener.onActivityStop(other);
        assertEquals(new ArrayList<String>(), events);
        // Expected trace: the root stop gives background and the first resume gives foreground;
        // the repeated resume adds nothing and the next stop gives background again. Once other is
        // destroyed, the resume is reported as back from desktop rather than foreground.
        listener.onActivityStop(root);
        listener.onActivityResume(root);
        listener.onActivityResume(root);
        listener.onActivityStop(root);
        listener.onActivityDestroy(other);
        listener.onActivityResume(root);
        assertEquals(Arrays.asList("background", "foreground", "background", "back from desktop"), events);
    }
}
