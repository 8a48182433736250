/*
 * Serializable carrier for one tracking record. It has the same message, module, type, metric key,
 * report time and data fields as the stored entity, but no row id, upload status or send count.
 * @Keep stops code shrinking from removing or renaming it, so field names stay stable for
 * reflection-based serializers.
 */
package com.brivitro.framework.zmas.cat.net.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * 打点业务数据包装类
 */
@Keep
public class TrackBean implements Serializable {
    /**
     * 事件id
     */
    private String messageId;
    /**
     * 模块id
     */
    private String moduleId;
    /**
     * 事件类型
     */
    private String type;
    /**
     * 指标key
     */
    private String metricKey;
    /**
     * 上报时间
     */
    private long reportTime;

    /**
     * Declared only as Map, so Java serialization of the bean succeeds only when the actual map
     * and all of its values are serializable.
     */
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMetricKey() {
        return metricKey;
    }

    public String getModuleId() {
        return moduleId;
    }

    public long getReportTime() {
        return reportTime;
    }

    public String getType() {
        return type;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMetricKey(String metricKey) {
        this.metricKey = metricKey;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TrackBean{" + "messageId='" + messageId + '\'' + ", moduleId='" + moduleId + '\'' + ", type='" + type + '\'' + ", metricKey='" + metricKey + '\'' + ", reportTime=" + reportTime + ", data=" + data + '}';
    }
}
