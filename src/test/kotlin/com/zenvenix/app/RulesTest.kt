/*
 * Calls MainActivity's helpers directly on the running activity, with no UI, and pins each rule
 * down with examples. The now/next test still goes over HTTP to the local test server, blocking on
 * the suspend call. It then checks the exact query the app sent.
 */
package com.zenvenix.app

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules of MainActivity's helpers, the M3U parser, the category order and the now/next fetch. */
class RulesTest : AppTest() {
    private val activity get() = rule.activity

    @Test
    fun xtreamHelpers() = with(activity) {
        // A stream id is the trailing number of a live url or of a bare user/pass url.
        assertEquals("123", extractXtreamStreamId("http://host/live/user/pass/123.ts"))
        assertEquals("123", extractXtreamStreamId("http://host/user/pass/123"))
        // A movie path, or an end that is not a number, gives an empty string.
        assertEquals("", extractXtreamStreamId("http://host/movie/user/pass/123.mp4"))
        assertEquals("", extractXtreamStreamId("http://host/user/pass/news"))
        assertEquals(XtreamCredentials("http://s", "u", "p"),
            resolveXtreamCredentials(PlaylistInfo(name = "x", url = "", type = "xtream", serverUrl = "http://s", username = "u", password = "p")))
        assertEquals(XtreamCredentials("http://host:8080", "a b", "p"),
            resolveXtreamCredentials(PlaylistInfo(name = "x", url = "http://host:8080/get.php?username=a%20b&password=p&type=m3u_plus")))
        // A plain M3U url with no credentials resolves to null.
        assertNull(resolveXtreamCredentials(PlaylistInfo(name = "x", url = "http://host/list.m3u")))
        assertEquals("http://host:8080", normalizeServerUrl("  host:8080/ "))
        assertEquals("https://host", normalizeServerUrl("https://host/"))
        // Base64 text is decoded, while plain words, including ones with a space, pass through
        // unchanged.
        assertEquals("Morning Briefing", decodeXtreamEpgText("TW9ybmluZyBCcmllZmluZw=="))
        assertEquals("News", decodeXtreamEpgText("News"))
        assertEquals("Late show", decodeXtreamEpgText("Late show"))
        assertEquals("b", firstNonBlank(" ", "b", "c"))
        // When every argument is blank, the result is an empty string rather than the last
        // argument.
        assertEquals("", firstNonBlank("", " "))
        val clock = SimpleDateFormat("HH:mm", Locale.getDefault())
        // start_timestamp, in seconds, wins over start and is shown in the device's zone. That is
        // why the expected value is built with the same local formatter.
        assertEquals(clock.format(Date(1_700_000_000_000)), epgStartTime(JSONObject("""{"start_timestamp":"1700000000","start":"2020-01-01 01:02:03"}""")))
        // Without a timestamp, the hour and minute of start are taken as written.
        assertEquals("07:45", epgStartTime(JSONObject("""{"start":"2024-05-01 07:45:00"}""")))
        assertEquals("", epgStartTime(JSONObject("{}")))
    }

    @Test
    fun m3uParserAndCategoryOrder() {
        val channels = activity.parseM3u("""
            #EXTM3U
            #EXTINF:-1 tvg-id="n1" tvg-logo="http://l/1.png" group-title="News",BBC, One
            http://host/live/u/p/7.ts
            #EXTINF:-1,No Group
            http://host/a.m3u8
            #EXTINF:-1 group-title="",Blank Group
            #EXTVLCOPT:http-user-agent=x
            http://host/b.ts
            #EXTINF:-1 group-title="Lost",No Url
        """.trimIndent())
        // The name is the text after the last comma, trimmed, so "BBC, One" becomes One. A blank
        // group-title counts as none, and the EXTVLCOPT line is skipped. The EXTINF with no url
        // after it is dropped. The stream id 7 comes from the live url.
        assertEquals(listOf(
            Channel("One", "http://host/live/u/p/7.ts", "http://l/1.png", "n1", "News", "7"),
            Channel("No Group", "http://host/a.m3u8"),
            Channel("Blank Group", "http://host/b.ts"),
        ), channels)
        // Numeric names come first in numeric order, 2 before 10, and the rest follow by string
        // order.
        assertEquals(listOf("2", "10", "Kids", "News", "abc"),
            listOf("News", "10", "abc", "2", "Kids").sortedWith(ThenByStringComparator(NumericStringComparator())))
    }

    @Test
    fun xtreamNowNext() {
        // The credentials and server for the EPG request come from the active playlist url.
        activity.activePlaylistUrl = "${server.url}/get.php?username=u&password=p&type=m3u_plus"
        val channel = Channel("One", "${server.url}/live/u/p/7.ts", streamId = "7")
        fun epg(body: String): EpgNowNext? {
            server.answer("/player_api.php", body)
            return runBlocking { activity.fetchXtreamNowNext(channel) }
        }
        val a = """{"title":"QQ==","start_timestamp":"1700000000"}"""
        // b is flagged now_playing with the string "1", so it is NOW although a starts an hour
        // earlier.
        val b = """{"title":"Qg==","start_timestamp":"1700003600","now_playing":"1"}"""
        assertEquals("B" to "A", epg("""{"epg_listings":[$a,$b]}""")?.let { it.nowTitle to it.nextTitle })
        // Here the listings are a bare array, and the replace sets b's flag to 0. With no flag
        // set, list order decides, so a is NOW and b is NEXT.
        assertEquals("A" to "B", epg("[$a,$b]".replace("\"now_playing\":\"1\"", "\"now_playing\":0"))?.let { it.nowTitle to it.nextTitle })
        // Only blank titles give null, as does an empty list.
        assertNull(epg("""{"epg_listings":[{"title":""},{"title":" "}]}"""))
        assertNull(epg("""{"epg_listings":[]}"""))
        // The query carries the stream id taken from the channel and a limit of 2.
        assertEquals("/player_api.php?username=u&password=p&action=get_short_epg&stream_id=7&limit=2", server.requests.last())
    }
}
