/*
 * Lets a match's groups be read by name. Only a MatchNamedGroupCollection supports this; any other
 * collection throws UnsupportedOperationException rather than returning null.
 */
package app.text.ext

import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

@SinceKotlin("1.2")
inline fun MatchGroupCollection.get(name: String): MatchGroup? {
    return when (this) {
        is MatchNamedGroupCollection -> this[name]
        else -> throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    }
}
