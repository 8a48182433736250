package com.brivitro.print.core

/**
 * Both accessors allow null, so an empty holder reads as null.
 */
interface ValueHolder<T> {

    /**
     * Get value stored in the holder.
     *
     * @return [T] Value stored in the holder.
     */
    fun getValue(): T?

    /**
     * Store new [newValue] in the holder.
     *
     * @param newValue Value to store.
     */
    fun setValue(newValue: T?)
}
