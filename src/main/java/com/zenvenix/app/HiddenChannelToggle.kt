package com.zenvenix.app

// Click handler for a row in the hidden channels list: toggles the given channel.
internal class HiddenChannelToggle(
    private val onToggle: (Channel) -> Unit,
    private val channel: Channel,
) : () -> Unit {
    /**
     * Every call toggles the same channel given at construction.
     */
    override fun invoke() = onToggle(channel)
}
