/*
 * Default channel key that returns null for every channel, so no explicit key is supplied.
 */
package com.zenvenix.app

internal object ChannelKeyDefault : (Channel) -> Any? {
    override fun invoke(channel: Channel): Any? = null
}
