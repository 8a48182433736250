/*
 * Holds a bit image at a point, CG-encoded with no slicing by default; toPrintImageModelList
 * passes sliceLine and sliceWhiteSize to cutBitImage to split it into printable pieces.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep
import com.brivitro.print.core.models.utlis.BitImage

/**
 * A bit image at point; closeScaling keeps it from being scaled, isColorful prints it on layer 0.
 */
@Keep
class ImageModel(
    point: Point,
    bitImage: BitImage,
    var imageType: ImageType = ImageType.CG,
    var sliceLine: Int = 0,
    var sliceWhiteSize: Int = 0,
    var isColorful: Boolean = false,
    var closeScaling: Boolean = false
) : BaseModel(point) {
    val data: BitImage = bitImage
}
