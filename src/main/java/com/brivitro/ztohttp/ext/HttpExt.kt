/*
 * Gives Kotlin and Java callers short ways to create Retrofit service proxies and to configure a
 * ZtoHttp instance. Every createService overload ends in the Class extension, which picks the
 * ZtoHttp instance by key and passes the tag on; both default to empty strings.
 */
package com.brivitro.ztohttp.ext

import com.brivitro.ztohttp.RetrofitManager
import com.brivitro.ztohttp.ZtoHttp
import kotlin.reflect.KClass

//## CreateService ##############################################################

@JvmOverloads
fun <T> Class<T>.createService(tag: String = "", key: String = ""): T {
    // Each overload reaches this line, so key selection and tag handling live only in
    // ZtoHttp.createService.
    return ZtoHttp.getInstanceByKey(key).createService(this, tag)
}

@JvmOverloads
fun <T : Any> KClass<T>.createService(tag: String = "", key: String = ""): T {
    return java.createService(tag, key)
}

/**
 * Without a different JVM name, this would compile to the same static signature as the Class
 * extension above, whose receiver becomes the first parameter.
 */
@JvmName("createServiceOf")
fun <T> createService(service: Class<T>, tag: String = "", key: String = ""): T {
    return service.createService(tag, key)
}

@JvmName("createServiceOf")
fun <T : Any> createService(service: KClass<T>, tag: String = "", key: String = ""): T {
    return service.java.createService(tag, key)
}

/**
 * Reified T lets callers write createService<Api>() with no class argument.
 */
inline fun <reified T : Any> createService(tag: String = "", key: String = ""): T {
    return T::class.java.createService(tag, key)
}

//## RetrofitManager ############################################################

fun RetrofitManager.tag(block: RetrofitManager.() -> Unit) {
    // Only runs the block with the manager as receiver, grouping addTag calls.
    block.invoke(this)
}

//## ZtoHttp ######################################################

@JvmOverloads
fun ztoHttp(baseUrl: String, key: String = "", block: (ZtoHttp.() -> Unit)? = null): RetrofitManager {
    // Configures the ZtoHttp instance for this key in place, so the base URL and block also affect
    // later getInstanceByKey(key) callers.
    val postfix = ZtoHttp.getInstanceByKey(key).let {
        it.setBaseUrl(baseUrl)
        block?.invoke(it)
        return@let it
    }
    // build runs after the base URL and block have been applied to the instance.
    return postfix.build()
}
