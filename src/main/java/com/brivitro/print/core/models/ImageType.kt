/*
 * Maps codes 1 and 2 to CG and EG, each carrying its code in type; any other code, including null,
 * gives CG.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class ImageType(val type: Int) {
    CG(1),
    EG(2);

    companion object {
        fun fromType(type: Int?): ImageType {
            return when (type) {
                1 -> CG
                2 -> EG
                else -> CG
            }
        }
    }
}
