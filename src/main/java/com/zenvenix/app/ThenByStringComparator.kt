package com.zenvenix.app

import kotlin.comparisons.compareValues

/**
 * Ties from primaryComparator fall back to plain string order, so "abc" < "xyz".
 */
internal class ThenByStringComparator(
    private val primaryComparator: Comparator<String>,
) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val primary = primaryComparator.compare(a, b)
        if (primary != 0) return primary
        return compareValues(a, b)
    }
}
