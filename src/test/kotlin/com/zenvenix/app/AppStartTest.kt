/*
 * Checks that a freshly launched activity shows the home screen with all five of its buttons
 * displayed.
 */
package com.zenvenix.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun startsOnHomeWithItsButtons() {
        listOf("ADD PLAYLIST", "RELOAD", "CONTINUE", "UPDATE", "SETTINGS").forEach {
            rule.onNodeWithText(it).assertIsDisplayed()
        }
    }
}
