/*
 * Robolectric checks on the RN network module against a real loopback HTTP server. The server
 * records the raw query and body of each request, for the send helper's GET and POST cases to
 * assert on. Each case gets its own server, started before it and stopped after it. The info cases
 * shape the connectivity and WiFi shadows and capture the map that info hands to its callback.
 */
package com.brivitro.framework.zrn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.brivitro.framework.tools.AppUtils;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.AppBackend;

/**
 * A page sends a millisecond timestamp through ZRNNetwork.request; the server gets it as sent.
 * ZRNNetwork.info tells the page the kind of network it is on, and the WiFi's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNNetworkTest {

    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes them and the test thread reads them
     * after the promise settles.
     */
    private volatile String query;
    private volatile String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back through getAddress when the
        // URL is built. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path lands here. The raw query and UTF-8 body are kept for the assertions, and a
        // fixed JSON answer with status true is returned.
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "{\"status\":true}".getBytes(StandardCharsets.UTF_8);
            // The declared length matches the bytes written next, so the client reads the whole
            // answer.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Delay 0 stops at once, so the next case binds a fresh server.
        server.stop(0);
    }

    private void send(String method) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Tools such as NetworkUtils read the application from AppUtils, so it is set before the
        // module is made.
        AppUtils.setApp(app);
        RNNetwork network = new RNNetwork(new ReactApplicationContext(app));
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/track";
        SettledPromise promise = new SettledPromise();
        // The time comes in as a double, as numbers from a page do. Java's Double.toString would
        // print it as 1.7E12, but the server must see 1700000000000.
        network.request(JavaOnlyMap.of("url", url, "method", method, "params", JavaOnlyMap.of("time", 1700000000000.0)), promise);
        // Waits for the promise to settle. The answer map then prints as {status=true}.
        AppBackend.waitFor(() -> promise.value != null);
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

    /** NetworkUtils reads the application that AppUtils got first, which may be an earlier test's. */
    private ReadableMap info(int type, int subtype) {
        Application app = AppUtils.getApplication();
        // Makes the given type and subtype the connected active network on the application
        // AppUtils holds.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        Object[] answer = new Object[1];
        // info reports through a callback, and the map is its first argument.
        new RNNetwork(new ReactApplicationContext(app)).info(args -> answer[0] = args[0]);
        return (ReadableMap) answer[0];
    }

    @Test
    public void infoGivesTheNetworkTypeAndWifiName() {
        AppUtils.setApp(RuntimeEnvironment.getApplication());
        // This SSID is what the module must report as the WiFi name.
        WifiInfo wifi = new WifiInfo.Builder().setSsid("office".getBytes(StandardCharsets.UTF_8)).build();
        shadowOf((WifiManager) AppUtils.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ReadableMap onWifi = info(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("wifi", onWifi.getString("type"));
        assertEquals("office", onWifi.getString("wifiName"));

        // On LTE the type is wwan, and the map leaves out the wifiName key entirely.
        ReadableMap onMobile = info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("wwan", onMobile.getString("type"));
        assertFalse(onMobile.hasKey("wifiName"));
    }
}
