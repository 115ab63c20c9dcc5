/*
 * Implements every caller callback by appending a short text line to events, and the report sink
 * by appending the action and its ad_type to reports. Tests then compare both lists with expected
 * sequences.
 */
package com.kwai.allin.ad;

import com.kwai.allin.ad.base.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A caller's listener and report sink that write down what reaches them.
 */
class Recorder extends OnADSceneListener implements Log.Report {
    final List<String> events = new ArrayList<>();
    final List<String> reports = new ArrayList<>();
    ADHandler handler;

    @Override
    public void report(String action, Map<String, String> params) {
        // Only the ad_type parameter is kept, so a report is told apart by action and ad type
        // alone.
        reports.add(action + " " + params.get("ad_type"));
    }

    @Override
    public void onAdLoad(String channel, String id, int code, String error, ADHandler handler) {
        events.add("load " + id + " " + code + " " + error);
        // Overwritten on each load, so it holds the most recent handler; tests that pass null
        // leave it null.
        this.handler = handler;
    }

    @Override
    public void onAdShow(String channel, String id) {
        events.add("show");
    }

    @Override
    public void onAdClick(String channel, String id) {
        events.add("click");
    }

    @Override
    public void onAdClose(String channel, String id) {
        events.add("close");
    }

    @Override
    public void onAdCompletion(String channel, int code, String msg) {
        events.add("complete " + code);
    }

    @Override
    public void onAdReward(String channel, String id, int code, String msg) {
        events.add("reward " + code);
    }
}
