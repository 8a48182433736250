/*
 * Runs RNNetwork.request against an in-process HttpServer on the loopback address and checks that
 * a large numeric parameter arrives unchanged, for GET and for POST. The server is created fresh
 * for each test. Its handler records the raw query and the request body in volatile fields,
 * because it runs on the server's own thread, and answers with a small JSON object. send builds
 * the request map, waits for the SettledPromise to settle and checks the parsed reply. Each test
 * then inspects what the server received.
 */
package com.brivitro.framework.zrn.modules;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brivitro.framework.tools.AppUtils;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.AppBackend;

/** A page sends a millisecond timestamp through ZRNNetwork.request; the server gets it as sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNNetworkTest {

    private HttpServer server;
    private volatile String query;
    private volatile String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which send reads back through getAddress when
        // it builds the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "{\"status\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void send(String method) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setApp(app);
        RNNetwork network = new RNNetwork(new ReactApplicationContext(app));
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/track";
        SettledPromise promise = new SettledPromise();
        // The timestamp is passed as a double, the form a JavaScript number takes on the bridge.
        // The tests expect it written as the integer 1700000000000, not in exponent form such as
        // 1.7E12.
        network.request(JavaOnlyMap.of("url", url, "method", method, "params", JavaOnlyMap.of("time", 1700000000000.0)), promise);
        // A rejection also sets value and ends the wait; the next assertion then fails and shows
        // the rejection text.
        AppBackend.waitFor(() -> promise.value != null);
        // The JSON reply is expected back as a map, whose string form puts = between key and
        // value.
        assertEquals("{status=true}", String.valueOf(promise.value));
    }

    @Test
    public void timestampParamOfGetReachesServerWhole() throws Exception {
        send("GET");
        assertEquals("time=1700000000000", query);
    }

    @Test
    public void timestampParamOfPostReachesServerWhole() throws Exception {
        send("POST");
        assertEquals("{\"time\":1700000000000}", body);
    }
}
