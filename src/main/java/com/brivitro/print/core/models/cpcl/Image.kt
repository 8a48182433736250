/*
 * Turns an ImageModel into CPCL image command bytes. The model is sliced into pieces, each piece
 * becomes an EG command carrying uppercase hex or a CG command carrying raw bytes, and the pieces
 * are joined in list order. isDeviceSupported picks CRLF or LF line endings, and colourful pieces
 * are wrapped in layer commands only when the printer is ready. Both PrinterState checks are read
 * at call time, so one model can encode differently as the printer state changes.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.ImageType
import com.brivitro.print.core.models.utlis.BitImage
import com.brivitro.print.core.models.utlis.toPrintImageModelList

import java.util.Locale

/**
 * Splits the model into printable pieces; the ready state picks which encoder runs, and an empty
 * list yields an empty array.
 */
fun ImageModel.toCpclByteArray(): ByteArray {
    // Slices using the model's sliceLine and sliceWhiteSize; every piece already carries its
    // absolute position and the colourful flag.
    val list = toPrintImageModelList()
    return if (PrinterState.isReady()) {
        encodeImageModelsCrlf(imageType, list)
    } else {
        encodeImageModels(imageType, list)
    }
}

private fun encodeImageModelsCrlf(
    imageType: ImageType,
    models: List<ImageModel>
): ByteArray {
    // Each piece becomes one EG or CG command, "EG byteWidth height x y data"; pieces are
    // concatenated in list order.
    return models.map { imageModel ->
        var bytes: ByteArray
        // Supported devices end each command with CRLF, others with a bare LF.
        if (PrinterState.isDeviceSupported()) {
            if (imageType == ImageType.EG) {
                // EG sends the bitmap as hex text, two characters per byte, so the payload is
                // twice byteWidth times height.
                bytes = ("EG ${imageModel.data.byteWidth} ${imageModel.data.height} " +
                        "${imageModel.point.x} ${imageModel.point.y} ").toByteArray()
                // For a piece 2 bytes wide and 3 rows high at 10, 20, the header "EG 2 3 10 20 "
                // is followed by 12 hex characters.
                bytes += imageModel.data.getStringBytesData().toByteArray()
                bytes += "\r\n".toByteArray()
            } else {
                // CG sends the raw bitmap bytes, so byteWidth times height bytes follow the header
                // directly.
                bytes = ("CG ${imageModel.data.byteWidth} ${imageModel.data.height} " +
                        "${imageModel.point.x} ${imageModel.point.y} ").toByteArray()
                // For the same piece, CG appends exactly 6 raw bytes with no escaping, so a data
                // byte can hold any value.
                bytes += imageModel.data.bytes
                bytes += "\r\n".toByteArray()
            }
        } else {
            if (imageType == ImageType.EG) {
                bytes = ("EG ${imageModel.data.byteWidth} ${imageModel.data.height} " +
                        "${imageModel.point.x} ${imageModel.point.y} ").toByteArray()
                bytes += imageModel.data.getStringBytesData().toByteArray()
                bytes += "\n".toByteArray()
            } else {
                bytes = ("CG ${imageModel.data.byteWidth} ${imageModel.data.height} " +
                        "${imageModel.point.x} ${imageModel.point.y} ").toByteArray()
                bytes += imageModel.data.bytes
                bytes += "\n".toByteArray()
            }
        }
        // Colourful pieces are wrapped so they print on layer 0, then layer 1 is restored for what
        // follows.
        if (imageModel.isColorful) {
            // Each SETLAYER line is 11 bytes, so a colourful piece grows by 22 bytes.
            bytes = "SETLAYER 0\n".toByteArray() + bytes + "SETLAYER 1\n".toByteArray()
        }
        // An empty piece list makes reduceOrNull return null, which becomes an empty array;
        // otherwise the arrays are joined pairwise, copying the growing total at each step.
        bytes
    }.reduceOrNull { sum, byteArray -> sum + byteArray } ?: byteArrayOf()
}

/**
 * Each byte is masked to 0..255 before hex conversion so negative bytes do not widen; 0x0A becomes
 * "0A", 0xFF becomes "FF".
 */
private fun BitImage.getStringBytesData(): String {
    return bytes.map {
        // padStart keeps small values at two characters, so 0x05 gives "05" and every byte adds
        // exactly two characters.
        Integer.toHexString(it.toInt() and 0xFF).padStart(2, '0')
    }.joinToString("").uppercase(Locale.getDefault())
}

/**
 * Same encoding as the ready-state path, but colourful pieces get no SETLAYER wrapping.
 */
private fun encodeImageModels(
    imageType: ImageType,
    models: List<ImageModel>
): ByteArray {
    return models.map { imageModel ->
        var bytes: ByteArray
        // The line ending is again chosen by isDeviceSupported, checked once per piece.
        if (PrinterState.isDeviceSupported()) {
            if (imageType == ImageType.EG) {
                bytes = ("EG ${imageModel.data.byteWidth} ${imageModel.data.height} " +
                        "${imageModel.point.x} ${imageModel.point.y} ").toByteArray()
                bytes += imageModel.data.getStringBytesData().toByteArray()
                bytes += "\r\n".toByteArray()
            } else {
                bytes = ("CG ${imageModel.data.byteWidth} ${imageModel.data.height} " +
                        "${imageModel.point.x} ${imageModel.point.y} ").toByteArray()
                bytes += imageModel.data.bytes
                bytes += "\r\n".toByteArray()
            }
        } else {
            if (imageType == ImageType.EG) {
                bytes = ("EG ${imageModel.data.byteWidth} ${imageModel.data.height} " +
                        "${imageModel.point.x} ${imageModel.point.y} ").toByteArray()
                bytes += imageModel.data.getStringBytesData().toByteArray()
                bytes += "\n".toByteArray()
            } else {
                bytes = ("CG ${imageModel.data.byteWidth} ${imageModel.data.height} " +
                        "${imageModel.point.x} ${imageModel.point.y} ").toByteArray()
                bytes += imageModel.data.bytes
                bytes += "\n".toByteArray()
            }
        }
        bytes
    }.reduceOrNull { sum, byteArray -> sum + byteArray } ?: byteArrayOf()
}
