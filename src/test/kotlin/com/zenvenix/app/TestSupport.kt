/*
 * Shared test machinery. TestServer answers HTTP requests from a path map and records every
 * request URI, and wav builds a playable tone for stream urls. AppTest pairs a compose rule on
 * MainActivity with a fresh server for each test, and the AppRule extensions click and wait by
 * visible text. waitFor moves both Robolectric's system clock and the compose main clock in 100 ms
 * steps, so delays and player loops run while it polls.
 */
package com.zenvenix.app

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import org.robolectric.shadows.ShadowSystemClock
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith

/** A local HTTP server on 127.0.0.1 for the tests: set answers by path, every request recorded. */
class TestServer(port: Int = 0) : AutoCloseable {
    /**
     * Holds the full URI, query included, in arrival order, and can be read while the server
     * thread appends.
     */
    val requests = CopyOnWriteArrayList<String>()
    private val answers = ConcurrentHashMap<String, Pair<Int, ByteArray>>()
    /**
     * Port 0 lets the system pick a free port, which url reads back. A backlog of 0 takes the
     * system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        // One context takes every path. Answers are matched on the path alone, so queries are
        // ignored for matching but kept in requests.
        createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            val (code, body) = answers[exchange.requestURI.path] ?: (404 to ByteArray(0))
            // With HttpServer, -1 means no body, while 0 would mean a chunked body of unknown
            // length.
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    fun answer(path: String, body: String, code: Int = 200) = answer(path, body.toByteArray(), code)
    /**
     * A later answer for the same path replaces the earlier one, which tests use to turn a 404
     * stream into a working one.
     */
    fun answer(path: String, body: ByteArray, code: Int = 200) { answers[path] = code to body }

    /** Three live channels in two groups, their streams a short WAV tone. */
    fun playlist(path: String = "/playlist.m3u"): String {
        // The rows are News 1, News 2 and Sports 3, with tvg-ids ch1 to ch3, each pointing at
        // /live/u/p/<id>.ts on this server.
        answer(path, "#EXTM3U\n" + listOf("1" to "News", "2" to "News", "3" to "Sports").joinToString("") { (id, group) ->
            "#EXTINF:-1 tvg-id=\"ch$id\" group-title=\"$group\",$group $id\n$url/live/u/p/$id.ts\n"
        })
        listOf("1", "2", "3").forEach { answer("/live/u/p/$it.ts", wav()) }
        return url + path
    }

    override fun close() = server.stop(0)
}

/** One second of a 440 Hz tone, 8 kHz mono 16-bit PCM. */
fun wav(): ByteArray {
    val samples = 8000
    // The 44 header bytes plus 8000 samples of 2 bytes each give 16044 bytes.
    val out = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN)
    // RIFF size 36 + 16000, a 16-byte fmt chunk, PCM format 1, one channel, 8000 Hz, byte rate
    // 16000 (8000 × 2), block align 2, 16 bits, then a data chunk of 16000 bytes.
    out.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
        .putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(samples * 2)
    // Sample i is sin(2π·440·i/8000) scaled to an amplitude of 8000, well inside the 16-bit range.
    repeat(samples) { out.putShort((Math.sin(it * 2 * Math.PI * 440 / 8000) * 8000).toInt().toShort()) }
    return out.array()
}

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** A test of MainActivity under its compose rule, beside a TestServer that closes after each test. */
@RunWith(AndroidJUnit4::class)
abstract class AppTest(port: Int = 0) {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    // Made with each test instance, so every test gets its own server on a free port, and stop
    // closes it.
    val server = TestServer(port)

    @After
    fun stop() = server.close()
}

/**
 * Counts matches in the merged tree; substring lets a partial text match.
 */
fun AppRule.has(text: String, substring: Boolean = false) = onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

/** Waits for the condition, moving Robolectric's clock on, so that ExoPlayer's playback loop and delays run. */
fun AppRule.waitFor(condition: () -> Boolean) = waitUntil(20_000) {
    ShadowSystemClock.advanceBy(Duration.ofMillis(100))
    mainClock.advanceTimeBy(100)
    condition()
}

fun AppRule.waitFor(text: String, substring: Boolean = false) = waitFor { has(text, substring) }

/**
 * onNodeWithText needs exactly one match, so the text has to be unique on screen or the click
 * throws.
 */
fun AppRule.click(text: String) = onNodeWithText(text).performClick()

/** Home -> ADD PLAYLIST -> M3U with this URL; waits for the Browser. */
fun AppRule.addM3u(url: String) {
    click("ADD PLAYLIST")
    onNodeWithText("M3U URL").performTextInput(url)
    click("ADD")
    // The Browser is recognised by its ← HOME button, so a load that never reaches it makes this
    // wait time out.
    waitFor("← HOME")
}
