/*
 * Exercises the channel browser against the local test server: section and search filtering, logos
 * that load or fail, starring favourites, and the TV guide's now/next lines. Each test serves a
 * playlist, adds it through the home screen and then drives the UI by visible text. Where loading
 * is asynchronous, it waits with the clocks advanced.
 */
package com.zenvenix.app

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import org.junit.Test

class BrowserTest : AppTest() {
    @Test
    fun sectionsSearchAndPicons() {
        // Encodes a blank 8×8 RGB image as PNG, so the logo path returns bytes that decode as an
        // image.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        server.answer("/logo.png", png.toByteArray())
        server.answer("/list.m3u", "#EXTINF:-1 tvg-logo=\"${server.url}/logo.png\" group-title=\"News\",News 1\n${server.url}/1.ts\n" +
            "#EXTINF:-1 tvg-logo=\"${server.url}/missing.png\" group-title=\"News\",News 2\n${server.url}/2.ts\n" +
            "#EXTINF:-1 group-title=\"Sports\",Sports 3\n${server.url}/3.ts\n")
        rule.addM3u("${server.url}/list.m3u")
        // News 1's logo is served, so its image is expected to carry the channel name as content
        // description.
        rule.waitFor { rule.onAllNodesWithContentDescription("News 1").fetchSemanticsNodes().isNotEmpty() }
        // News 2's logo path has no answer and gets a 404, so no node may carry its name as a
        // description.
        rule.onNodeWithContentDescription("News 2").assertDoesNotExist()
        // The search text is in capitals while the channel reads "Sports 3", so the filter has to
        // match regardless of case.
        rule.onNodeWithText("Search channels").performTextInput("SPORTS")
        rule.waitFor("Sports 3")
        rule.onNodeWithText("News 1").assertDoesNotExist()
        rule.click("News")
        rule.waitFor("News 1")
        rule.click("FAVORITES")
        // No channel is starred in this test, so FAVORITES must empty the list and News 1 has to
        // vanish.
        rule.waitFor { !rule.has("News 1") }
    }

    @Test
    fun theStarTogglesAFavourite() {
        rule.addM3u(server.playlist())
        // Index 1 is the second star in row order, the one for News 2, which is why FAVORITES then
        // lists News 2 but not News 1.
        rule.onAllNodesWithText("☆")[1].performClick()
        rule.click("FAVORITES")
        rule.waitFor("News 2")
        rule.onNodeWithText("News 1").assertDoesNotExist()
        rule.click("LIVE")
        // After that single toggle only one filled star exists, so clicking it by text unmarks
        // News 2.
        rule.click("★")
        rule.click("FAVORITES")
        rule.waitFor { !rule.has("News 2") }
    }

    @Test
    fun theTvGuideShowsNowNextAndTheFallback() {
        fun base64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())
        server.answer("/get.php", "#EXTINF:-1 group-title=\"News\",News 1\n${server.url}/live/u/p/1.ts\n" +
            "#EXTINF:-1 group-title=\"News\",Radio\n${server.url}/radio.mp3\n")
        // The listing flagged now_playing is expected as NOW and the other as NEXT. Titles are
        // sent as base64 text, and times appear as the hour and minute of the start string.
        server.answer("/player_api.php", """{"epg_listings":[{"title":"${base64("Café Talk")}","start":"2024-05-01 07:45:00","now_playing":1},""" +
            """{"title":"${base64("Late News")}","start":"2024-05-01 09:00:00"}]}""")
        rule.addM3u("${server.url}/get.php?username=u&password=p")
        rule.click("TV GUIDE")
        rule.waitFor("NOW  07:45  Café Talk")
        rule.onNodeWithText("NEXT  09:00  Late News").assertExists()
        // The Radio row, whose url carries no numeric stream id, is expected to show the fallback.
        rule.onNodeWithText("NOW  No programme information").assertExists()
        rule.click("←  BACK")
        rule.waitFor("← HOME")
    }
}
