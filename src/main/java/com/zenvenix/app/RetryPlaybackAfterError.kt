/*
 * After a playback error, waits 2.5 seconds and retries the channel only if auto-retry is on and
 * the error is still set.
 */
package com.zenvenix.app

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

internal suspend fun retryPlaybackAfterError(
    autoRetry: Boolean,
    activity: MainActivity,
    channel: Channel,
    playbackError: MutableState<String?>,
    player: ExoPlayer,
    isBuffering: MutableState<Boolean>,
    showOverlay: MutableState<Boolean>,
) {
    if (!autoRetry) return
    if (playbackError.value == null) return
    delay(2_500)
    if (playbackError.value == null) return
    // Skips the retry if a different channel started playing during the wait.
    if (activity.playingChannel?.url != channel.url) return
    retryCurrentChannel(player, activity, channel, playbackError, isBuffering, showOverlay)
}
