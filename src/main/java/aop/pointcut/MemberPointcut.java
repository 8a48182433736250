package aop.pointcut;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a member by name, modifiers and target type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MemberPointcut {
    /**
     * member name.
     */
    String name();

    /**
     * member modifiers
     */
    int modifiers();

    /**
     * target type name.
     */
    String targetType();
}
