/*
 * Pluggable HTTP fetch that delivers a URL's response text to a callback.
 */
package com.kwai.allin.ad;

public interface OnHttpProxy {
    void onRequest(String url, OnProxyResult result);

    interface OnProxyResult {
        void onResult(String result);
    }
}
