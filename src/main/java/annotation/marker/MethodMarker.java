package annotation.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-retained marker for methods.
 */
@Retention(RetentionPolicy.SOURCE)
@Target( { ElementType.METHOD })
public @interface MethodMarker {
}
