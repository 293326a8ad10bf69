/*
 * Runs as a single JUnit test that adds an optional playlist, lets the app go idle, and then reads
 * the screen two ways. It takes the text from the semantics tree and the pixels from the window.
 */
package com.zenvenix.app

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start, left out of the test run: MainActivity in Robolectric, its host. With
 * -Dplaylist=URL it adds that M3U playlist first. Prints the texts on screen and saves the window
 * as target/screenshot.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Without the property the app starts on its home screen unchanged.
        System.getProperty("playlist")?.let { rule.addM3u(it) }
        rule.waitForIdle()
        // The unmerged tree reports each Text node on its own, and a node holding several texts
        // prints them joined by commas.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true).fetchSemanticsNodes()
            .forEach { println(it.config[SemanticsProperties.Text].joinToString()) }
        val window = rule.activity.window
        // The bitmap matches the decor view's size, so the whole window is captured.
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        // PixelCopy delivers its result on the main looper, so the looper is idled before the
        // bitmap is written. The empty callback ignores the result code.
        PixelCopy.request(window, bitmap, {}, Handler(Looper.getMainLooper()))
        ShadowLooper.idleMainLooper()
        // Quality 100 has no effect for lossless PNG. The target directory must already exist, or
        // opening the stream throws.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }
}
