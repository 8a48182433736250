/*
 * CLASS retention keeps the annotation in class files but hides it from runtime reflection, so
 * only build-time tools can read path and value.
 */
package com.brivitro.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由地址
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Router {

    String path() default "";

    String value() default "";
}
