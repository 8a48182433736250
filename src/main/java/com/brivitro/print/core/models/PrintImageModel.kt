/*
 * Places a BitImage at a point, with the image type defaulting to CG and both slice settings
 * defaulting to zero.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep
import com.brivitro.print.core.models.utlis.BitImage

@Keep
class PrintImageModel(
    point: Point,
    val data: BitImage,
    var imageType: ImageType = ImageType.CG,
    // 切图切割线
    var sliceLine: Int = 0,
    // 切图白边大小
    var sliceWhiteSize: Int = 0
) : BaseModel(point)
