/*
 * Records a network request of type "network". The constants are key names for callers building
 * the metrics map.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 网络相关数据采集
 */
public class NetworkTask extends BaseTask {

    public static final String RESPONSE_TIME = "responseTime";
    public static final String CLIENT_TIME = "clientTime";
    public static final String DNS_TIME = "dnsTime";
    public static final String TCP_TIME = "tcpTime";
    public static final String SSL_TIME = "sslTime";
    public static final String FP_TIME = "fpTime";
    public static final String METHOD = "method ";
    public static final String DOMAIN = "domain";
    public static final String SUCCESS = "success";
    public static final String TOTAL_TIME = "totalTime";

    private final Map<String, Object> extras;

    public NetworkTask(String moduleId, String messageId, Map<String, Object> kvMap) {
        // The caller's map is not passed up, so it is neither merged with extras nor changed at
        // construction. Only its reference is kept, and its entries are copied in at run time
        // after the shared keys, so they override them: a "net" entry replaces the network type.
        super(moduleId, messageId, "network",  null);
        this.extras = kvMap;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        if (this.extras != null) {
            data.putAll(this.extras);
        }
    }
}
