/*
 * Runs HttpMannanger against a local JDK HttpServer. Each test gets a fresh server on a free port
 * and calls the client through await. await turns whichever callback fires into a string, such as
 * "ok:" plus the body, and checks that it fires on the main thread.
 */
package com.tdpanda.npclib.www.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpMannangerTest {

    private HttpServer server;
    private String base;
    private String posted;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok.php", exchange -> {
            // The handler stores the raw request body so the test can check how the form was
            // encoded.
            posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "{\"J_return\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gone.php", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** 200: the body reaches onBackListenerSuceesse on the main thread; a POST sends the form. */
    @Test
    public void okAnswerGivesBody() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Map<String, String> form = new HashMap<>();
        form.put("keyword", "生日");
        assertEquals("ok:{\"J_return\":true}", await(cb -> HttpMannanger.getSafeFromPost(ctx, base + "/ok.php", form, cb)));
        // The form value goes out URL-encoded as its UTF-8 bytes.
        assertEquals("keyword=%E7%94%9F%E6%97%A5", posted);
        assertEquals("ok:{\"J_return\":true}", await(cb -> HttpMannanger.getHttp(base + "/ok.php", cb)));
    }

    /** Another status goes to onBackListenerFailer, a failed connection to onBackListenerSafeNetError. */
    @Test
    public void errorsGoToTheirCallbacks() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("failer:服务器响应失败：404", await(cb -> HttpMannanger.getSafeHttp(ctx, base + "/gone.php", cb)));
        // Stopping the server first makes the next request fail to connect, and that failure is
        // expected to reach the network-error callback.
        server.stop(0);
        assertEquals("neterror:网络连接失败，请检查网络", await(cb -> HttpMannanger.getSafeHttp(ctx, base + "/ok.php", cb)));
    }

    private interface Call {
        void start(HttpCallBack cb);
    }

    private static String await(Call call) throws InterruptedException {
        // A one-slot array is used because the anonymous callback can only write into an
        // effectively final variable.
        final String[] result = new String[1];
        call.start(new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object body) {
                check("ok:" + body);
            }

            @Override
            public void onBackListenerFailer(Object msg) {
                check("failer:" + msg);
            }

            @Override
            public void onBackListenerSafeNetError(Object msg) {
                check("neterror:" + msg);
            }

            private void check(String s) {
                // Callbacks must arrive on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                result[0] = s;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Robolectric runs main-looper tasks only when the looper is idled. This loop idles it
        // every 10 ms until a callback has stored a result or 10 seconds pass; on timeout null is
        // returned and the caller's assertEquals fails.
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }
}
