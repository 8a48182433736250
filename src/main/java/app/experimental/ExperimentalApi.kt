package app.experimental

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.Experimental
import kotlin.RequiresOptIn
import kotlin.SinceKotlin

/**
 * 实验API标签
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Experimental(level = Experimental.Level.WARNING)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin("1.4")
annotation class ExperimentalApi
