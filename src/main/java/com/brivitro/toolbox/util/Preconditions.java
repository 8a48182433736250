/*
 * checkNotNull returns its argument unchanged, so it can guard and assign in one expression.
 */
package com.brivitro.toolbox.util;

/**
 * 参数检查
 */
public class Preconditions {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
