/*
 * Decodes a printer's raw status reply into at most one PrintStatusListener call under the device
 * id: onMessage when nothing is wrong, onPrintError for paper, lid, heat or battery faults, and
 * onPrintSuccess in one L3 and Ay case. checkStatusCallback picks the decoder by manufacturer and,
 * for Km, by model. Each decoder reads bytes by position with a counting loop, so a short or empty
 * reply leaves the missing positions at zero instead of throwing.
 */
package com.brivitro.print.transmit.ext

import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.core.printer.device.PrinterManufacturer
import com.brivitro.print.core.printer.device.PrinterModel
import com.brivitro.print.transmit.exception.PrintException
import print.status.PrintStatusListener
import java.util.Locale

/**
 * 状态码检查封装，结果用 callback 返回
 */
internal fun ByteArray.checkStatusCallback(deviceInfo: DeviceInfo, callback: PrintStatusListener, portType: Int) {
    // Each manufacturer or model group reads the raw status reply with its own byte layout. An
    // unmatched manufacturer, and a Km model other than Km360 or Km300s, count as no error.
    when (deviceInfo.manufacturer) {
        PrinterManufacturer.Zto,
        PrinterManufacturer.Jlp,
        PrinterManufacturer.Elp,
        PrinterManufacturer.MobilePrinter
        -> {
            handleZK(callback, deviceInfo.id)
        }

        PrinterManufacturer.Hm -> {
            handleFirstStatusByte(callback, deviceInfo.id)
        }

        PrinterManufacturer.Qr,
        PrinterManufacturer.P80
        -> {
            handleStatusBits(callback, deviceInfo.id)
        }

        PrinterManufacturer.Km -> {
            // Only Km360 and Km300s have a decoder here; for any other Km model no listener method
            // is called at all.
            when (deviceInfo.model) {
                PrinterModel.Km360 -> {
                    handleStatusBits(callback, deviceInfo.id)
                }

                PrinterModel.Km300s -> {
                    handleFirstStatusByte(callback, deviceInfo.id)
                }

                else -> {}
            }
        }

        PrinterManufacturer.L3,
        PrinterManufacturer.Ay
        -> {
            // portType is passed on only on this path; the other decoders do not read it.
            this.handleSPRTAndAY(callback, deviceInfo.id, portType)
        }

        else -> {
            // Unmatched manufacturers get onMessage without the reply bytes being read.
            callback.onMessage(deviceInfo.id)
        }
    }
}

/**
 * Every decoder's failure path goes through here, wrapping the device id, code and text in one
 * PrintException for onPrintError.
 */
fun PrintStatusListener.fail(code: Int, msg: String, id: String) =
    onPrintError(PrintException(id, code, msg))

/**
 * 获取第一个状态字节 + 处理（汉印调用）
 */
private fun ByteArray.handleFirstStatusByte(callback: PrintStatusListener, id: String) {
    // An empty reply leaves status at 0, which is reported as onMessage and not as a failure.
    var status: Byte = 0
    var i: Int = 0
    for (b: Byte in this) {
        // Only index 0 is stored; the loop still walks the whole array, so later bytes are read
        // but ignored.
        if (i++ == 0) {
            status = b
        }
    }

    when (status) {
        0x00.toByte() -> callback.onMessage(id)

        // Example: a first byte of 0x03 reports lack of paper, while 0x01 is not listed and falls
        // through to onMessage.
        0x02.toByte(), 0x03.toByte() -> {
            callback.fail(PrintException.ERROR_LACK_PAPER, "缺纸", id)
        }

        0x04.toByte(), 0x05.toByte(), 0x06.toByte() -> {
            callback.fail(PrintException.ERROR_OPENED_LID, "开盖", id)
        }

        else -> callback.onMessage(id)
    }
}

/**
 * 根据第二个状态字节处理
 */
private fun ByteArray.handleSecondStatusByte(callback: PrintStatusListener, id: String) {
    // The size < 2 test already covers size == 0, so any reply shorter than two bytes counts as no
    // error.
    if (size == 0 || size < 2) {
        callback.onMessage(id)
    } else {
        when (this[1]) {
            0x00.toByte() -> callback.onMessage(id)

            0x01.toByte() -> callback.fail(PrintException.ERROR_LACK_PAPER, "缺纸", id)

            0x02.toByte() -> callback.fail(PrintException.ERROR_OPENED_LID, "开盖", id)

            else -> callback.fail(PrintException.ERROR_UNKNOWN, "未知错误", id)
        }
    }
}

/**
 * 两个字节的对比处理
 */
private fun ByteArray.handleStatusBits(callback: PrintStatusListener, id: String) {
    // Bytes past the second are ignored. A one-byte reply keeps the second byte at 0.
    var firstStatusByte: Byte = 0x00
    var secondStatusByte: Byte = 0x00
    var i: Int = 0

    for (b: Byte in this) {
        when (i++) {
            0 -> {
                firstStatusByte = b
            }

            1 -> {
                secondStatusByte = b
            }

            else -> {}
        }
    }

    // Order matters because several bits can be set at once. For 0x03, the 0x02 overheat bit is
    // tested before the 0x01 paper bit, so overheat is reported.
    if ((firstStatusByte == 0x00.toByte())) {
        callback.onMessage(id)
    } else if ((firstStatusByte == 0x4F.toByte()) && (secondStatusByte == 0x4B.toByte())) {
        // Example: the bytes 0x4F, 0x4B count as no error, but 0x4F followed by any other byte
        // reaches the bit tests, where its 0x02 bit reports overheat.
        callback.onMessage(id)
    } else if ((firstStatusByte.toInt() and 0x02) != 0) {
        callback.fail(PrintException.ERROR_SUPERHEAT, "过热", id)
    } else if ((firstStatusByte.toInt() and 0x10) != 0) {
        callback.fail(PrintException.ERROR_OPENED_LID, "开盖", id)
    } else if ((firstStatusByte.toInt() and 0x01) != 0) {
        callback.fail(PrintException.ERROR_LACK_PAPER, "缺纸", id)
    } else if ((firstStatusByte.toInt() and 0x08) != 0) {
        // 0x08 counts as no error and is tested before 0x04, so a first byte of 0x0C reports
        // onMessage rather than low battery; likewise 0x11 reports the lid, as 0x10 comes before
        // 0x01.
        callback.onMessage(id)
    } else if ((firstStatusByte.toInt() and 0x04) != 0) {
        callback.fail(PrintException.ERROR_LOW_BATTERY, "低电量", id)
    } else {
        callback.onMessage(id)
    }
}

/**
 * 处理 Sprt 和 Ay 的返回的状态
 */
fun ByteArray.handleSPRTAndAY(callback: PrintStatusListener, id: String, portType: Int) {
    val byteArray = this
    // The whole array becomes text, so trailing bytes such as a line ending make it differ from
    // "ok", and then the bit test alone decides.
    val result = byteArray.toString(Charsets.UTF_8)
    var firstStatusByte: Byte = 0x00
    var i = 0

    // For an empty reply the byte stays 0 and the text is empty, so port 0 reports success and
    // other ports report onMessage.
    for (b in byteArray) {
        when (i++) {
            0 -> firstStatusByte = b

            else -> {}
        }
    }

    // portType 0 checks the 0x04 bit, and the other port types need both 0x40 and 0x20. In both
    // cases a reply whose text is "ok" in any case is never an error.
    if (portType == 0) {
        // Example: a first byte of 0x24 on port 0 reports an open lid, while 0x20 lacks the 0x04
        // bit and reports success.
        if (firstStatusByte.toInt() and 0x04 != 0 && result.lowercase(Locale.getDefault()) != "ok") {
            callback.fail(PrintException.ERROR_OPENED_LID, "开盖", id)
        } else {
            // This branch alone reports onPrintSuccess instead of onMessage.
            callback.onPrintSuccess(id)
        }
    } else {
        // Both bits must be set: 0x60 or 0xE0 report lack of paper, and 0x40 or 0x20 alone report
        // onMessage. toInt sign-extends a negative byte, but the mask keeps only low-byte bits, so
        // 0xE0 still matches.
        if (firstStatusByte.toInt() and 0x60 == 0x60 && result.lowercase(Locale.getDefault()) != "ok") {
            callback.fail(PrintException.ERROR_LACK_PAPER, "缺纸", id)
        } else {
            callback.onMessage(id)
        }
    }
}

/**
 * 处理 ZK 的状态
 */
fun ByteArray.handleZK(callback: PrintStatusListener, id: String) {
    // The third byte goes to result4 and the fourth to result3, so result4 holds the error code
    // and result3 takes part in the match check.
    var result1: Byte = 0x00
    var result2: Byte = 0x00
    var result3: Byte = 0x00
    var result4: Byte = 0x00
    var i: Int = 0
    for (b in this) {
        when (i++) {
            0 -> result1 = b

            1 -> result2 = b

            2 -> result4 = b

            3 -> result3 = b

            else -> {}
        }
    }

    // Any one of the three marker bytes is enough to decode result4. Replies without them count as
    // no error.
    if ((result1 == 0x1d.toByte()) || (result2 == 0x99.toByte()) || (result3 == 0xff.toByte())) {
        // Example: 1D 00 01 00 matches the first marker and reports lack of paper; 00 00 04 FF
        // matches through the fourth byte and reports overheat.
        when (result4) {
            0x01.toByte() -> callback.fail(PrintException.ERROR_LACK_PAPER, "缺纸", id)

            0x02.toByte(), 0x03.toByte() -> callback.fail(PrintException.ERROR_OPENED_LID, "开盖", id)

            0x04.toByte() -> callback.fail(PrintException.ERROR_SUPERHEAT, "过热", id)

            else -> callback.onMessage(id)
        }
    } else {
        callback.onMessage(id)
    }
}
