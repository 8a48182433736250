/*
 * A collection time window given as start and end Long values, and serializable.
 */
package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

data class CollectTime(
    val end: Long,
    val start: Long
) : Serializable
