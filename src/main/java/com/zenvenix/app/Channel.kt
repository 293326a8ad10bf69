/*
 * Holds one stream entry; only name and url are required, and group falls back to "Other".
 */
package com.zenvenix.app

data class Channel(
    val name: String,
    val url: String,
    val logo: String = "",
    val tvgId: String = "",
    val group: String = "Other",
    val streamId: String = ""
)
