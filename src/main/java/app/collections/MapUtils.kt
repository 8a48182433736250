/*
 * Map helpers that cast away the out-projection so getOrDefault and two-argument remove can take K
 * and V directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import kotlin.internal.InlineOnly
import kotlin.SinceKotlin

@InlineOnly
@SinceKotlin("1.2")
private inline fun <K, V> Map<out K, V>.getOrDefaultValue(key: K, defaultValue: V): V {
    @Suppress("UNCHECKED_CAST")
    return (this as Map<K, V>).getOrDefault(key, defaultValue)
}

@InlineOnly
@SinceKotlin("1.2")
private inline fun <K, V> Map<out K, V>.removeEntry(key: K, value: V): Boolean {
    // Removes only if key maps to exactly value.
    @Suppress("UNCHECKED_CAST")
    return (this as MutableMap<K, V>).remove(key, value)
}
