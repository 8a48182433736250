/*
 * Deep-copies objects and collections by writing them to JSON with Gson and parsing the result
 * back. Some functions make one copy; others make size independent copies and return them in a
 * list. Element classes come from reified type parameters or from each element's runtime class.
 * The nested-list and set-list variants cache each distinct element's JSON, so each element is
 * serialized only once.
 */
package com.brivitro.print.core.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 通过Gson复制对象
 * @receiver T
 * @return T
 */
inline fun <reified T> T.cloneObject(): T {
    val gson = Gson()
    val json = gson.toJson(this)
    // Only the erased class of T reaches Gson, so the type arguments of a generic T are not
    // passed.
    return gson.fromJson(json, T::class.java)
}

inline fun <reified T> T.cloneObjectList(size: Int): List<T> {
    val gson = Gson()
    val json = gson.toJson(this)
    return ArrayList<T>().apply {
        for (i in 0 until size) add(gson.fromJson(json, T::class.java))
    }
}

fun <T> List<T>.cloneList(): List<T> {
    val gson = Gson()
    return ArrayList<T>().apply {
        for (index in 0 until this@cloneList.size) {
            val t = this@cloneList[index]
            // Null elements stay null; other elements are parsed back as their own runtime class.
            add(t?.let { gson.fromJson(gson.toJson(it), it.javaClass) } as T)
        }
    }
}

fun <T> List<T>.cloneNestedLists(size: Int): List<List<T>> {
    val listOfLists = ArrayList<List<T>>()
    // Keyed by element equality, so equal elements share one JSON string.
    val tempMap = mutableMapOf<T, String>()
    val gson = Gson()

    for (i in 0 until size) {
        val list = this.map { element ->
            val jsonElement = tempMap.getOrPut(element) {
                gson.toJson(element)
            }
            element?.let { gson.fromJson(jsonElement, it.javaClass) }
        } as List<T>
        listOfLists.add(list)
    }

    return listOfLists
}

inline fun <reified T, reified P> Map<T, P>.cloneMapList(size: Int): List<Map<T, P>> {
    val gson = Gson()
    val json = gson.toJson(this)
    return ArrayList<Map<T, P>>().apply {
        for (i in 0 until size) {
            // The TypeToken subclass gives Gson the map type instead of a raw class.
            add(gson.fromJson(json, object : TypeToken<Map<T, P>>() {}.type))
        }
    }
}

fun <T> Set<T>.cloneSetList(size: Int): List<Set<T>> {
    val setOfLists = ArrayList<Set<T>>()
    val tempMap = mutableMapOf<T, String>()
    val gson = Gson()

    for (i in 0 until size) {
        setOfLists.add(this.map { element ->
            val jsonElement = tempMap.getOrPut(element) {
                gson.toJson(element)
            }
            element?.let { gson.fromJson(jsonElement, it.javaClass) }
        }.toSet() as Set<T>)
    }

    return setOfLists
}

inline fun <reified T, reified P> Map<T, P>.cloneMap(): Map<T, P> {
    val gson = Gson()
    return gson.fromJson(gson.toJson(this), object : TypeToken<Map<T, P>>() {}.type)
}

fun <T> Set<T>.cloneSet(): Set<T> {
    val gson = Gson()
    // LinkedHashSet keeps the receiver's iteration order.
    return LinkedHashSet<T>().apply {
        for (element in this@cloneSet) {
            add(element?.let { gson.fromJson(gson.toJson(it), it.javaClass) } as T)
        }
    }
}
