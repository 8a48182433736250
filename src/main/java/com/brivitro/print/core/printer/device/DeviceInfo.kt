/*
 * Holds a printer's display name, id, maker and model.
 */
package com.brivitro.print.core.printer.device

data class DeviceInfo(var name: String, val id: String, var manufacturer: PrinterManufacturer, var model: PrinterModel)
