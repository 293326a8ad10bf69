/*
 * Adapts a per-category content-type lambda to the index-based form a lazy list uses.
 */
package com.zenvenix.app

internal class CategoryContentType(private val contentType: (String) -> Any?, private val items: List<String>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
