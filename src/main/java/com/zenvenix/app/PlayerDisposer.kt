package com.zenvenix.app

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Освобождает ExoPlayer при уходе с экрана плеера: снимает слушатель,
 * останавливает и освобождает плеер.
 */
internal class PlayerDisposer(
    private val player: ExoPlayer,
    private val listener: Player.Listener,
) : DisposableEffectResult {
    override fun dispose() {
        // The listener is removed first so stop() and release() send it no callbacks.
        player.removeListener(listener)
        player.stop()
        player.release()
    }
}
