/*
 * Fetches the image at a given URL over HTTP, following redirects, and decodes the body into a
 * Bitmap; every failure path yields null rather than throwing.
 */
package com.zenvenix.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL

internal class NetworkBitmapLoader(
    private val logoUrl: String,
) {

    suspend operator fun invoke(): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(logoUrl).openConnection() as HttpURLConnection).apply {
                instanceFollowRedirects = true
                connectTimeout = 6000
                readTimeout = 8000
                setRequestProperty("User-Agent", "ZenveNix4K/1.0")
            }
            connection.connect()
            val code = connection.responseCode
            // Only 2xx responses are decoded; a 404 or 500, for example, returns null without
            // reading the body.
            if (code !in 200..299) {
                null
            } else {
                connection.inputStream.use(BitmapFactory::decodeStream)
            }
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }
}
