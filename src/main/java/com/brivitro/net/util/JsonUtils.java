/*
 * Wraps one shared Gson instance so every JSON conversion in the package uses the same settings.
 */
package com.brivitro.net.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson keeps characters such as < > & literal, writes null fields as null rather than omitting
 * them, and formats dates as yyyy-MM-dd HH:mm:ss.
 */
public class JsonUtils {
////// Gson 解析

    private static Gson GSON =
            new GsonBuilder().disableHtmlEscaping().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static <T> T fromJsonObject(JsonObject json, Class<T> classOfT) throws JsonSyntaxException {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJsonString(String json, Class<T> classOfT) throws JsonSyntaxException {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJsonType(String json, Type typeOfT) throws JsonSyntaxException {
        return GSON.fromJson(json, typeOfT);
    }

    public static <T> String toJson(T src) {
        return GSON.toJson(src);
    }

}
