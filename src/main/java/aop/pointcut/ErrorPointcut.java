package aop.pointcut;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Associates a pointcut with a message that is reported either as an error or not.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ErrorPointcut {
    /**
     * Pointcut expression.
     */
    String pointcut();
    /**
     * Message reported for the pointcut.
     */
    String message();
    /**
     * Whether the message is reported as an error.
     */
    boolean isError();
}
