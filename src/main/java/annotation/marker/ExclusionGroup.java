package annotation.marker;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-level marker annotation, retained in class files.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ExclusionGroup {

    /**
     * Type-level marker annotation.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.TYPE)
    public @interface TypeMarker {
    }

    /**
     * Lists annotation types to exclude on the annotated element.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target( { ElementType.TYPE, ElementType.METHOD })
    public @interface ExcludeTypes {
        // The annotation types to exclude on the element. This defaults to an empty array when not
        // given.
        Class<? extends Annotation>[] exclude() default {};
    }
}
