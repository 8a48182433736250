/*
 * Wraps a response's product list, which may itself be null.
 */
package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

data class ProductResp(
    val products: List<Product>?
) : Serializable
