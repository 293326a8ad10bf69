/*
 * Function object that maps a list index to its item's content type.
 */
package com.zenvenix.app

class ItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
