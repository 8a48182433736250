/*
 * Static JSON helpers that all share one Gson instance; Gson instances are thread-safe, so
 * concurrent calls need no locking.
 */
package com.brivitro.toolbox.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * JSON 工具
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Identical to fromJson(String, Type); both names exist side by side.
     */
    public static <T> T fromJsonByType(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Each element of the JSON array json as a clazz.
     */
    public static <T> ArrayList<T> toList(Class<T> clazz, String json) {
        ArrayList<T> list = new ArrayList<>();
        // parseString throws on text that is not JSON, and getAsJsonArray throws when the top
        // level is not an array; "[]" gives an empty list.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
