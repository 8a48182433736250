package app.pairs

/**
 * Unlike KeyValueEntry, value is non-null and there is no isEnabled check.
 */
interface KeyValueItem {
    val key: String
    val value: String
}
