/*
 * Runs classic Bluetooth discovery on the shared adapter, starting it only when it is idle and
 * cancelling it only while it runs; a null adapter does nothing.
 */
package com.brivitro.bluetooth.scanner

import com.brivitro.bluetooth.entity.BluetoothOptions
import com.brivitro.bluetooth.ext.mAdapter

internal class BasicScanner(options: BluetoothOptions) : BaseScanner(options) {

    override fun threadStart() {
        if (mAdapter?.isDiscovering == false) {
            mAdapter?.startDiscovery()
        }
    }

    override fun threadStop() {
        if (mAdapter?.isDiscovering == true) {
            mAdapter?.cancelDiscovery()
        }
    }

}
