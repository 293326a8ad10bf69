/*
 * Adapts a per-channel key lambda to the index-based form a lazy list uses.
 */
package com.zenvenix.app

internal class ChannelKey(private val key: (Channel) -> Any?, private val items: List<Channel>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
