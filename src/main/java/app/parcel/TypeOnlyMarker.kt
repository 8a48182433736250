/*
 * Marker for type usages, stored in compiled output but invisible to reflection.
 */
package app.parcel

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class TypeOnlyMarker
