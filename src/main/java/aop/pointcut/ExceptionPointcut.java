package aop.pointcut;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Associates an exception type with a pointcut.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExceptionPointcut {
    /**
     * Exception type to match.
     */
    String exceptionType();
    /**
     * Pointcut expression.
     */
    String pointcut();
}
