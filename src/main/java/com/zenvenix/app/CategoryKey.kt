/*
 * Adapts a per-category key lambda to the index-based form a lazy list uses.
 */
package com.zenvenix.app

internal class CategoryKey(private val key: (String) -> Any?, private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
