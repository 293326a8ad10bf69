/*
 * Loads now/next EPG for the channel into epg, leaving it null on any failure, and always clears
 * loading afterwards.
 */
package com.zenvenix.app

import androidx.compose.runtime.MutableState

internal suspend fun loadEpgNowNext(
    activity: MainActivity,
    channel: Channel,
    epg: MutableState<EpgNowNext?>,
    loading: MutableState<Boolean>,
) {
    try {
        epg.value = activity.fetchXtreamNowNext(channel)
    } catch (e: Throwable) {
        epg.value = null
    } finally {
        loading.value = false
    }
}
