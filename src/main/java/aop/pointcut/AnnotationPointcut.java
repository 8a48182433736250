package aop.pointcut;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method-level pointcut definition described by a kind, a pattern and an annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AnnotationPointcut {
    /**
     * Kind of the declaration.
     */
    String kind();
    /**
     * Pattern describing the matched members or types.
     */
    String pattern();
    /**
     * Annotation associated with the matched elements.
     */
    String annotation();
}
