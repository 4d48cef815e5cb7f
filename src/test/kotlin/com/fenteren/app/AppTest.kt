package com.fenteren.app

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.ViewModelProvider
import com.fenteren.app.data.Api
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubBackend

/** Runs MainActivity against a fresh stand-in backend for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    val backend = StubBackend()
    lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun startBackend() {
        Api.baseUrl = backend.start()
        // Lifecycle's factory keeps the first test's Application in a static: each test starts with its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopBackend() {
        if (::scenario.isInitialized) scenario.close()
        backend.stop()
    }

    fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Waits for a node with [text] (substring) to show, then returns the first. */
    fun see(text: String): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(hasText(text, substring = true)).onFirst()
    }

    /** Clicks the first clickable node that shows exactly [text]. */
    fun click(text: String) {
        see(text)
        val node = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst()
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /** Clicks a tab (bottom bar or tab row). */
    fun tab(label: String) {
        see(label)
        compose.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
    }

    fun type(label: String, value: String) {
        see(label)
        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true)).onFirst().performTextReplacement(value)
    }

    fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** The next intent that the activity started, e.g. an ACTION_VIEW link. */
    fun started(): Intent {
        var intent: Intent? = null
        compose.waitUntil(10_000) {
            scenario.onActivity { intent = shadowOf(it).nextStartedActivity }
            intent != null
        }
        return intent!!
    }

    fun login(username: String = "ace", password: String = "ace123") {
        if (!::scenario.isInitialized) launch()
        type("Username", username)
        type("Password", password)
        click("Login")
        see("Upcoming matches")
    }
}
