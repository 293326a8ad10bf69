/*
 * Drives playback through the compose rule: starting a channel, stepping with NEXT, the RECENT
 * list, error retry, the infobar timeout and CONTINUE. Every stream is the WAV tone served by the
 * test server. The waits advance Robolectric's clocks so the player actually progresses.
 */
package com.zenvenix.app

import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test

class PlayerTest : AppTest() {
    @Test
    fun playingRecordsTheChannelAndNextMovesOn() {
        rule.addM3u(server.playlist())
        rule.click("News 1")
        rule.waitFor("◀ PREV")
        rule.onNodeWithText("News 1").assertExists()
        // The activity records the full stream url of the played channel, not its name.
        assertEquals("${server.url}/live/u/p/1.ts", rule.activity.lastChannelUrl)
        rule.click("NEXT ▶")
        rule.waitFor("News 2")
        rule.click("NEXT ▶")
        // The second NEXT lands on News 1 again rather than on Sports 3.
        rule.waitFor("News 1")
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.click("RECENT")
        // RECENT lists both channels that were played.
        rule.waitFor("News 2")
        rule.onNodeWithText("News 1").assertExists()
    }

    @Test
    fun anErrorShowsRetryAndIsRetried() {
        val url = server.playlist()
        server.answer("/live/u/p/1.ts", "gone", 404)
        rule.addM3u(url)
        rule.click("News 1")
        rule.waitFor("ERROR_CODE_IO_BAD_HTTP_STATUS", substring = true)
        val tries = { server.requests.count { it.endsWith("1.ts") } }
        // Counts the failed attempts so far. Waiting for a higher count proves the player retries
        // on its own before the RETRY button is checked.
        val failed = tries()
        rule.waitFor { tries() > failed }
        rule.waitFor("RETRY")
        // The same path now serves the working tone, so a retry can succeed.
        server.answer("/live/u/p/1.ts", wav())
        val retried = tries()
        rule.click("RETRY")
        // The retry counts as done once a new request for the stream has arrived and both the
        // button and the loading text are gone.
        rule.waitFor { tries() > retried && !rule.has("RETRY") && !rule.has("Loading channel...") }
    }

    @Test
    fun infobarHidesAfterItsSeconds() {
        rule.addM3u(server.playlist())
        rule.click("News 1")
        rule.waitFor { rule.has("◀ PREV") && !rule.has("Loading channel...") }
        // With no input, the infobar and the channel name on it hide as the clock advances, and
        // INFO brings them back.
        rule.waitFor { !rule.has("News 1") }
        rule.click("INFO")
        rule.waitFor("News 1")
    }

    @Test
    fun continuePlaysTheLastChannel() {
        rule.addM3u(server.playlist())
        rule.click("News 2")
        rule.waitFor("◀ PREV")
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.click("← HOME")
        rule.click("CONTINUE")
        rule.waitFor("◀ PREV")
        assertEquals("News 2", rule.activity.playingChannel?.name)
    }
}
