/*
 * Holds one request's trace. Constants give event keys and the display names of the measured
 * phases. networkEventsMap records when each event happened, keyed by name with no order kept.
 * traceItemList is a LinkedHashMap, so phases come back in the order they were put. Both maps are
 * final and returned live, so callers fill them directly.
 */
package com.brivitro.framework.zmas.base.net.interceptor.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求各阶段的事件名与耗时名
 */
public class NetworkTraceBean {

    /**
     * Start and end keys come in pairs for eight phases, running from callStart through
     * responseBodyEnd.
     */
    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String CONNECT_END = "connectEnd";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * One display name per phase; Total Time pairs with the call start and end rather than a
     * single step.
     */
    public static final String TRACE_NAME_TOTAL = "Total Time";
    public static final String TRACE_NAME_DNS = "DNS";
    public static final String TRACE_NAME_SECURE_CONNECT = "Secure Connect";
    public static final String TRACE_NAME_CONNECT = "Connect";
    public static final String TRACE_NAME_REQUEST_HEADERS = "Request Headers";
    public static final String TRACE_NAME_REQUEST_BODY = "Request Body";
    public static final String TRACE_NAME_RESPONSE_HEADERS = "Response Headers";
    public static final String TRACE_NAME_RESPONSE_BODY = "Response Body";

    private String url;
    private String method;
    /**
     * Stays 0 until setStatusCode is called.
     */
    private int statusCode;
    // 各事件发生的时间点
    private final Map<String, Long> networkEventsMap = new HashMap<>();
    // 各阶段耗时
    private final Map<String, Long> traceItemList = new LinkedHashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The live map, not a copy; writes through it change this bean.
     */
    public Map<String, Long> getNetworkEventsMap() {
        return networkEventsMap;
    }

    /**
     * Despite the name this is a map, and it iterates in insertion order.
     */
    public Map<String, Long> getTraceItemList() {
        return traceItemList;
    }
}
