package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method-level annotation with an optional value and optional argument names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodArgNamed {
    /**
     * Annotation value; empty by default.
     */
    String value() default "";

    /**
     * Argument names; empty by default.
     */
    String argNames() default "";
}
