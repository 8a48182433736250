/*
 * Room table row for one tracking record. The scalar fields map to columns, and the free-form data
 * map is stored as one JSON text column through the nested DataConverter. serialize turns the map
 * into JSON on write and deserialize rebuilds it on read, so values survive only in JSON form.
 * Gson parses into a raw Map, so numbers come back as Double: a long 300 is read back as 300.0.
 * Each conversion builds a fresh Gson from createGson.
 */
package com.brivitro.framework.zmas.cat.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

@Entity
public class TrackEntity {
    /**
     * Room assigns the key on insert when the value is 0, so new rows should leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int trackId;
    private String messageId;
    private String moduleId;
    private String type;
    private String metricKey;
    private long reportTime;
    @TypeConverters(DataConverter.class)
    private Map<String, Object> data;

    /**
     * 上传状态
     */
    private int upLoadStatus;
    /**
     * 发送次数
     */
    private int sendCount;

    /**
     * 创建并配置 Gson 实例
     */
    private static Gson createGson() {
        // With HTML escaping off, characters such as < > & = stay literal in the stored JSON
        // instead of becoming unicode escapes.
        return new GsonBuilder()
                .disableHtmlEscaping()
                .setLenient() // 设置宽松模式
                .create();
    }

    public Map<String, Object> getData() {
        return data;
    }

    public int getTrackId() {
        return trackId;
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

    public int getSendCount() {
        return sendCount;
    }

    public long getReportTime() {
        return reportTime;
    }

    public String getType() {
        return type;
    }

    public int getUploadStatus() {
        return upLoadStatus;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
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

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadStatus(int upLoadStatus) {
        this.upLoadStatus = upLoadStatus;
    }

    @Override
    public String toString() {
        return "Track{" + "id=" + trackId + ", messageId='" + messageId + '\'' + ", moduleId='" + moduleId + '\'' + ", type='" + type + '\'' + ", metricKey='" + metricKey + '\'' + ", reportTime=" + reportTime + ", data=" + data + ", upLoadStatus=" + upLoadStatus + '}';
    }

    public static class DataConverter {
        @TypeConverter
        public String serialize(Map<String, Object> map) {
            // A null map is stored as a null column, and reading that column back yields an empty
            // map, not null.
            if (map == null) return null;
            return createGson().toJson(map);
        }

        @TypeConverter
        public Map<String, Object> deserialize(String json) {
            if (json == null) return new HashMap<>();
            try {
                // Raw Map.class gives Gson no value types, so nested objects become maps and all
                // numbers become Double.
                Map<String, Object> result = createGson().fromJson(json, Map.class);
                return result != null ? result : new HashMap<>();
            } catch (Exception e) {
                // Unparseable JSON is swallowed and read as an empty map, so a bad row reads as
                // having no data instead of failing the query.
                return new HashMap<>();
            }
        }
    }
}
