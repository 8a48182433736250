package app.annotation

import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

/**
 * 借助 Java 的 [Inherited] 使注解可被子类继承
 *
 * - A 类存在注解 m, B 类继承 A, 则 B 类也具有注解 m
 */
@Inherited
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
annotation class InheritedClassMarker(val value: KClass<*>)
