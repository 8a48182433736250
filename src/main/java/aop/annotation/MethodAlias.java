package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method-level annotation holding a value and optional argument names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodAlias {
    /**
     * Annotation value.
     */
    String value();
    /**
     * Argument names; empty by default.
     */
    String argNames() default "";
}
