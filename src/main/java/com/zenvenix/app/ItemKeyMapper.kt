/*
 * Turns a list index into the key computed for its item.
 */
package com.zenvenix.app

internal class ItemKeyMapper(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
