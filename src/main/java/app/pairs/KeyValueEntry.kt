package app.pairs

interface KeyValueEntry {
    val key: String
    /**
     * value is nullable here, unlike KeyValueItem, while key never is.
     */
    val value: String?

    fun isEnabled(): Boolean
}
