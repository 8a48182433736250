package com.brivitro.framework.zmas.log;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志级别: 0 信息、1 警告、2 错误
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface LogLevel {
}
