package builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 构建者模式的用法样式
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BuilderStyle {
    /**
     * 方法前缀，默认 with
     */
    String withPrefix() default "with";
    /**
     * 构建者模式最后调用的方法名称，默认 build
     */
    String buildMethod() default "build";
}
