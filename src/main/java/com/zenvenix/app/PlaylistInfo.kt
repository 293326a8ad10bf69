/*
 * Describes one playlist source by name and url; type defaults to "m3u", and the server and login
 * fields are optional.
 */
package com.zenvenix.app

data class PlaylistInfo(
    val id: String = "",
    val name: String,
    val url: String,
    val type: String = "m3u",
    val serverUrl: String = "",
    val username: String = "",
    val password: String = ""
)
