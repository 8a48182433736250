package com.brivitro.ztohttp.ext

import com.brivitro.ztohttp.RetrofitManager
import com.brivitro.ztohttp.ZtoHttp
import kotlin.reflect.KClass

//## CreateService ##############################################################

@JvmOverloads
fun <T> Class<T>.createService(tag: String = "", key: String = ""): T {
    // With the default empty key and tag, this resolves through the default ZtoHttp instance.
    return ZtoHttp.getInstance(key).createService(this, tag)
}

@JvmOverloads
fun <T : Any> KClass<T>.createService(tag: String = "", key: String = ""): T {
    return java.createService(tag, key)
}

//## RetrofitManager ############################################################

fun RetrofitManager.tag(block: RetrofitManager.() -> Unit) {
    block.invoke(this)
}

//## CreateRetrofitManager ######################################################

@JvmOverloads
fun createRetrofitManager(baseUrl: String, key: String = "", block: (ZtoHttp.() -> Unit)? = null): RetrofitManager {
    // Configures the ZtoHttp instance for this key in place, so the base URL and block also affect
    // later getInstance(key) callers.
    val postfix = ZtoHttp.getInstance(key).let {
        it.baseUrl = baseUrl
        block?.invoke(it)
        return@let it
    }
    return postfix.build2()
}
