/*
 * Converts objects to JSON and back with one shared Gson instance. A text that Gson cannot parse
 * gives null instead of an exception, so callers must check for null.
 */
package cn.obvatra.zhongtong.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 转换；无法解析时返回 null
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
