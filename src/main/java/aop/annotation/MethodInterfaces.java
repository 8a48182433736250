package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method-level annotation holding a value and a list of interfaces.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodInterfaces {
    /**
     * Annotation value.
     */
    String value();

    /**
     * Interfaces; defaults to {@code Object.class}.
     */
    Class[] interfaces() default Object.class;
}
