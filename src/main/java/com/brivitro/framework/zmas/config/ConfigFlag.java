/*
 * Source-only annotation holding four single-bit constants, 1, 2, 4 and 8, which combine with
 * bitwise OR.
 */
package com.brivitro.framework.zmas.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标志位常量
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ConfigFlag {
    int FLAG_BIT_1 = 1 << 0;
    int FLAG_BIT_2 = 1 << 1;
    int FLAG_BIT_4 = 1 << 2;
    int FLAG_BIT_8 = 1 << 3;
}
