/*
 * Draws a rectangle outline as four CPCL LINE commands between the corner point and the opposite
 * corner endPoint, each using lineWidth as its thickness. The edges are emitted in this order:
 * along point.y, along point.x, along endPoint.y, along endPoint.x. Lines end in CRLF when
 * PrinterState reports a supported device, otherwise LF.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.BoxModel

object BoxCpcl {

    fun toBox(box: BoxModel): String =
        if (PrinterState.isDeviceSupported()) {
            (
                    "LINE " + box.point.x + " " + box.point.y + " " +
                            box.endPoint.x + " " + box.point.y + " " + box.lineWidth + "\r\n" +
                            "LINE " + box.point.x + " " + box.point.y + " " +
                            box.point.x + " " + box.endPoint.y + " " + box.lineWidth + "\r\n" +
                            "LINE " + box.point.x + " " + box.endPoint.y + " " +
                            box.endPoint.x + " " + box.endPoint.y + " " + box.lineWidth + "\r\n" +
                            "LINE " + box.endPoint.x + " " + box.point.y + " " +
                            box.endPoint.x + " " + box.endPoint.y + " " + box.lineWidth + "\r\n"
                    )
        } else {
            (
                    "LINE " + box.point.x + " " + box.point.y + " " +
                            box.endPoint.x + " " + box.point.y + " " + box.lineWidth + "\n" +
                            "LINE " + box.point.x + " " + box.point.y + " " +
                            box.point.x + " " + box.endPoint.y + " " + box.lineWidth + "\n" +
                            "LINE " + box.point.x + " " + box.endPoint.y + " " +
                            box.endPoint.x + " " + box.endPoint.y + " " + box.lineWidth + "\n" +
                            "LINE " + box.endPoint.x + " " + box.point.y + " " +
                            box.endPoint.x + " " + box.endPoint.y + " " + box.lineWidth + "\n"
                    )
        }

    /**
     * Same name as the other element serializers, so CpclSerializer.toCpcl can dispatch uniformly.
     */
    fun toCpcl(box: BoxModel): String = toBox(box)
}
