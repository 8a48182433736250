/*
 * Records timing for each OkHttp call. factory() gives every Call its own listener, which takes a
 * fresh traceId at callStart and stamps each lifecycle phase with SystemClock.elapsedRealtime()
 * into the NetworkTraceBean that NetworkTraceStore holds under that id. When the call ends or
 * fails, fillTraceItems turns start/end pairs into per-phase durations if the shared StethoHelper
 * reporter is enabled. reportTrace then builds a summary and sends it to CatTracker when the hang
 * monitor is on and the host is not whitelisted. Nothing is recorded while both the reporter and
 * the hang monitor are off.
 */
package com.brivitro.framework.zmas.base.net.interceptor.stetho;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.base.net.interceptor.data.NetworkTraceBean;
import com.brivitro.framework.zmas.base.net.interceptor.data.NetworkTraceStore;
import com.brivitro.framework.zmas.base.util.JsonUtil;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.base.util.NetworkUtils;
import com.brivitro.framework.zmas.cat.CatTracker;
import com.brivitro.framework.zmas.manager.ZmasManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <Pre>
 * 基于OkHttp事件记录每次请求各阶段的时间点，请求结束后统计各阶段耗时并上报。
 * 时间相关使用{@link SystemClock#elapsedRealtime()}。
 * </Pre>
 */
public class NetworkTraceEventListener extends EventListener {

    /**
     * This counter is static, so ids are unique across every listener in the process and run 0, 1,
     * 2... in the order calls start.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Assigned in callStart. Every record and report method looks up its bean by this id, so it
     * must be set before any other hook runs, which OkHttp's event order provides.
     */
    private String traceId;
    /**
     * The StethoHelper singleton. Its enabled flag gates only the per-phase durations, not the
     * hang-monitor report.
     */
    private final NetworkReporter reporter;

    public NetworkTraceEventListener() {
        super();
        this.reporter = StethoHelper.getInstance();
    }

    /**
     * Each duration comes from NetworkUtils.durationBetween over a start key and an end key in the
     * events map, and is stored under its TRACE_NAME key. A phase the call skipped, such as the
     * TLS handshake on plain HTTP or DNS on a reused connection, never had its keys stamped.
     */
    private void fillTraceItems() {
        if (reporter.isEnabled()) {
            NetworkTraceBean networkTraceBean = NetworkTraceStore.getInstance().getTraceBean(traceId);
            if (networkTraceBean == null) {
                return;
            }
            Map<String, Long> networkEventsMap = networkTraceBean.getNetworkEventsMap();

            Map<String, Long> traceItemList = networkTraceBean.getTraceItemList();
            traceItemList.put(NetworkTraceBean.TRACE_NAME_TOTAL,
                    NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END));

            traceItemList.put(NetworkTraceBean.TRACE_NAME_DNS,
                    NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));

            traceItemList.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT,
                    NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));

            traceItemList.put(NetworkTraceBean.TRACE_NAME_CONNECT,
                    NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));

            traceItemList.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS,
                    NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END));

            traceItemList.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY,
                    NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END));

            traceItemList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS,
                    NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));

            traceItemList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY,
                    NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END));
        }

        // Runs whether or not the reporter is enabled, because the hang-monitor report reads the
        // raw events map rather than the durations filled above.
        reportTrace();
    }

    public static Factory factory() {
        return new Factory() {

            @Override
            public EventListener create(Call call) {
                return new NetworkTraceEventListener();
            }
        };
    }

    private void recordEvent(String eventName) {
        // Timestamps feed both the duration fill and the hang-monitor report, so either switch
        // turns recording on. When the store has no bean for this id, the event is dropped.
        if (reporter.isEnabled() || ZmasManager.getInstance().isHangMonitorOn()) {
            NetworkTraceBean networkTraceBean = NetworkTraceStore.getInstance().getTraceBean(traceId);
            if (networkTraceBean == null) {
                return;
            }
            // Map.put overwrites, so a repeated event such as a retried connect keeps only its
            // latest timestamp.
            networkTraceBean.getNetworkEventsMap().put(eventName, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Method, status and URL are kept on the bean for reportTrace, which uses the URL for host and
     * path and the status for the success flag.
     */
    private void recordMethod(String method) {
        if (reporter.isEnabled() || ZmasManager.getInstance().isHangMonitorOn()) {
            NetworkTraceStore.getInstance().getTraceBean(traceId).setMethod(method);
        }
    }

    private void recordStatusCode(int code) {
        if (reporter.isEnabled() || ZmasManager.getInstance().isHangMonitorOn()) {
            NetworkTraceStore.getInstance().getTraceBean(traceId).setStatusCode(code);
        }
    }

    private void recordUrl(String url) {
        if (reporter.isEnabled() || ZmasManager.getInstance().isHangMonitorOn()) {
            NetworkTraceStore.getInstance().getTraceBean(traceId).setUrl(url);
        }
    }

    private void reportTrace() {
        NetworkTraceBean networkTraceBean = NetworkTraceStore.getInstance().getTraceBean(traceId);
        if (networkTraceBean == null) {
            return;
        }
        String host = InterceptorUtil.getHost(networkTraceBean.getUrl());
        if (ZmasManager.getInstance().matchesWhiteList(host)) {
            // 该域名不上报
            return;
        }

        // Only the hang monitor triggers the CatTracker event. With only the reporter enabled, the
        // durations stay on the bean and nothing is sent from here.
        if (ZmasManager.getInstance().isHangMonitorOn()) {
            Map<String, Long> networkEventsMap = networkTraceBean.getNetworkEventsMap();
            final Map<String, Object> data = new HashMap<>(7);

            data.put("method ", networkTraceBean.getMethod());
            // responseTime spans from response headers start to response body end. clientTime
            // spans from call start to response headers start.
            data.put("responseTime", NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_BODY_END));
            data.put("clientTime", NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.CALL_START, NetworkTraceBean.RESPONSE_HEADERS_START));
            data.put("dnsTime", NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));
            data.put("tcpTime", NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));
            data.put("sslTime", NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));
            // fpTime spans from the end of the request body to the first response header. A call
            // with no request body never stamps REQUEST_BODY_END, so this value is whatever
            // durationBetween gives for a missing key.
            data.put("fpTime", NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.REQUEST_BODY_END, NetworkTraceBean.RESPONSE_HEADERS_START));
            data.put("domain", host);
            data.put("totalTime", NetworkUtils.durationBetween(networkEventsMap, NetworkTraceBean.CALL_START, NetworkTraceBean.RESPONSE_BODY_END));

            // True only for statuses 200 through 299: 204 gives true, while 304 and 404 give
            // false.
            data.put("success", networkTraceBean.getStatusCode() >= HttpURLConnection.HTTP_OK
                    && networkTraceBean.getStatusCode() < HttpURLConnection.HTTP_MULT_CHOICE);
            // 事件名为 method:path（path不含参数），部分域名只用 method:*
            String path = ZmasManager.getInstance().matchesBlackList(host)
                    ? networkTraceBean.getMethod() + ":*"
                    : networkTraceBean.getMethod() + ":" + InterceptorUtil.getPath(networkTraceBean.getUrl());
            CatTracker.getInstance().reportEventLog(path, data);

            Logger.log("Lego_ZMAS_NetworkReporter", "完成一条网络请求事件埋点，URL:" + networkTraceBean.getUrl() + "；data:" + JsonUtil.toJson(data));
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // callEnd and callFailed both stamp CALL_END and then summarise, so failed calls are also
        // reported, with times measured up to the failure.
        recordEvent(NetworkTraceBean.CALL_END);
        fillTraceItems();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        recordEvent(NetworkTraceBean.CALL_END);
        fillTraceItems();
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // The id is assigned before anything is recorded, because each record call looks up its
        // bean by it.
        this.traceId = String.valueOf(requestCounter.getAndIncrement());
        this.recordEvent(NetworkTraceBean.CALL_START);
        // URL and method are stored at the start, so reportTrace can build the event name even
        // when the call fails before any response arrives.
        recordUrl(call.request().url().toString());
        recordMethod(call.request().method());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEvent(NetworkTraceBean.CONNECT_END);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // A failed connect also stamps CONNECT_END, so the connect time covers the failed attempt.
        // A later attempt overwrites both the start and end stamps.
        recordEvent(NetworkTraceBean.CONNECT_END);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEvent(NetworkTraceBean.CONNECT_START);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEvent(NetworkTraceBean.DNS_END);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordEvent(NetworkTraceBean.DNS_START);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        recordEvent(NetworkTraceBean.REQUEST_BODY_END);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordEvent(NetworkTraceBean.REQUEST_BODY_START);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEvent(NetworkTraceBean.REQUEST_HEADERS_END);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordEvent(NetworkTraceBean.REQUEST_HEADERS_START);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        recordEvent(NetworkTraceBean.RESPONSE_BODY_END);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        recordEvent(NetworkTraceBean.RESPONSE_BODY_START);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        recordEvent(NetworkTraceBean.RESPONSE_HEADERS_END);
        // This is the only place the status is set. A call that fails before response headers
        // arrive leaves the bean's status unchanged, and the success check in reportTrace reads
        // that unchanged value.
        recordStatusCode(response.code());
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordEvent(NetworkTraceBean.RESPONSE_HEADERS_START);
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        recordEvent(NetworkTraceBean.SECURE_CONNECT_END);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordEvent(NetworkTraceBean.SECURE_CONNECT_START);
    }
}
