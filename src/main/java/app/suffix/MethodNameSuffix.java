/*
 * Defines a method annotation that holds one string element, ifNameSuffix.
 */
package app.suffix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops it from class files, so runtime reflection can never read it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface MethodNameSuffix {
    String ifNameSuffix() default "";
}
