/*
 * Loads a channel logo bitmap through the activity and publishes the result to a shared Compose
 * state.
 */
package com.zenvenix.app

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ChannelPiconLoader(
    private val logoUrl: String,
    private val activity: MainActivity,
    private val bitmapState: MutableState<Bitmap?>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A blank URL skips loading and stores null, which clears any bitmap shown before.
        val bitmap = if (logoUrl.isBlank()) null else activity.loadNetworkBitmap(logoUrl)
        bitmapState.value = bitmap
    }
}
