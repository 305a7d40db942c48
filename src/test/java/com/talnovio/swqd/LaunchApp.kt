package com.talnovio.swqd

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way it runs here (README): Robolectric launches MainActivity against the stub
 * backend, waits past the splash, signs in when -Demail and -Dpassword are given, opens the dashboard
 * button named by -Dopen if given, then prints the texts on screen and writes the window to
 * target/app.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LaunchApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun launch() {
        val scenario = TestApp.launch()
        rule.waitForText("SIGN IN")
        System.getProperty("email")?.let { email ->
            rule.onNodeWithText("Email").performTextInput(email)
            rule.onNodeWithText("Password").performTextInput(System.getProperty("password", ""))
            rule.onNodeWithText("SIGN IN").performClick()
            rule.waitForText("Our laboratories")
            System.getProperty("open")?.let { button ->
                rule.clickUntil(button) { rule.onAllNodesWithText("Our laboratories").fetchSemanticsNodes().isEmpty() }
                rule.waitUntilLoaded()
            }
        }
        repeat(30) { Thread.sleep(100); rule.waitForIdle() }
        rule.screenTexts().forEach(::println)
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/app.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
