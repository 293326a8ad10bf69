package com.zenvenix.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class UpdateTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = TestServer(Uri.parse(ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.update_url)).port)

    @After
    fun stop() = server.close()

    @Test
    fun aNewerVersionOpensItsDownload() {
        server.answer("/update.json", """{"versionCode":2,"versionName":"1.1","url":"http://downloads.test/app.apk"}""")
        rule.click("UPDATE")
        rule.waitFor("Version 1.1 is available.")
        rule.click("UPDATE APP")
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
