/*
 * Marker for type usages, dropped by the compiler after source checks.
 */
package app.parcel

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class TypeMarker
