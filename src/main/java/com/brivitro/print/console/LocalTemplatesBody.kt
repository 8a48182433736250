/*
 * Loads the stored templates for one isv code and passes them to the callback.
 */
package com.brivitro.print.console

import com.brivitro.print.console.database.model.ConsoleTemplate

internal suspend fun getLocalTemplatesBody(isvCode: String, block: (List<ConsoleTemplate>) -> Unit) {
    // A blank code returns early, so the block is not called.
    if (isvCode.isBlank()) return
    val result = com.brivitro.print.console.database.repository.queryTemplateByIsvCode(isvCode)
    block(result)
}
