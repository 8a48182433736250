/*
 * A runtime annotation on a type giving a page name and a module id, both empty by default.
 */
package app.page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageInfo {
    String name() default "";
    String moduleId() default "";
}
