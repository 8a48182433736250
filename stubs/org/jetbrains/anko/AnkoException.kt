// Stand-in for Anko's AnkoException (org.jetbrains.anko, not served).
package org.jetbrains.anko

open class AnkoException(message: String = "") : RuntimeException(message)
