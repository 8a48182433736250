/*
 * Picks a superclass type argument assignable to cls.
 */
package com.brivitro.base.ext

import java.lang.reflect.ParameterizedType

/**
 * 获取泛型
 */
fun <T> Any.getSuperTypeArgument(cls: Class<*>): Class<T> {
    // The last matching argument wins; with no match, index stays 0 and the first argument is
    // returned.
    var index = 0
    (this.javaClass.getGenericSuperclass() as ParameterizedType).actualTypeArguments
        .forEachIndexed { i, it ->
            if (cls.isAssignableFrom(it as Class<*>)) {
                index = i
            }
        }
    return (this.javaClass.getGenericSuperclass() as ParameterizedType).actualTypeArguments.get(
        index
    ) as Class<T>
}
