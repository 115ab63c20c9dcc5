package com.kwai.allin.ad;

/**
 * Given by the library's caller to ADApi.setSceneListener: the ad to load for each scene, or null
 * for a scene it does not know.
 */
public interface SceneListener {
    /**
     * Null, or an Info whose channel is not registered, fails the load with code 102.
     */
    Info getInfo(String scene);

    class Info {
        public String channel;
        public int adType;
        public String slotId;
    }
}
