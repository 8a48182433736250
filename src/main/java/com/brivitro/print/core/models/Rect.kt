/*
 * Pairs a Point with a Size; the secondary constructor builds both from four integers.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
data class Rect(val point: Point, val size: Size){
    constructor(x: Int, y: Int, width: Int, height: Int): this(Point(x, y), Size(width, height))
}
