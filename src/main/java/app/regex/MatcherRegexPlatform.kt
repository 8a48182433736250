/*
 * Supplies platform pieces for regex handling: a PlatformRandom, and lookup of a named group that
 * only works when the match result is a java.util.regex Matcher.
 */
package app.regex

import exception.suppression.SuppressedExceptionsStrategy
import random.PlatformRandom
import java.util.regex.MatchResult
import java.util.regex.Matcher
import kotlin.random.Random

internal open class MatcherRegexPlatform : SuppressedExceptionsStrategy() {

    override fun createRandom(): Random = PlatformRandom()

    override fun findNamedGroup(matchResult: MatchResult, name: String): MatchGroup? {
        val javaMatcher = matchResult as? Matcher
        if (javaMatcher != null) {
            // end is exclusive, so subtracting one gives an inclusive range: a group spanning 3 to
            // 7 becomes 3..6. An unmatched group has start -1, so null is returned.
            val range = IntRange(javaMatcher.start(name), javaMatcher.end(name) - 1)
            return if (range.first >= 0) MatchGroup(javaMatcher.group(name), range) else null
        }

        throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    }
}
