/*
 * Request payload holding a mutable list of string keys.
 */
package cn.obvatra.zhongtong.api.entity.request

data class ApolloConfigReq(var keys: MutableList<String>)
