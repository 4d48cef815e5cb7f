package com.fenteren.app

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.fenteren.app.data.Api
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
    }

    @After
    fun stopBackend() {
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

    fun click(text: String) {
        see(text).performScrollTo().performClick()
    }

    fun type(label: String, value: String) {
        see(label)
        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true)).onFirst().performTextInput(value)
    }

    fun login(username: String = "ace", password: String = "ace123") {
        launch()
        type("Username", username)
        type("Password", password)
        click("Login")
        see("Upcoming matches")
    }
}
