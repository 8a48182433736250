/*
 * One shared Gson instance serves every conversion; fromJson returns null for null input.
 */
package com.brivitro.framework.tools;

import com.google.gson.Gson;

/**
 * JSON 工具
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
