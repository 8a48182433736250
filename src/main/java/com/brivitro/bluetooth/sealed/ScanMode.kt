/*
 * Closed set of scan modes, each a single object.
 */
package com.brivitro.bluetooth.sealed

sealed class ScanMode {
    object Basic : ScanMode()
    object Low : ScanMode()
}
