package annotation.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Associates a type with an enum class.
 *
 * Its retention policy is CLASS, so it is not available at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@Target( { ElementType.TYPE })
public @interface EnumSource {
    // The enum class tied to the annotated type, kept in class files only.
    Class<? extends Enum<?>> value();
}
