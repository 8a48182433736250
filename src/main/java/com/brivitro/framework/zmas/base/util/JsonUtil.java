/*
 * Wraps fastjson: fromJson prints the stack trace and returns null when parsing throws, while
 * toJson serializes directly and lets any exception reach the caller.
 */
package com.brivitro.framework.zmas.base.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /**
     * 把 JSON 文本转 成object对象
     */
    public static <T> T fromJson(String text, Class<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 对象转成String
     */
    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
