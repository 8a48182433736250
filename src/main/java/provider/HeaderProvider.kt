/*
 * Describes one header as a key, a value and an isAppend flag.
 */
package provider

interface HeaderProvider {
    val key: String
    /**
     * value is nullable here, unlike UrlProvider, while key never is.
     */
    val value: String?

    val isAppend: Boolean
}
