package com.zenvenix.app

import kotlin.comparisons.compareValues

/**
 * Ties from thisThenBy fall back to plain string order, so "abc" < "xyz".
 */
internal class ThenByStringComparator<T>(
    private val thisThenBy: Comparator<String>,
) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val primary = thisThenBy.compare(a, b)
        if (primary != 0) return primary
        return compareValues(a, b)
    }
}
