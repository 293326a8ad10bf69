/*
 * Hides the player overlay after infobarSeconds, but only when the overlay is showing and there is
 * no buffering and no playback error.
 */
package com.zenvenix.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun hideInfobarAfterDelay(
    infobarSeconds: Int,
    showOverlay: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    playbackError: MutableState<String?>,
) {
    if (!showOverlay.value) return
    if (isBuffering.value) return
    if (playbackError.value != null) return
    delay(infobarSeconds * 1000L)
    showOverlay.value = false
}
