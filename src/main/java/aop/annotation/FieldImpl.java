package aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field-level annotation holding a value and a default implementation class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldImpl {
    /**
     * Annotation value.
     */
    String value();

    /**
     * default implementation; this annotation type itself when not set.
     */
    Class defaultImpl() default FieldImpl.class;
}
