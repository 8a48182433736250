/*
 * A functional interface, so a lambda taking a Chain can serve as an interceptor; its result may
 * be null.
 */
package print.interceptor

import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel

/**
 * @description: 打印拦截器
 */
fun interface PrintInterceptor {
    fun intercept(chain: Chain): BaseModel?
}
