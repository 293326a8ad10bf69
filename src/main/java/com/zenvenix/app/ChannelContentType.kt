/*
 * Adapts a per-channel content-type lambda to the index-based form a lazy list uses.
 */
package com.zenvenix.app

internal class ChannelContentType(private val contentType: (Channel) -> Any?, private val items: List<Channel>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
