/*
 * Open base class holding one Point, which subclasses such as BoxModel pass up through their
 * constructors.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
open class BaseModel(
    val point: Point
)
