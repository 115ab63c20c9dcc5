/*
 * Checks HttpUtil's GET path against a local JDK HttpServer whose handler echoes the request's
 * query string inside a JSON body. The expected body shows both that the response is passed
 * through unchanged and that the query reached the server. After the server stops, the same
 * request is expected to answer null. get() turns the asynchronous callback into a blocking call.
 */
package com.kwai.allin.ad.base;

import com.kwai.allin.ad.OnHttpProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private static String get(String url) throws InterruptedException {
        // The "no answer" default survives only if the callback never runs, which the latch
        // assertion below turns into a failure after 15 seconds.
        final String[] body = {"no answer"};
        final CountDownLatch done = new CountDownLatch(1);
        HttpUtil.getInstance().onRequest(url, new OnHttpProxy.OnProxyResult() {
            @Override
            public void onResult(String result) {
                body[0] = result;
                done.countDown();
            }
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        return body[0];
    }

    @Test
    public void getPassesBodyOnAndNullWhenNothingAnswers() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/ad/drift", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = ("{\"result\":1,\"query\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/ad/drift?app_id=app_1";
        try {
            assertEquals("{\"result\":1,\"query\":\"app_id=app_1\"}", get(url));
        } finally {
            // Stopping in finally frees the port even when the assertion fails; the request after
            // it then finds nothing listening.
            server.stop(0);
        }
        assertNull(get(url));
    }
}
