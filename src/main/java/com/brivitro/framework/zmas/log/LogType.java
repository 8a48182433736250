package com.brivitro.framework.zmas.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志类型，如 "Default"；也可是业务自定的类型名
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LogType {
}
