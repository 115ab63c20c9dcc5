/*
 * Default source of the server ad configuration. It requests a URL built from the app id, through
 * the app's HTTP proxy when one is set and the app id is non-empty, otherwise through HttpUtil.
 * The result callback parses the JSON reply into a ConfigChannel and stores it.
 */
package com.kwai.allin.ad;

import android.text.TextUtils;

import com.kwai.allin.ad.base.HttpUtil;
import com.kwai.allin.ad.base.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultConfig extends AdConfigManager.ConfigChangeListener {
    private ConfigChannel mChannel;

    @Override
    public ConfigChannel updateConfig() {
        String url = "https://open.allin.example/app/ad/drift?app_id=" + ADApi.mAppId;
        if (ADApi.getApi().getHttpProxy() != null && !TextUtils.isEmpty(ADApi.mAppId)) {
            ADApi.getApi().getHttpProxy().onRequest(url, mResultCallBack);
        } else {
            HttpUtil.getInstance().onRequest(url, mResultCallBack);
        }
        // Returns the channel stored by the latest callback that has already run, which holds this
        // request's result only if the callback ran before the request call returned.
        return mChannel;
    }

    private OnHttpProxy.OnProxyResult mResultCallBack = new OnHttpProxy.OnProxyResult() {
        @Override
        public void onResult(String result) {
            // A failed parse stores null, replacing any earlier config.
            mChannel = parseResult(result);
        }
    };

    private ConfigChannel parseResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // A missing result field reads as 0 and is treated like any non-1 value: the raw
                // reply is logged and null is returned.
                if (1 == obj.optInt("result")) {
                    ConfigChannel channel = new ConfigChannel();
                    channel.defChannel = parseChannel(obj.optInt("ad_product"));
                    JSONArray array = obj.optJSONArray("ad_priority");
                    // Without a non-empty priority array, defaultList is not set here.
                    if (array != null && array.length() > 0) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(parseChannel(array.optInt(i)));
                        }
                        channel.defaultList = list;
                    }
                    return channel;
                } else {
                    Log.d("AdConfig", result);
                }

            } catch (Exception e) {
                Log.e("AdConfig", "" + (e.getMessage()));
            }
        } else {
            Log.d("AdConfig", "result:null");
        }
        return null;
    }

    private String parseChannel(int ad_product) {
        try {
            // Codes 2 through 5 map to fixed channel strings. Any other code, including the 0 that
            // optInt gives for missing or non-numeric entries, yields an empty string; e.g.
            // priorities [3, 9] become the code-3 string and "".
            if (2 == ad_product) {
                return "kwai";
            } else if (3 == ad_product) {
                return "bytedance";
            } else if (4 == ad_product) {
                return "gdt";
            } else if (5 == ad_product) {
                return "sigmob";
            }
        } catch (Exception e) {

        }
        return "";
    }
}
