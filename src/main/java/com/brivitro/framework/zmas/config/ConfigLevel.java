/*
 * Runtime-visible annotation whose constants 0, 1 and 2 give the retry levels NONE, LOW and HIGH.
 */
package com.brivitro.framework.zmas.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 重试级别常量
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigLevel {
    int NONE = 0;
    int LOW = 1;
    int HIGH = 2;
}
