package aop.pointcut;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares parent types for the types matched by a type pattern.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubtypePointcut {
    /**
     * Target type pattern.
     */
    String targetTypePattern();
    /**
     * Parent classes or interfaces.
     */
    String parentTypes();
    /**
     * Whether the parent types are extended rather than implemented.
     */
    boolean isExtends();
}
