/*
 * One shared instance serves every request. onRequest starts a new thread per call and hands get's
 * answer to the result on that worker thread, not the main thread, so a result that touches views
 * has to move to the UI thread itself.
 */
package com.kwai.allin.ad.base;

import com.kwai.allin.ad.OnHttpProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The built-in OnHttpProxy: a GET on a background thread, whose body, or null on any failure,
 * goes to the result.
 */
public class HttpUtil implements OnHttpProxy {
    private static final HttpUtil INSTANCE = new HttpUtil();

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    @Override
    public void onRequest(final String url, final OnProxyResult result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                result.onResult(get(url));
            }
        }, "allin-http").start();
    }

    private static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 s, so a dead host fails after about 10 s to connect, or 10 s
            // per stalled read; either expiry lands in the catch and yields null.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // HttpURLConnection throws here for an error status (400 and up), so such a reply also
            // ends as null rather than as its body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Failures are logged only at debug level, and the result sees just null, with no
            // cause.
            Log.d("HttpUtil", url + ":" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
