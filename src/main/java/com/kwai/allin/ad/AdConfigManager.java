/*
 * Singleton that refreshes the server ad configuration on every getServerConfig call, through the
 * registered listener or else a DefaultConfig, and returns whatever config that refresh left.
 */
package com.kwai.allin.ad;

import com.kwai.allin.ad.base.Log;

public class AdConfigManager {
    private static AdConfigManager manager = new AdConfigManager();
    private ConfigChangeListener listener;
    private ConfigChannel config;
    private ConfigChangeListener def = new DefaultConfig();

    public static AdConfigManager getInstance() {
        return manager;
    }

    public ConfigChannel getServerConfig() {
        updateConfig();
        return config;
    }

    public void registerListener(ConfigChangeListener l) {
        listener = l;
    }

    void updateConfig() {
        if (listener != null) {
            listener.updateConfigImpl();
        } else {
            def.updateConfigImpl();
        }
    }

    public static abstract class ConfigChangeListener {
        /**
         * Writes the result into the singleton's config; if updateConfig throws, the exception is
         * logged and the previous config is kept.
         */
        private void updateConfigImpl() {
            try {
                AdConfigManager.getInstance().config = updateConfig();
            } catch (Exception e) {
                Log.d("ad", "updateConfig:" + e);
            }
        }

        public abstract ConfigChannel updateConfig();
    }
}
