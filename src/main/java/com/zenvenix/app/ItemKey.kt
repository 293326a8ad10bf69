/*
 * Function object that maps a list index to its item's key.
 */
package com.zenvenix.app

class ItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
