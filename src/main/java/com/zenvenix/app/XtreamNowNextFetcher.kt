/*
 * Looks up the current and following programme titles and start times for a channel from an
 * Xtream-style player API. It resolves a stream id and the active playlist's credentials through
 * MainActivity, requests a two-entry short EPG, parses either JSON shape and picks the now-playing
 * row plus a neighbour as next. Missing input, an empty body or a result with no titles all end in
 * null.
 */
package com.zenvenix.app

import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject

internal class XtreamNowNextFetcher(
    private val channel: Channel,
    private val activity: MainActivity,
) {

    suspend operator fun invoke(): EpgNowNext? {
        // The channel's own stream id wins; otherwise it is taken from the stream URL, and a blank
        // result stops the lookup.
        val streamId = channel.streamId.takeIf { it.isNotBlank() } ?: activity.extractXtreamStreamId(channel.url)
        if (streamId.isBlank()) return null

        // Fall back to a synthetic entry for the active URL when it is not among the known playlists
        val playlist = activity.availablePlaylists.find { it.url == activity.activePlaylistUrl }
            ?: activity.activePlaylistUrl?.takeIf { it.isNotBlank() }?.let {
                // A URL containing /get.php, matched ignoring case, is treated as an xtream
                // playlist.
                PlaylistInfo(name = "Active Playlist", url = it, type = if (it.contains("/get.php", true)) "xtream" else "m3u")
            }
            ?: return null

        val credentials = activity.resolveXtreamCredentials(playlist) ?: return null
        val baseUrl = activity.normalizeServerUrl(credentials.serverUrl)
        if (baseUrl.isBlank()) return null

        val apiUrl = "$baseUrl/player_api.php" +
            "?username=${Uri.encode(credentials.username)}" +
            "&password=${Uri.encode(credentials.password)}" +
            "&action=get_short_epg" +
            "&stream_id=${Uri.encode(streamId)}" +
            "&limit=2"

        val body = activity.httpGetText(apiUrl).trim()
        if (body.isBlank()) return null

        // The response is either a bare array or an object wrapping "epg_listings"
        val rows = runCatching {
            when {
                body.startsWith("[") -> JSONArray(body)
                else -> JSONObject(body).optJSONArray("epg_listings") ?: JSONArray()
            }
        }.getOrDefault(JSONArray())
        // Parse errors fall back to an empty array, so a malformed body also returns null here.
        if (rows.length() <= 0) return null

        val items = buildList {
            for (index in 0 until rows.length()) {
                rows.optJSONObject(index)?.let(::add)
            }
        }
        if (items.isEmpty()) return null

        // now_playing may arrive as the string "1", as "true" or as the number 1; if no row
        // matches, the first row counts as current.
        val activeIndex = items.indexOfFirst {
            val nowPlaying = it.optString("now_playing", "")
            nowPlaying == "1" || nowPlaying.equals("true", ignoreCase = true) || it.optInt("now_playing", 0) == 1
        }.takeIf { it >= 0 } ?: 0

        // When there is no entry after the current one, pick another entry as "next"
        val nowItem = items.getOrNull(activeIndex)
        // With three rows and row 2 current, next falls back to row 0; with a single row, both
        // lookups miss and next is null.
        val nextItem = items.getOrNull(activeIndex + 1) ?: if (activeIndex != 0) items.getOrNull(0) else items.getOrNull(1)

        val nowTitle = nowItem?.let {
            activity.decodeXtreamEpgText(activity.firstNonBlank(it.optString("title", ""), it.optString("name", "")))
        }.orEmpty()
        val nextTitle = nextItem?.let {
            activity.decodeXtreamEpgText(activity.firstNonBlank(it.optString("title", ""), it.optString("name", "")))
        }.orEmpty()
        if (nowTitle.isBlank() && nextTitle.isBlank()) return null

        return EpgNowNext(
            nowTitle = nowTitle,
            nowTime = nowItem?.let(activity::epgStartTime).orEmpty(),
            nextTitle = nextTitle,
            nextTime = nextItem?.let(activity::epgStartTime).orEmpty(),
        )
    }
}
