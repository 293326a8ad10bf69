/*
 * Groups a server address with a username and password, all three required with no defaults.
 */
package com.zenvenix.app

data class XtreamCredentials(
    val serverUrl: String,
    val username: String,
    val password: String
)
