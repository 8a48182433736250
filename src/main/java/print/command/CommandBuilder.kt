/*
 * Turns data of type B into a SheetList; the Bluetooth CPCL printer argument may be null.
 */
package print.command

import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter

interface CommandBuilder<in B> {

    fun buildCommand(data: B, bluetoothPrinter: BluetoothCpclPrinter?): SheetList

}
