package com.brivitro.print.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Interface that indicates owner of coroutine scope.
 */
interface ScopeOwner {

    /**
     * Coroutine scope associated with owner.
     */
    fun getScope(): CoroutineScope

    /**
     * Method to call **at the end of life** of owned scope.
     * By default cancels the [getScope] CoroutineScope.
     */
    fun destroy() {
        // Once cancelled, the scope from getScope cannot launch further coroutines.
        getScope().cancel()
    }
}
