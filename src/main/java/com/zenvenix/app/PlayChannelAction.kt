/*
 * A no-argument callback that plays one fixed channel through onPlay.
 */
package com.zenvenix.app

private class PlayChannelAction(
    private val onPlay: (Channel) -> Unit,
    private val channel: Channel,
) : () -> Unit {
    override fun invoke() = onPlay(channel)
}
