package annotation.documented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-retained marker for methods, being {@link Documented}.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target( { ElementType.METHOD })
public @interface DocumentedMethodMarker {
}
