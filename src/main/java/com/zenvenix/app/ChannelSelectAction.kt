/*
 * Binds one channel to the selection callback as a no-argument action.
 */
package com.zenvenix.app

internal class ChannelSelectAction(
    private val onChannelSelected: (Channel) -> Unit,
    private val item: Channel,
) : () -> Unit {
    override fun invoke() {
        onChannelSelected(item)
    }
}
