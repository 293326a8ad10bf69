/*
 * Covers adding, loading and removing playlists. It tests the M3U and Xtream Codes forms, refusal
 * of a blank URL, deletion from Settings and retry after a failed load. Server answers are set per
 * path before the UI is driven, and server.requests checks the exact query the app sends.
 */
package com.zenvenix.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class PlaylistsTest : AppTest() {
    @Test
    fun anM3uPlaylistShowsItsCategoriesAndChannels() {
        rule.addM3u(server.playlist())
        listOf("Sports", "News 1", "News 2").forEach { rule.onNodeWithText(it).assertExists() }
        rule.click("Sports")
        rule.waitFor("Sports 3")
        // A playlist added by M3U URL is stored with type "m3u".
        assertEquals("m3u", rule.activity.availablePlaylists.single().type)
    }

    @Test
    fun anXtreamPlaylistLoadsFromGetPhp() {
        server.playlist("/get.php")
        rule.click("ADD PLAYLIST")
        rule.click("XTREAM CODES")
        rule.onNodeWithText("Server URL").performTextInput(server.url.removePrefix("http://") + "/")
        rule.onNodeWithText("Username").performTextInput("me@tv")
        rule.onNodeWithText("Password").performTextInput("p&q")
        rule.click("ADD")
        rule.waitFor("News 2")
        // Credentials are percent-encoded, @ as %40 and & as %26, so the & in the password cannot
        // split the query. The app adds type=m3u_plus and output=ts itself.
        assertEquals("/get.php?username=me%40tv&password=p%26q&type=m3u_plus&output=ts", server.requests.single { "get.php" in it })
        assertEquals(server.url, rule.activity.availablePlaylists.single().serverUrl)
    }

    @Test
    fun aBlankUrlIsRefused() {
        rule.click("ADD PLAYLIST")
        rule.click("ADD")
        assertEquals("Enter the M3U URL.", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("M3U URL").assertExists()
        // A refused blank URL leaves the form open and stores no playlist.
        assertTrue(rule.activity.availablePlaylists.isEmpty())
    }

    @Test
    fun deleteRemovesAPlaylist() {
        rule.addM3u(server.playlist())
        rule.click("← HOME")
        rule.addM3u(server.playlist("/second.m3u"))
        rule.click("← HOME")
        rule.click("SETTINGS")
        rule.click("Playlists")
        // Index 1 picks the second playlist's icon. Once it is deleted, the first playlist has to
        // remain the active one.
        rule.onAllNodesWithText("\uD83D\uDDD1\uFE0F")[1].performClick()
        rule.click("DELETE")
        rule.waitFor { rule.activity.availablePlaylists.size == 1 }
        assertEquals("${server.url}/playlist.m3u", rule.activity.activePlaylistUrl)
    }

    @Test
    fun aFailedLoadShowsRetry() {
        server.answer("/playlist.m3u", "down", 500)
        rule.click("ADD PLAYLIST")
        rule.onNodeWithText("M3U URL").performTextInput("${server.url}/playlist.m3u")
        rule.click("ADD")
        // The HTTP status from the server appears in the error text.
        rule.waitFor("Could not load the playlist: HTTP 500")
        server.playlist()
        // Only the server's answer changed, so RETRY must fetch the same url again.
        rule.click("RETRY")
        rule.waitFor("News 1")
    }
}
