package com.brivitro.base.ext

/**
 * Extension: Safely remove items from Iterator while iterating.
 * Replaces the manual while(hasNext) { if(condition) remove() }
 */
inline fun <T> MutableIterator<T>.removeIfIterator(block: (T) -> Boolean) {
    while (hasNext()) {
        // next() runs exactly once per element before remove(), so removal goes through the
        // iterator without a ConcurrentModificationException.
        if (block(next())) remove()
    }
}

/**
 * Extension: Safely remove items from List while iterating.
 */
inline fun <T> MutableList<T>.removeIfList(block: (T) -> Boolean) {
    iterator().removeIfIterator(block)
}

/**
 * Extension: Safely remove items from Map's EntrySet.
 */
inline fun <T, R> MutableMap<T, R>.removeIfMap(block: (MutableMap.MutableEntry<T, R>) -> Boolean) {
    // Removing an entry through this iterator also removes its key from the map.
    entries.iterator().removeIfIterator(block)
}

/**
 * Extension: Safely remove items from Set while iterating.
 */
inline fun <T> MutableSet<T>.removeIfSet(block: (T) -> Boolean) {
    iterator().removeIfIterator(block)
}
