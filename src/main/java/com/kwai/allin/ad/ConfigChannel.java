package com.kwai.allin.ad;

import java.util.List;

/**
 * The channel per ad type that a caller gives ADApi.setConfig, and the server's channel order
 * that DefaultConfig parses.
 */
public class ConfigChannel {
    public String defChannel;
    public List<String> defaultList;
    public String rewardVideo;
    public String video;
    public String banner;
    public String interaction;

    /**
     * Only video, banner and interaction have getters; the other fields are read directly.
     */
    public String getVideo() {
        return video;
    }

    public String getBanner() {
        return banner;
    }

    public String getInteraction() {
        return interaction;
    }
}
