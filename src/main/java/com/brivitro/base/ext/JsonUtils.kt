/*
 * Parses a JSON array string into a list, converting each element with Gson to the given class; on
 * any failure the elements converted so far are returned, so malformed or non-array input yields
 * an empty list.
 */
package com.brivitro.base.ext

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * JSON解析工具
 *
 * 提供String到对象列表的快捷解析
 */

/**
 * 解析JSON字符串为对象列表
 * @param cal 目标对象类型Class
 * @return 解析后的对象列表，失败时返回已解析的部分（可能为空）
 */
inline fun <reified T> String.parseList(cal: Class<T>): List<T> {
    val items = ArrayList<T>()
    try {
        val gson = Gson()
        val jsonParse = JsonParser()
        val jsonArray = jsonParse.parse(this).asJsonArray
        for (jsonElement in jsonArray) {
            val item = gson.fromJson<T>(jsonElement, cal)
            items.add(item)
        }
    } catch (e: Exception) {
        // JSON解析失败时不抛出异常，返回已解析的元素
    }
    return items
}
