/*
 * Reads the stored isv records and passes only their codes to the callback.
 */
package com.brivitro.print.console

internal suspend fun getIsvCodesBody(block: (List<String>) -> Unit) {
    val result = com.brivitro.print.console.database.repository.queryIsvCodes()
    block(result.map { it.isvCode })
}
