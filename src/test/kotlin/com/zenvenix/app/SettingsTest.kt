/*
 * Walks through the Settings screens: the player settings card, the settings PIN lock, hidden
 * categories and channels behind a parental PIN, and local backup and restore. Each test navigates
 * by visible text and uses pin to fill a PIN field and press its button. It then reaches the
 * Browser through toBrowser to check what it lists.
 */
package com.zenvenix.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    /**
     * performTextReplacement replaces the whole field, so a second try in the same field does not
     * append to the first.
     */
    private fun pin(label: String, pin: String, button: String) {
        rule.onNodeWithText(label).performTextReplacement(pin)
        rule.click(button)
    }

    /** Settings -> BACK -> CONTINUE, which opens the Browser when nothing was played yet. */
    private fun toBrowser() {
        rule.click("← BACK")
        rule.click("CONTINUE")
        rule.waitFor("← HOME")
    }

    @Test
    fun aCardOpensItsGroup() {
        rule.click("SETTINGS")
        rule.click("Player")
        rule.waitFor("Player Settings")
        // Each click flips its label: AUTO RETRY goes to OFF and INFOBAR steps from 5 to 10
        // seconds. The later clicks rely on those new labels.
        rule.click("AUTO RETRY: ON")
        rule.click("INFOBAR: 5 s")
        rule.waitFor("INFOBAR: 10 s")
        rule.click("AUTO RETRY: OFF")
        rule.click("DONE")
        rule.waitFor { !rule.has("Player Settings") }
    }

    @Test
    fun theSettingsPinGuardsSettings() {
        rule.click("SETTINGS")
        rule.click("Settings lock")
        // Three digits are refused with a toast and the field stays open. Four digits are accepted
        // and the field goes away.
        pin("4–6 digit PIN", "123", "SAVE")
        assertEquals("The PIN must be 4 to 6 digits.", ShadowToast.getTextOfLatestToast())
        pin("4–6 digit PIN", "1234", "SAVE")
        rule.waitFor { !rule.has("4–6 digit PIN") }
        rule.click("← BACK")
        rule.click("SETTINGS")
        // Once a PIN is saved, SETTINGS asks for it first. A wrong PIN keeps the lock screen and
        // only the right one reaches the list.
        pin("PIN", "4321", "UNLOCK")
        assertEquals("Wrong PIN.", ShadowToast.getTextOfLatestToast())
        pin("PIN", "1234", "UNLOCK")
        rule.waitFor("Settings lock")
    }

    @Test
    fun hiddenCategoriesAndChannelsBehindTheParentalPin() {
        rule.addM3u(server.playlist())
        rule.click("← HOME")
        rule.click("SETTINGS")
        rule.click("Parental control")
        pin("PIN", "4321", "SAVE")
        // Each visit to a hidden list asks for the parental PIN first. The channel list is
        // searched with the text before the two spaces, because each row also shows its VISIBLE or
        // HIDDEN state. The dialog is left through CLOSE when such a button exists, otherwise
        // through DONE.
        fun hide(list: String, row: String) {
            rule.click("Other")
            rule.click(list)
            rule.waitFor("Parental PIN")
            pin("PIN", "4321", "UNLOCK")
            if (list == "HIDDEN CHANNELS") rule.onNodeWithText("Search channel").performTextInput(row.substringBefore("  "))
            rule.click(row)
            rule.onAllNodesWithText("CLOSE").fetchSemanticsNodes().size.let { rule.click(if (it > 0) "CLOSE" else "DONE") }
        }
        hide("HIDDEN CATEGORIES", "Sports")
        // Clicking the row flips the channel to hidden. The second pass expects the HIDDEN label
        // and flips it back.
        hide("HIDDEN CHANNELS", "News 2  VISIBLE")
        toBrowser()
        rule.waitFor("News 1")
        listOf("News 2", "Sports").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
        rule.click("← HOME")
        rule.click("SETTINGS")
        // Clicking Sports a second time unhides the category.
        hide("HIDDEN CATEGORIES", "Sports")
        hide("HIDDEN CHANNELS", "News 2  HIDDEN")
        toBrowser()
        listOf("News 2", "Sports").forEach { rule.waitFor(it) }
    }

    @Test
    fun aRestoredBackupBringsBackPlaylistsAndFavourites() {
        rule.addM3u(server.playlist())
        // Index 0 stars the first channel, News 1, which the restore must bring back as a
        // favourite.
        rule.onAllNodesWithText("☆")[0].performClick()
        rule.click("← HOME")
        rule.click("SETTINGS")
        rule.click("Backup")
        rule.click("RESTORE LAST BACKUP")
        // Restoring before any backup exists only shows a toast.
        assertEquals("No backup yet.", ShadowToast.getTextOfLatestToast())
        rule.click("CREATE LOCAL BACKUP")
        rule.click("CLOSE")
        toBrowser()
        // Unstarring and deleting the playlist after the backup means only the restore can bring
        // them back.
        rule.click("★")
        rule.click("← HOME")
        rule.click("SETTINGS")
        rule.click("Playlists")
        rule.click("\uD83D\uDDD1\uFE0F")
        rule.click("DELETE")
        rule.click("CLOSE")
        rule.click("Backup")
        rule.click("RESTORE LAST BACKUP")
        // OK confirms the restore. Non-empty channels show that the playlist was loaded again.
        rule.click("OK")
        rule.waitFor { rule.activity.channels.isNotEmpty() }
        toBrowser()
        rule.click("FAVORITES")
        rule.waitFor("News 1")
    }
}
