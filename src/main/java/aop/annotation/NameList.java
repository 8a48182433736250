/*
 * Annotation, kept at runtime, with a string-array value and no declared target.
 */
package aop.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NameList {
    /**
     * string list.
     */
    String[] value() default {""};
}
