/*
 * Callback interface for a write outcome: WriteException on failure, WriteSuccessInfo on success.
 */
package com.brivitro.bluetooth.callback

import com.brivitro.bluetooth.entity.WriteSuccessInfo
import com.brivitro.bluetooth.exception.WriteException

interface WriteCallback {
    fun onWriteFail(exception: WriteException)

    fun onWriteSuccess(info: WriteSuccessInfo)
}
