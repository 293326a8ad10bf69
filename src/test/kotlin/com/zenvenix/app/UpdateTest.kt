/*
 * Drives the app's update check against answers set on `server`: each test serves an
 * `/update.json`, taps UPDATE and waits for the resulting text. A versionCode of 2 must offer the
 * download and open its URL through ACTION_VIEW, while versionCode 1 must be reported as up to
 * date.
 */
package com.zenvenix.app

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UpdateTest : AppTest(Uri.parse(ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.update_url)).port) {
    @Test
    fun aNewerVersionOpensItsDownload() {
        server.answer("/update.json", """{"versionCode":2,"versionName":"1.1","url":"http://downloads.test/app.apk"}""")
        rule.click("UPDATE")
        rule.waitFor("Version 1.1 is available.")
        rule.click("UPDATE APP")
        // Robolectric records started activities instead of launching them, so this reads the
        // intent fired by UPDATE APP.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://downloads.test/app.apk", intent.action to intent.dataString)
    }

    @Test
    fun theSameVersionIsUpToDate() {
        server.answer("/update.json", """{"versionCode":1,"versionName":"1.0","url":"http://downloads.test/app.apk"}""")
        rule.click("UPDATE")
        rule.waitFor("The app is up to date.")
        rule.click("OK")
        rule.waitFor { !rule.has("The app is up to date.") }
    }
}
