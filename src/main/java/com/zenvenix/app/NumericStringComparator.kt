/*
 * Orders strings by their parsed Int value.
 */
package com.zenvenix.app

import kotlin.comparisons.compareValues

internal class NumericStringComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        // A string that is not an Int, such as "x", counts as Int.MAX_VALUE, so it sorts after
        // "10" and ties with other such strings.
        val numA = a.toIntOrNull() ?: Int.MAX_VALUE
        val numB = b.toIntOrNull() ?: Int.MAX_VALUE
        return compareValues(numA, numB)
    }
}
