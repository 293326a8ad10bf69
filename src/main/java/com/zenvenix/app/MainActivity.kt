/*
 * Runs a single-activity Compose app that loads a channel playlist from an M3U link, or from an
 * Xtream server and login, parses it into channels, and lets the user browse, search and play them
 * with ExoPlayer. Every setting is one string in SharedPreferences, mirrored in a Compose state
 * map. All writes go through save, so the screens recompose when a value changes. The screen field
 * picks what App draws, and Back walks the screens back toward Home. Row contents, EPG loading and
 * retries are built by helper functions and content classes that receive this activity and its
 * state holders.
 */
package com.zenvenix.app

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.zenvenix.app.ComposableSingletons_MainActivityKt as Labels
import com.zenvenix.app.ui.theme.VisionBlueCard
import com.zenvenix.app.ui.theme.VisionBlueSecondary
import com.zenvenix.app.ui.theme.VisionBlueSurface
import com.zenvenix.app.ui.theme.VisionRed
import com.zenvenix.app.ui.theme.VisionRedBright
import com.zenvenix.app.ui.theme.VisionTextSecondary
import com.zenvenix.app.ui.theme.ZenveNix4KTheme
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's one activity: Home, Add playlist, Browser, TV guide, Player and Settings, switched by
 * [screen]. Everything that outlives a restart is a string in SharedPreferences, mirrored in
 * [saved] so that the screens recompose when it changes.
 */
class MainActivity : ComponentActivity() {
    /**
     * Only readPrefs, save and the backup panel use this directly; every other read goes through
     * saved.
     */
    private val prefs by lazy { getSharedPreferences("zenvenix", MODE_PRIVATE) }
    /**
     * Holds every preference as a string. Because it is a state map, getters such as
     * lastChannelUrl and availablePlaylists read through it, and composables that use them
     * recompose when save changes a key.
     */
    private val saved = mutableStateMapOf<String, String>()
    /**
     * There is one backup file in the app's private files directory, and each new backup
     * overwrites it.
     */
    private val backupFile by lazy { File(filesDir, "backup.json") }

    /**
     * Holds one of "home", "add", "browser", "guide", "player" or "settings"; App draws Home for
     * any other value.
     */
    private var screen by mutableStateOf("home")
    var channels by mutableStateOf(emptyList<Channel>())
    var playingChannel by mutableStateOf<Channel?>(null)
    /**
     * This plain field is not Compose state. It is the list that Prev and Next step through, and
     * play sets it.
     */
    private var playList = emptyList<Channel>()
    /**
     * Back from the player returns here. play only updates it when entering the player from
     * another screen, so stepping through channels keeps the original screen.
     */
    private var playerReturn = "browser"
    private var loading by mutableStateOf(false)
    private var loadError by mutableStateOf<String?>(null)
    /**
     * Holds one of "LIVE", "FAVORITES" or "RECENT", which are the section buttons in Browser.
     */
    private var section by mutableStateOf("LIVE")
    /**
     * Stays empty until the user picks a category; browserView then falls back to the first
     * category of the section.
     */
    private var category by mutableStateOf("")
    /**
     * This is kept as a MutableState object, not a delegate, because the category row helper
     * receives it.
     */
    private val searchQuery = mutableStateOf("")
    /**
     * Holds the id of the open settings panel (one of the cardGroups ids, or "hiddenCategories",
     * "hiddenChannels" or "restore"); null means no panel.
     */
    private val settingsGroup = mutableStateOf<String?>(null)
    /**
     * Holds the target that is waiting for a PIN, either "settings" or a hidden-list group. While
     * it is non-null, App shows UnlockDialog.
     */
    private var unlock by mutableStateOf<String?>(null)
    /**
     * While this is non-null, UpdateDialog is shown with this text.
     */
    private var updateMessage by mutableStateOf<String?>(null)
    /**
     * This is set only when the update check finds a higher versionCode. It switches the dialog to
     * the Update/Later buttons.
     */
    private var updateLink by mutableStateOf<String?>(null)

    /**
     * Reads as empty until a channel has been played.
     */
    var lastChannelUrl: String
        get() = saved["lastChannelUrl"].orEmpty()
        set(value) = save("lastChannelUrl", value)
    /**
     * A null value is stored as an empty string, and a blank stored value reads back as null, so
     * "no active playlist" survives a restart.
     */
    var activePlaylistUrl: String?
        get() = saved["activePlaylistUrl"]?.ifBlank { null }
        set(value) = save("activePlaylistUrl", value.orEmpty())
    /**
     * The list is parsed fresh from the JSON array on every read, so callers get a new list each
     * time. Each object must carry all seven keys the setter writes, because every field is read
     * with getString.
     */
    var availablePlaylists: List<PlaylistInfo>
        get() = JSONArray(saved["playlists"] ?: "[]").let { array ->
            List(array.length()) {
                array.getJSONObject(it).run {
                    PlaylistInfo(getString("id"), getString("name"), getString("url"), getString("type"),
                        getString("serverUrl"), getString("username"), getString("password"))
                }
            }
        }
        set(value) = save("playlists", JSONArray(value.map {
            // The setter rewrites the whole array, so adding or removing one playlist means
            // assigning a new list.
            JSONObject(mapOf("id" to it.id, "name" to it.name, "url" to it.url, "type" to it.type,
                "serverUrl" to it.serverUrl, "username" to it.username, "password" to it.password))
        }).toString())
    /**
     * Any stored value except exactly "false" means on, so a missing key defaults to auto retry
     * being enabled.
     */
    private val autoRetry get() = saved["autoRetry"] != "false"
    /**
     * Falls back to 5 seconds when the key is missing or is not an integer.
     */
    private val infobarSeconds get() = saved["infobarSeconds"]?.toIntOrNull() ?: 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before loadPlaylist, because activePlaylistUrl reads from saved.
        readPrefs()
        // With open = false, a start with a saved playlist loads channels in the background and
        // stays on Home.
        loadPlaylist(open = false)
        setContent {
            ZenveNix4KTheme {
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) { App() }
            }
        }
    }

    private fun readPrefs() {
        // Clearing first makes keys that are gone from the preferences (for example after a
        // restore) vanish from saved as well.
        saved.clear()
        prefs.all.forEach { (key, value) -> saved[key] = value.toString() }
    }

    private fun save(key: String, value: String) {
        // The map is updated first so the UI changes at once. apply then writes to disk
        // asynchronously.
        saved[key] = value
        prefs.edit().putString(key, value).apply()
    }

    /**
     * A missing key gives an empty list; for example '["a","b"]' gives [a, b].
     */
    private fun strings(key: String): List<String> =
        JSONArray(saved[key] ?: "[]").let { array -> List(array.length()) { array.getString(it) } }

    private fun saveStrings(key: String, values: List<String>) = save(key, JSONArray(values).toString())

    /**
     * Removes the value if it is present and appends it otherwise. For example, favorites [a]
     * toggled with b gives [a, b], and toggling a then gives [b].
     */
    private fun toggle(key: String, value: String) =
        saveStrings(key, strings(key).let { if (value in it) it - value else it + value })

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    /**
     * This blocks, so it must run off the main thread. Both timeouts are in milliseconds.
     */
    private fun fetch(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 8000
        connection.readTimeout = 15000
        try {
            // Any status outside 2xx becomes an IOException such as "HTTP 404". The caller sees it
            // as a failure, not as an empty body.
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // This runs on success and on failure, so every connection is released.
            connection.disconnect()
        }
    }

    /**
     * Any failure comes back as "", so callers cannot tell an error from an empty response.
     */
    suspend fun httpGetText(url: String): String =
        withContext(Dispatchers.IO) { runCatching { fetch(url) }.getOrDefault("") }

    /** "http://host/live/user/pass/123.ts" and "http://host/user/pass/123" give "123"; other URLs "". */
    fun extractXtreamStreamId(url: String): String {
        // For example, "/live/u/p/123.ts" gives [live, u, p, 123.ts], four segments starting with
        // "live", so the id is "123". "/u/p/123" has three segments, so it also gives "123".
        val segments = Uri.parse(url).pathSegments
        val id = segments.lastOrNull()?.substringBefore('.').orEmpty()
        // Four segments that do not start with "live", such as "/movie/u/p/5.mkv", give "". So
        // does an id with any non-digit.
        val xtreamPath = segments.size == 3 || (segments.size == 4 && segments[0] == "live")
        return if (xtreamPath && id.isNotEmpty() && id.all(Char::isDigit)) id else ""
    }

    fun resolveXtreamCredentials(playlist: PlaylistInfo): XtreamCredentials? {
        // An Xtream playlist with all three stored fields non-blank uses them directly. Anything
        // else falls through to parsing the playlist URL.
        if (playlist.type == "xtream" && listOf(playlist.serverUrl, playlist.username, playlist.password).none { it.isBlank() }) {
            return XtreamCredentials(playlist.serverUrl, playlist.username, playlist.password)
        }
        val uri = Uri.parse(playlist.url)
        // Only a URL whose path ends in "/get.php" and that has a host can yield credentials.
        if (uri.path?.endsWith("/get.php") != true || uri.host.isNullOrBlank()) return null
        val username = uri.getQueryParameter("username")?.takeIf { it.isNotBlank() } ?: return null
        val password = uri.getQueryParameter("password")?.takeIf { it.isNotBlank() } ?: return null
        val port = if (uri.port == -1) "" else ":${uri.port}"
        return XtreamCredentials("${uri.scheme}://${uri.host}$port", username, password)
    }

    fun normalizeServerUrl(url: String): String {
        val trimmed = url.trim().trimEnd('/')
        return if (trimmed.isEmpty() || "://" in trimmed) trimmed else "http://$trimmed"
    }

    /** The Xtream short EPG sends titles in base64; text that is not base64 of UTF-8 comes back as it is. */
    fun decodeXtreamEpgText(text: String): String {
        val trimmed = text.trim()
        // Only non-empty text whose length is a multiple of 4 and that uses the base64 alphabet,
        // with at most two trailing '=', is tried. Anything else is returned untouched.
        if (trimmed.isEmpty() || trimmed.length % 4 != 0 || !trimmed.matches(Regex("[A-Za-z0-9+/]+={0,2}"))) return text
        return runCatching {
            // A fresh CharsetDecoder throws on malformed input, so bytes that are not valid UTF-8
            // make runCatching return the original text.
            Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(Base64.decode(trimmed, Base64.DEFAULT))).toString()
        }.getOrDefault(text)
    }

    /**
     * Returns "" when every value is blank; for example ("", " ", "x") gives "x".
     */
    fun firstNonBlank(vararg values: String): String = values.firstOrNull { it.isNotBlank() }.orEmpty()

    fun epgStartTime(row: JSONObject): String {
        // A new formatter is created on each call, using the device locale and default time zone.
        val clock = SimpleDateFormat("HH:mm", Locale.getDefault())
        // start_timestamp is in seconds, so it is multiplied by 1000 for Date. It takes priority
        // over the "start" text.
        row.optString("start_timestamp").toLongOrNull()?.let { return clock.format(Date(it * 1000)) }
        return runCatching {
            // When there is no usable timestamp, "start" is parsed as "yyyy-MM-dd HH:mm:ss". A
            // missing or unparsable value ends as "".
            clock.format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(row.optString("start"))!!)
        }.getOrDefault("")
    }

    /**
     * Hands the channel and this activity to XtreamNowNextFetcher and returns what it produces.
     */
    suspend fun fetchXtreamNowNext(channel: Channel): EpgNowNext? = XtreamNowNextFetcher(channel, this)()

    /**
     * The loader is run on the IO dispatcher, so the caller's thread is not blocked.
     */
    suspend fun loadNetworkBitmap(url: String): Bitmap? = withContext(Dispatchers.IO) { NetworkBitmapLoader(url)() }

    /** #EXTINF lines (tvg-id, tvg-logo, group-title, the name after the last comma), each followed by its URL line. */
    fun parseM3u(text: String): List<Channel> {
        // A list of channels is built from pairs of lines. The pending #EXTINF line is kept in
        // info until a URL line consumes it.
        val result = mutableListOf<Channel>()
        var info: String? = null
        for (line in text.lineSequence().map { it.trim() }) {
            when {
                // A second #EXTINF before any URL replaces the first, so only the last one pairs
                // with the next URL.
                line.startsWith("#EXTINF", ignoreCase = true) -> info = line
                // Blank lines and other # directives are skipped without clearing the pending
                // info.
                line.isEmpty() || line.startsWith("#") -> Unit
                // A URL line with no pending #EXTINF is dropped.
                info != null -> {
                    // Attribute names are lowercased, so TVG-LOGO and tvg-logo both match. Only
                    // double-quoted values are read.
                    val attributes = Regex("([\\w-]+)=\"([^\"]*)\"").findAll(info)
                        .associate { it.groupValues[1].lowercase() to it.groupValues[2] }
                    // For example, '#EXTINF:-1 tvg-id="x" group-title="",News' followed by a URL
                    // gives name "News", id "x", and group "Other", because the group is blank.
                    result += Channel(info.substringAfterLast(',').trim(), line, attributes["tvg-logo"].orEmpty(),
                        attributes["tvg-id"].orEmpty(), attributes["group-title"]?.ifBlank { null } ?: "Other",
                        extractXtreamStreamId(line))
                    // Reset so the next URL needs its own #EXTINF.
                    info = null
                }
            }
        }
        return result
    }

    /** Loads the active playlist; [open] shows the Browser once its channels are in. */
    private fun loadPlaylist(open: Boolean = true) {
        // Without an active playlist nothing happens, and the current channels and error stay as
        // they are.
        val url = activePlaylistUrl ?: return
        // When the Browser is to open, the app shows Home first so the loading text or the error
        // is visible while the list loads.
        if (open) screen = "home"
        loading = true
        loadError = null
        lifecycleScope.launch {
            // Both the download and the parsing run on the IO dispatcher. runCatching keeps any
            // exception as the result.
            val result = withContext(Dispatchers.IO) { runCatching { parseM3u(fetch(url)) } }
            loading = false
            channels = result.getOrDefault(emptyList())
            // A failure shows the exception message. A successful load with no channels also
            // counts as an error, and only success with channels opens the Browser.
            loadError = result.exceptionOrNull()?.let { "Could not load the playlist: ${it.message}" }
                ?: "The playlist has no channels.".takeIf { channels.isEmpty() }
            if (open && loadError == null) screen = "browser"
        }
    }

    private fun addPlaylist(name: String, url: String, type: String, server: String = "", username: String = "", password: String = "") {
        // For M3U the URL is used as typed, only trimmed. For Xtream the get.php URL is built from
        // the normalised server and the encoded login; for example, user "a b" is sent as "a%20b".
        val serverUrl = if (type == "m3u") "" else normalizeServerUrl(server)
        val playlistUrl = if (type == "m3u") url.trim() else
            "$serverUrl/get.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&type=m3u_plus&output=ts"
        // A blank name becomes "Playlist N", where N is the current count plus one; for example,
        // two existing playlists give "Playlist 3".
        val info = PlaylistInfo(UUID.randomUUID().toString(), name.trim().ifEmpty { "Playlist ${availablePlaylists.size + 1}" },
            playlistUrl, type, serverUrl, username, password)
        availablePlaylists = availablePlaylists + info
        // The new playlist becomes active at once, and loadPlaylist with its default opens the
        // Browser once channels arrive.
        activePlaylistUrl = info.url
        loadPlaylist()
    }

    private fun deletePlaylist(playlist: PlaylistInfo) {
        // Matching is by id, so another entry with the same name or URL survives.
        availablePlaylists = availablePlaylists.filter { it.id != playlist.id }
        // Deleting a playlist that is not active leaves the channels and the screen alone.
        if (playlist.url != activePlaylistUrl) return
        // The first remaining playlist becomes active, or none at all. In that case loadPlaylist
        // returns early and the cleared channel list stays empty.
        activePlaylistUrl = availablePlaylists.firstOrNull()?.url
        channels = emptyList()
        loadPlaylist(open = false)
    }

    private fun play(channel: Channel, list: List<Channel>) {
        // Playing from inside the player keeps the screen that Back should return to.
        if (screen != "player") playerReturn = screen
        playList = list
        playingChannel = channel
        lastChannelUrl = channel.url
        // The channel moves to the front of recents without duplicates, capped at 20; for example,
        // [a, b, c] after playing b gives [b, a, c].
        saveStrings("recents", (listOf(channel.url) + (strings("recents") - channel.url)).take(20))
        screen = "player"
    }

    private fun step(delta: Int) {
        // With no list (nothing played yet) Prev and Next do nothing.
        val list = playList.ifEmpty { return }
        val index = list.indexOfFirst { it.url == playingChannel?.url }
        // Adding the size keeps the index non-negative when stepping back; for example, index 0 of
        // 5 with delta -1 gives (0 - 1 + 5) % 5 = 4, the last channel.
        play(list[(index + delta + list.size) % list.size], list)
    }

    private fun checkForUpdate() = lifecycleScope.launch {
        // httpGetText returns "" on failure, and JSONObject("") throws, so a failed download and a
        // malformed reply both end as a null info.
        val info = runCatching { JSONObject(httpGetText(getString(R.string.update_url))) }.getOrNull()
        val ownVersion = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        // optLong returns 0 when versionCode is missing, so a reply without it never counts as
        // newer.
        val newer = info != null && info.optLong("versionCode") > ownVersion
        // A link is offered only with a newer version; otherwise any older link is cleared.
        updateLink = if (newer) info?.optString("url") else null
        updateMessage = when {
            info == null -> "The update check failed."
            newer -> "Version ${info.optString("versionName")} is available."
            else -> "The app is up to date."
        }
    }

    /** The channels of the Browser's section, hidden ones left out, with their sorted categories. */
    private fun browserView(): Triple<List<String>, String, List<Channel>> {
        // Hidden categories and channels are removed first, so no section, category or search
        // shows them.
        val hiddenCategories = strings("hiddenCategories")
        val hiddenChannels = strings("hiddenChannels")
        val visible = channels.filter { it.group !in hiddenCategories && it.url !in hiddenChannels }
        // RECENT keeps the recents order and drops URLs that are not in the current playlist.
        // FAVORITES keeps the playlist order.
        val list = when (section) {
            "FAVORITES" -> strings("favorites").let { favorites -> visible.filter { it.url in favorites } }
            "RECENT" -> strings("recents").mapNotNull { url -> visible.find { it.url == url } }
            else -> visible
        }
        // Categories come from the section's own list, so FAVORITES offers only the groups that
        // hold favourites.
        val categories = sortedCategories(list)
        // A stored category that is missing from this section falls back to the first one, or to
        // "" when the list is empty.
        val selected = category.takeIf { it in categories } ?: categories.firstOrNull().orEmpty()
        val query = searchQuery.value.trim()
        // A search covers every category of the section and ignores the selected category.
        val shown = if (query.isEmpty()) list.filter { it.group == selected } else list.filter { it.name.contains(query, ignoreCase = true) }
        return Triple(categories, selected, shown)
    }

    /**
     * Gives each distinct group name once, in the order of the two comparators.
     */
    private fun sortedCategories(list: List<Channel>) =
        list.map { it.group }.distinct().sortedWith(ThenByStringComparator(NumericStringComparator()))

    @Composable
    private fun App() {
        // The handler is enabled only away from Home, so Back on Home keeps the system behaviour.
        BackHandler(screen != "home") {
            // Back from the player goes to playerReturn, and Back from the guide goes to the
            // Browser. Every other screen returns to Home.
            screen = when (screen) { "player" -> playerReturn; "guide" -> "browser"; else -> "home" }
        }
        when (screen) {
            "add" -> AddPlaylist()
            "browser" -> Browser()
            "guide" -> TvGuide()
            "player" -> playingChannel?.let { Player(it) }
            "settings" -> Settings()
            else -> Home()
        }
        // The dialogs come after the screen so they are drawn over it. Each one returns early or
        // is skipped when its state is null.
        UpdateDialog()
        unlock?.let { UnlockDialog(it) }
    }

    @Composable
    private fun Home() {
        // Home shows the app name, the active playlist's name, the main buttons, and the load
        // status.
        Column(Modifier.fillMaxSize().padding(32.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text(getString(R.string.app_name), fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text(availablePlaylists.find { it.url == activePlaylistUrl }?.name ?: "No playlist yet", color = VisionTextSecondary)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button({ screen = "add" }, content = Labels.addPlaylistButton)
                Button({ loadPlaylist() }, content = Labels.reloadButton)
                // Continues with the last channel when it is in the loaded playlist, using the
                // whole playlist for Prev and Next. Otherwise it just opens the Browser.
                Button({ channels.find { it.url == lastChannelUrl }?.let { play(it, channels) } ?: run { screen = "browser" } },
                    content = Labels.continueButton)
                Button({ checkForUpdate() }, content = Labels.updateButton)
                // An empty or missing Settings PIN opens Settings directly. Otherwise the PIN
                // dialog asks first.
                Button({ if (saved["settingsPin"].isNullOrEmpty()) screen = "settings" else unlock = "settings" },
                    content = Labels.settingsButton)
            }
            if (loading) Text("Loading playlist...")
            loadError?.let {
                Text(it, color = VisionRedBright)
                Button({ loadPlaylist() }, content = Labels.retryButton)
            }
        }
    }

    /**
     * The selected choice is drawn in red and the others in the secondary blue.
     */
    @Composable
    private fun choiceColors(selected: Boolean) =
        ButtonDefaults.buttonColors(containerColor = if (selected) VisionRed else VisionBlueSecondary)

    /**
     * A full-width, single-line text field that reads and writes the given state.
     */
    @Composable
    private fun Field(state: MutableState<String>, label: @Composable () -> Unit, placeholder: @Composable () -> Unit) =
        OutlinedTextField(state.value, { state.value = it }, Modifier.fillMaxWidth(), label = label, placeholder = placeholder, singleLine = true)

    @Composable
    private fun AddPlaylist() {
        var xtream by remember { mutableStateOf(false) }
        // Five separate remembered strings are unpacked from one list. They persist across
        // recompositions but start empty each time this screen is shown again.
        val (name, url, server, username, password) = remember { List(5) { mutableStateOf("") } }
        Column(Modifier.fillMaxSize().padding(32.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button({ xtream = false }, colors = choiceColors(!xtream), content = Labels.m3uButton)
                Button({ xtream = true }, colors = choiceColors(xtream), content = Labels.xtreamCodesButton)
            }
            // Switching between M3U and Xtream keeps what was typed, because the name field is
            // shared and the other fields are kept in state.
            if (xtream) {
                Field(name, Labels.playlistNameTextAlt, Labels.visionXtreamText)
                Field(server, Labels.serverUrlText, Labels.serverUrlExampleText)
                Field(username, Labels.usernameText, Labels.enterUsernameText)
                Field(password, Labels.passwordText, Labels.enterPasswordText)
            } else {
                Field(name, Labels.playlistNameText, Labels.visionPlaylistText)
                Field(url, Labels.m3uUrlText, Labels.m3uUrlExampleText)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button({
                    when {
                        // The checks run in order: M3U needs a URL, and Xtream needs the server,
                        // username and password. The name is always optional.
                        !xtream && url.value.isBlank() -> toast("Enter the M3U URL.")
                        xtream && listOf(server, username, password).any { it.value.isBlank() } ->
                            toast("Enter the server URL, username and password.")
                        // For Xtream the URL argument is ignored, because addPlaylist builds it
                        // from the server and login.
                        xtream -> addPlaylist(name.value, "", "xtream", server.value, username.value.trim(), password.value.trim())
                        else -> addPlaylist(name.value, url.value, "m3u")
                    }
                }) { Text("ADD", fontWeight = FontWeight.SemiBold) }
                OutlinedButton({ screen = "home" }, content = Labels.cancelButtonSemiBold)
            }
        }
    }

    @Composable
    private fun Browser() {
        // Recomputed on every recomposition. It reads section, category, searchQuery and saved, so
        // a change to any of them refreshes the lists.
        val (categories, selected, shown) = browserView()
        // Turned into a set so that favourite checks for each row are fast.
        val favorites = strings("favorites").toSet()
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton({ screen = "home" }, content = Labels.homeButton)
                listOf("LIVE", "FAVORITES", "RECENT").forEach { Button({ section = it }, colors = choiceColors(section == it)) { Text(it) } }
                OutlinedTextField(searchQuery.value, { searchQuery.value = it }, Modifier.weight(1f), label = Labels.searchChannelsText, singleLine = true)
                Button({ screen = "guide" }, content = Labels.tvGuideButton)
            }
            Row(Modifier.fillMaxSize().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                LazyColumn(Modifier.weight(0.3f)) {
                    items(categories.size, contentType = CategoryContentType(CategoryKeyDefault, categories)) {
                        // Each category row gets the list, the current selection and the search
                        // state. Picking a row stores it in category.
                        CategoryItemContent(categories, selected, searchQuery) { category = it }(this, it)
                    }
                }
                LazyColumn(Modifier.weight(0.7f)) {
                    items(shown.size, contentType = ChannelContentType(ChannelKeyDefault, shown)) {
                        // Passing shown as the play list makes Prev and Next walk exactly the rows
                        // that are visible.
                        ChannelItemContent(shown, this@MainActivity, { play(it, shown) }, section, favorites) { toggle("favorites", it.url) }(this, it)
                    }
                }
            }
        }
    }

    @Composable
    private fun TvGuide() {
        // The guide uses the same filtered list as the Browser, so it lists exactly the Browser's
        // current rows.
        val shown = browserView().third
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Button({ screen = "browser" }, content = Labels.backButton)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each guide row can start playback with the guide's list as the Prev/Next list.
                items(shown.size) { TvGuideItemContent(shown, this@MainActivity) { play(it, shown) }(this, it) }
            }
        }
    }

    @Composable
    private fun Player(channel: Channel) {
        // Created once while the player screen is shown and not keyed on the channel, so Prev and
        // Next reuse the same ExoPlayer.
        val player = remember { ExoPlayer.Builder(this).build() }
        val showOverlay = remember { mutableStateOf(true) }
        val isBuffering = remember { mutableStateOf(true) }
        val playbackError = remember { mutableStateOf<String?>(null) }
        // Keyed on the channel URL, so a new channel starts with no EPG and a loading state.
        val epg = remember(channel.url) { mutableStateOf<EpgNowNext?>(null) }
        val epgLoading = remember(channel.url) { mutableStateOf(true) }
        // The listener is added once per player. The PlayerDisposer returned here is what runs
        // when the effect leaves composition.
        DisposableEffect(player) {
            val listener = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Any state other than buffering (ready, ended or idle) hides the buffering
                    // label.
                    isBuffering.value = playbackState == Player.STATE_BUFFERING
                }

                override fun onPlayerError(error: PlaybackException) {
                    isBuffering.value = false
                    // Shows the error text with its code name, and clears buffering so the error
                    // is not hidden behind the spinner.
                    playbackError.value = "${error.message} (${error.errorCodeName})"
                }
            }
            player.addListener(listener)
            PlayerDisposer(player, listener)
        }
        // Runs again for every channel change. Playback is restarted before the EPG load begins.
        LaunchedEffect(channel.url) {
            retryCurrentChannel(player, this@MainActivity, channel, playbackError, isBuffering, showOverlay)
            loadEpgNowNext(this@MainActivity, channel, epg, epgLoading)
        }
        // The effect is cancelled and relaunched whenever any of the three values changes, so the
        // hide delay starts over.
        LaunchedEffect(showOverlay.value, isBuffering.value, playbackError.value) {
            hideInfobarAfterDelay(infobarSeconds, showOverlay, isBuffering, playbackError)
        }
        // Relaunched each time the error changes, including when it is cleared back to null.
        LaunchedEffect(playbackError.value) {
            retryPlaybackAfterError(autoRetry, this@MainActivity, channel, playbackError, player, isBuffering, showOverlay)
        }
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // The built-in controller is turned off. Navigation uses the Prev, Info and Next
            // buttons drawn below.
            AndroidView({ PlayerView(it).apply { useController = false; this.player = player } }, Modifier.fillMaxSize())
            // The buffering label is drawn over the video while playback is buffering.
            if (isBuffering.value) Box(Modifier.align(Alignment.Center)) { Labels.loadingChannelText() }
            playbackError.value?.let {
                Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(it, color = Color.White)
                    // A manual retry resets the error, buffering and overlay state, then plays the
                    // same URL again.
                    Button({ retryCurrentChannel(player, this@MainActivity, channel, playbackError, isBuffering, showOverlay) },
                        content = Labels.retryButtonAlt)
                }
            }
            Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (showOverlay.value) {
                    Column(Modifier.fillMaxWidth().background(VisionBlueSurface, RoundedCornerShape(10.dp)).padding(12.dp)) {
                        Text(channel.name, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        // Shows the EPG title once it is loaded, "Loading EPG..." while loading,
                        // and a no-information line when the load found nothing.
                        val now = epg.value?.let { "NOW  ${it.nowTime}  ${it.nowTitle}" }
                            ?: if (epgLoading.value) "Loading EPG..." else "NOW  No programme information"
                        Text(now, color = VisionTextSecondary)
                        // The NEXT line appears only when the EPG has a non-blank next title.
                        epg.value?.takeIf { it.nextTitle.isNotBlank() }?.let { Text("NEXT  ${it.nextTime}  ${it.nextTitle}", color = VisionTextSecondary) }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button({ step(-1) }, content = Labels.prevButton)
                    // Brings the infobar back; the delay effect then hides it again.
                    Button({ showOverlay.value = true }, content = Labels.infoButton)
                    Button({ step(1) }, content = Labels.nextButton)
                }
            }
        }
    }

    @Composable
    fun ChannelPicon(logoUrl: String, name: String) {
        // Keyed on the logo URL, so a recycled row with a different logo starts empty.
        val bitmap = remember(logoUrl) { mutableStateOf<Bitmap?>(null) }
        LaunchedEffect(logoUrl) { ChannelPiconLoader(logoUrl, this@MainActivity, bitmap)(this) }
        val modifier = Modifier.size(40.dp)
        // A placeholder box of the same 40 dp size stands in until a bitmap arrives, or when no
        // bitmap is loaded.
        bitmap.value?.let { Image(it.asImageBitmap(), name, modifier) }
            ?: Box(modifier.background(VisionBlueCard, RoundedCornerShape(6.dp)))
    }

    /**
     * A clickable card with a bold title over smaller grey body text.
     */
    @Composable
    fun SettingsCard(value: String, title: String, body: String, modifier: Modifier, onClick: () -> Unit) {
        Card(onClick, modifier, colors = CardDefaults.cardColors(containerColor = VisionBlueCard)) {
            Column(Modifier.padding(16.dp)) {
                Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(body, color = VisionTextSecondary, fontSize = 12.sp)
            }
        }
    }

    /**
     * Each entry is an id, a title and a description, and settingsGroup takes these ids. Chunking
     * by two makes each list item a row of two cards, so six entries give three rows.
     */
    private val cardGroups = listOf(
        Triple("player", "Player", "Auto retry and infobar time"),
        Triple("pin", "Settings lock", "PIN that guards the settings"),
        Triple("parental", "Parental control", "PIN that guards the hidden lists"),
        Triple("other", "Other", "Hidden categories and channels"),
        Triple("backup", "Backup", "Local backup and restore"),
        Triple("playlists", "Playlists", "Choose or delete playlists"),
    ).chunked(2)

    @Composable
    private fun Settings() {
        Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            TextButton({ screen = "home" }, content = Labels.backButtonAlt)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                items(cardGroups.size) { SettingsItemContent(it, cardGroups, this@MainActivity, settingsGroup) }
            }
        }
        // Clearing the group closes any open panel.
        val close = { settingsGroup.value = null }
        when (settingsGroup.value) {
            "player" -> Panel(close, { TextButton(close, content = Labels.doneTextButton) }, title = Labels.playerSettingsText, text = {
                Column {
                    // Stores "true" or "false", flipping whatever autoRetry reads now.
                    TextButton({ save("autoRetry", (!autoRetry).toString()) }) { Text("AUTO RETRY: " + if (autoRetry) "ON" else "OFF") }
                    val choices = listOf(3, 5, 10, 15)
                    // Cycles 3, 5, 10, 15 and back to 3. A stored value outside the list has index
                    // -1, so it moves to 3.
                    TextButton({ save("infobarSeconds", choices[(choices.indexOf(infobarSeconds) + 1) % choices.size].toString()) }) {
                        Text("INFOBAR: $infobarSeconds s")
                    }
                }
            })
            "pin" -> PinDialog(Labels.settingsPinText, Labels.pinHintText, Labels.saveButton, Labels.cancelTextButton, close,
                Labels.disableTextButton to { save("settingsPin", ""); close() }) { savePin("settingsPin", it) }
            "parental" -> PinDialog(Labels.parentalText, Labels.pinTextAlt, Labels.saveButtonAlt, Labels.cancelTextButtonThird, close,
                Labels.disableTextButtonAlt to { save("parentalPin", ""); close() }) { savePin("parentalPin", it) }
            "other" -> Panel(close, { TextButton(close, content = Labels.doneTextButtonAlt) }, title = Labels.otherSettingsText, text = {
                Column {
                    // Each hidden list opens directly when no parental PIN is set. Otherwise
                    // UnlockDialog asks for it first.
                    listOf("hiddenCategories" to "HIDDEN CATEGORIES", "hiddenChannels" to "HIDDEN CHANNELS").forEach { (group, label) ->
                        TextButton({ if (saved["parentalPin"].isNullOrEmpty()) settingsGroup.value = group else unlock = group }) { Text(label) }
                    }
                }
            })
            "hiddenCategories" -> {
                // Categories come from all loaded channels, not from the Browser's section, so any
                // group can be hidden.
                val categories = sortedCategories(channels)
                val hidden = strings("hiddenCategories").toSet()
                Panel(close, Labels.emptyContent, dismissButton = { TextButton(close, content = Labels.closeTextButtonPlain) },
                    title = { Text("Hidden categories") }, text = {
                        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            items(categories.size) { HiddenCategoriesItemContent(categories, hidden) { toggle("hiddenCategories", it) }(this, it) }
                        }
                    })
            }
            "hiddenChannels" -> {
                var query by remember { mutableStateOf("") }
                // Filtered by the trimmed query and deduplicated by URL, because hiding works per
                // URL.
                val found = channels.filter { it.name.contains(query.trim(), ignoreCase = true) }.distinctBy { it.url }
                // Reread on every recomposition, so a toggle updates the HIDDEN and VISIBLE labels
                // at once.
                val hidden = strings("hiddenChannels")
                Panel(close, { TextButton(close, content = Labels.doneRedTextButton) }, title = { Text("Hidden channels") }, text = {
                    Column {
                        OutlinedTextField(query, { query = it }, label = Labels.searchChannelText, singleLine = true)
                        LazyColumn {
                            items(found.size, HiddenChannelsKey({ (it as Channel).url }, found), HiddenChannelsContentType(HiddenChannelsDefaultKey, found)) {
                                TextButton(HiddenChannelToggle({ toggle("hiddenChannels", it.url) }, found[it])) {
                                    Text(found[it].name + if (found[it].url in hidden) "  HIDDEN" else "  VISIBLE")
                                }
                            }
                        }
                    }
                })
            }
            "backup" -> Panel(close, { TextButton(close, content = Labels.closeTextButtonLast) }, title = Labels.backupRestoreText, text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Dumps every preference key as one JSON object and replaces any earlier
                    // backup.
                    Button({ backupFile.writeText(JSONObject(prefs.all).toString()); toast("Backup created.") }, content = Labels.createBackupButton)
                    // Restoring needs a second, confirming panel; without a backup file it only
                    // shows a toast.
                    Button({ if (backupFile.exists()) settingsGroup.value = "restore" else toast("No backup yet.") }, content = Labels.restoreBackupButton)
                }
            })
            "restore" -> Panel(close, {
                TextButton({
                    val backup = JSONObject(backupFile.readText())
                    // The preferences are cleared first, so keys absent from the backup are
                    // removed and not kept.
                    val editor = prefs.edit().clear()
                    // Every value the app stores is a string, so each key is written back with
                    // putString.
                    backup.keys().forEach { editor.putString(it, backup.getString(it)) }
                    // commit writes synchronously, so the restored values are on disk before saved
                    // is refreshed.
                    editor.commit()
                    // Rebuilds saved from the restored preferences, so every screen sees the
                    // restored values.
                    readPrefs()
                    close()
                    toast("Backup restored.")
                    // Reloads the restored active playlist in the background without leaving the
                    // current screen.
                    loadPlaylist(open = false)
                }, content = Labels.okTextButton)
            }, dismissButton = { TextButton({ settingsGroup.value = "backup" }, content = Labels.cancelTextButtonFifth) },
                title = Labels.backupRestoreText, text = { Text("Replace the playlists and settings with the last backup?") })
            "playlists" -> {
                // Read once per recomposition, so the list and its delete confirmation use the
                // same snapshot.
                val playlists = availablePlaylists
                // Holds the playlist awaiting confirmation; null shows no confirmation row.
                val pendingDelete = remember { mutableStateOf<PlaylistInfo?>(null) }
                Panel(close, { TextButton(close, content = Labels.closeTextButtonFifth) }, title = Labels.managePlaylistsText, text = {
                    Column {
                        LazyColumn {
                            items(playlists.size) {
                                // Choosing a playlist makes it active, closes the panel, and loads
                                // it with the Browser opening afterwards.
                                PlaylistItem(playlists, activePlaylistUrl.orEmpty(), { activePlaylistUrl = it.url; close(); loadPlaylist() }, pendingDelete)(this, it)
                            }
                        }
                        pendingDelete.value?.let { playlist ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("Delete ${playlist.name}?", Modifier.weight(1f))
                                // Deleting clears the confirmation. deletePlaylist switches the
                                // active playlist when needed.
                                Button({ deletePlaylist(playlist); pendingDelete.value = null }, content = Labels.deleteButton)
                            }
                        }
                    }
                })
            }
        }
    }

    private fun savePin(key: String, pin: String) {
        // Accepts 4 to 6 digits only; "1234" is saved, while "123" or "12a4" shows a toast and
        // leaves the dialog open.
        if (!pin.matches(Regex("\\d{4,6}"))) return toast("The PIN must be 4 to 6 digits.")
        save(key, pin)
        // Closing the panel happens only after a valid save.
        settingsGroup.value = null
    }

    /**
     * A dialog drawn over the screen in the activity's own window (a Dialog window with a text
     * field never gets idle under Robolectric at TV widths); Back or a tap beside it dismisses it.
     */
    @Composable
    private fun Panel(
        onDismissRequest: () -> Unit,
        confirmButton: @Composable () -> Unit,
        dismissButton: @Composable () -> Unit = {},
        title: @Composable () -> Unit,
        text: @Composable () -> Unit,
    ) {
        // Composed after App's handler, this one takes Back while the panel is shown, so Back
        // closes the panel before it changes the screen.
        BackHandler(onBack = onDismissRequest)
        // The dimmed full-screen backdrop both covers the screen and dismisses the panel when
        // tapped.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)).clickable(onClick = onDismissRequest), contentAlignment = Alignment.Center) {
            Surface(Modifier.widthIn(max = 560.dp).padding(24.dp), RoundedCornerShape(24.dp), VisionBlueSurface) {
                Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    // The title is drawn in the headlineSmall text style.
                    ProvideTextStyle(MaterialTheme.typography.headlineSmall, title)
                    text()
                    // The buttons sit at the right, with dismiss to the left of confirm.
                    Row(Modifier.align(Alignment.End)) {
                        dismissButton()
                        confirmButton()
                    }
                }
            }
        }
    }

    /** One PIN entry: set (with a disable button) or unlock. */
    @Composable
    private fun PinDialog(
        title: @Composable () -> Unit,
        label: @Composable () -> Unit,
        confirm: @Composable RowScope.() -> Unit,
        cancel: @Composable RowScope.() -> Unit,
        onCancel: () -> Unit,
        disable: Pair<@Composable RowScope.() -> Unit, () -> Unit>? = null,
        onConfirm: (String) -> Unit,
    ) {
        // The typed PIN starts empty each time the dialog appears. onConfirm gets it unchecked,
        // and the caller decides what is valid.
        var pin by remember { mutableStateOf("") }
        Panel(onCancel, { TextButton({ onConfirm(pin) }, content = confirm) }, title = title, dismissButton = {
            Row {
                // The disable button is shown only when a disable pair is passed, which happens
                // when setting a PIN, not when unlocking.
                disable?.let { (content, onDisable) -> TextButton(onDisable, content = content) }
                TextButton(onCancel, content = cancel)
            }
        }, text = {
            OutlinedTextField(pin, { pin = it }, label = label, singleLine = true, visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
        })
    }

    /** Asks for the Settings PIN (target "settings") or the parental PIN (a hidden list) before opening the target. */
    @Composable
    private fun UnlockDialog(target: String) {
        // App shows this only after checking that the matching PIN is non-empty, so the comparison
        // below is always against a real PIN.
        val settings = target == "settings"
        PinDialog(
            if (settings) Labels.settingsPinTextAlt else Labels.parentalPinText,
            if (settings) Labels.pinText else Labels.pinTextSecond,
            if (settings) Labels.unlockButton else Labels.unlockButtonAlt,
            if (settings) Labels.cancelTextButtonAlt else Labels.cancelTextButtonFourth,
            { unlock = null },
        ) { pin ->
            if (pin != saved[if (settings) "settingsPin" else "parentalPin"]) return@PinDialog toast("Wrong PIN.")
            // The dialog is cleared before opening the target, so it does not reappear over the
            // opened screen or panel.
            unlock = null
            // A correct Settings PIN changes the screen. A correct parental PIN opens the
            // hidden-list panel named by the target.
            if (settings) screen = "settings" else settingsGroup.value = target
        }
    }

    @Composable
    private fun UpdateDialog() {
        // Nothing is drawn until checkForUpdate sets a message.
        val message = updateMessage ?: return
        val close = { updateMessage = null }
        Panel(close, {
            // With a link, the confirm button closes the dialog and opens the link in whatever app
            // handles ACTION_VIEW. Without one, only OK is shown.
            updateLink?.let { link ->
                TextButton({ close(); startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }, content = Labels.updateAppButton)
            } ?: TextButton(close, content = Labels.okButton)
        }, dismissButton = { if (updateLink != null) TextButton(close, content = Labels.laterTextButton) },
            title = Labels.visionUpdateText, text = { Text(message) })
    }
}

/** The TV guide row's EPG load: loadEpgNowNext's work, handed on through setters. */
internal suspend fun tvGuideChannelEffect(
    activity: MainActivity,
    channel: Channel,
    setNowNext: (EpgNowNext?) -> Unit,
    setLoading: (Boolean) -> Unit,
) {
    // Local states let the shared EPG loader run unchanged. Its results are copied out through the
    // setters only once it returns.
    val epg = mutableStateOf<EpgNowNext?>(null)
    val loading = mutableStateOf(true)
    // Marks the row as loading before the fetch, so it does not show a stale result.
    setLoading(true)
    loadEpgNowNext(activity, channel, epg, loading)
    setNowNext(epg.value)
    setLoading(loading.value)
}

/** Clears the error, shows buffering and the infobar, and plays the channel's URL again. */
internal fun retryCurrentChannel(
    player: ExoPlayer,
    activity: MainActivity,
    channel: Channel,
    playbackError: MutableState<String?>,
    isBuffering: MutableState<Boolean>,
    showOverlay: MutableState<Boolean>,
) {
    // The state is reset before the media is set, so the UI shows buffering and the infobar, with
    // no error, at once.
    playbackError.value = null
    isBuffering.value = true
    showOverlay.value = true
    // Replaces whatever item the player held. prepare must come after it, because the player does
    // not load media before prepare is called.
    player.setMediaItem(MediaItem.fromUri(channel.url))
    player.prepare()
    player.play()
}
