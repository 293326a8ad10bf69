/*
 * Turns a function on items into a key lookup by list index.
 */
package com.zenvenix.app

private class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
