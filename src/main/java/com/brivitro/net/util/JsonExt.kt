package com.brivitro.net.util

/**
 * Kotlin form of [JsonUtils.toJson].
 */
fun Any?.toJson(): String = JsonUtils.toJson(this)
