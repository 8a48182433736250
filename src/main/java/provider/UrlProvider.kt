/*
 * A read-only key paired with a URL string.
 */
package provider

/**
 * Unlike HeaderProvider, value is non-null and there is no isAppend flag.
 */
interface UrlProvider {
    val key: String
    val value: String
}
