/*
 * Turns a function on items into a content type lookup by list index.
 */
package com.zenvenix.app

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
