package com.talnovio.swqd

import android.app.Application
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.utils.DataStoreManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import stubbackend.StubBackend

/** The stub backend of stubs/backend, started once for the whole test run, and the app pointed at it. */
object TestApp {
    val backend: StubBackend by lazy {
        StubBackend().start().also { System.setProperty("swqd.baseUrl", it.url) }
    }

    // Users of stubs/backend/stub-data.json, stored as the login screen stores them.
    val stateUser = LoginInModel(true, "u-sl", "sl-4f2a9c1e7b", "null", "state@swqd.test", "1", "State Official", user_type = "SL", labCode = "null")
    val districtUser = LoginInModel(true, "u-dc", "dc-8b31d0a6e2", "101", "dc.amrapur@swqd.test", "1", "District Consultant", user_type = "DC", labCode = "null")
    val labUser = LoginInModel(true, "u-je", "je-c57e19f40d", "101", "je.l1011@swqd.test", "1", "Junior Engineer", user_type = "JE", labCode = "L1011")

    /** Stores [login] (or nothing) through the app's own DataStoreManager, then launches MainActivity. */
    fun launch(login: LoginInModel? = null): ActivityScenario<MainActivity> {
        backend
        val store = DataStoreManager(ApplicationProvider.getApplicationContext<Application>())
        runBlocking {
            store.clearDataStore()
            if (login != null) store.saveToDataStore(login)
        }
        return ActivityScenario.launch(MainActivity::class.java)
    }

    fun storedLogin(): LoginInModel = runBlocking {
        DataStoreManager(ApplicationProvider.getApplicationContext<Application>()).getFromDataStore().first()
    }
}

fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Every text on screen, in drawing order. */
fun ComposeTestRule.screenTexts(): List<String> {
    val texts = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
        node.children.forEach(::walk)
    }
    walk(onRoot(useUnmergedTree = true).fetchSemanticsNode())
    return texts
}

/** Taps [text] until [done], again while the screen ignores taps during a load. */
fun ComposeTestRule.clickUntil(text: String, done: () -> Boolean) {
    waitForText(text)
    repeat(20) {
        if (done()) return
        if (onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()) onAllNodesWithText(text).onFirst().performScrollTo().performClick()
        runCatching { waitUntil(1_000, done) }
    }
    check(done()) { "tapping \"$text\" did not get through; screen: ${screenTexts()}" }
}

/** Launches the app with [login] stored and opens the screen behind the dashboard's [button]. */
fun ComposeTestRule.openFromDashboard(login: LoginInModel, button: String, title: String) {
    TestApp.launch(login)
    clickUntil(button) { onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
}

/** Waits until no loading spinner is on screen. */
fun ComposeTestRule.waitUntilLoaded() {
    waitForIdle()
    waitUntil(15_000) { onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
}

/** Opens the drop-down showing [field] (again until its menu offers [item]) and picks [item]. */
fun ComposeTestRule.pick(field: String, item: String) {
    waitUntilLoaded()
    val roots = onAllNodes(isRoot()).fetchSemanticsNodes().size
    clickUntil(field) { onAllNodes(isRoot()).fetchSemanticsNodes().size > roots && onAllNodesWithText(item).fetchSemanticsNodes().isNotEmpty() }
    onAllNodesWithText(item).onLast().performScrollTo().performClick()
    waitUntil(5_000) { onAllNodes(isRoot()).fetchSemanticsNodes().size == roots }
    waitUntilLoaded()
}
