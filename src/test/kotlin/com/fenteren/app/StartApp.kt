package com.fenteren.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import org.junit.Test

/** The start runner (not part of the test run): launches the app against the stand-in and prints the first screen's texts. */
class StartApp : AppTest() {
    @Test
    fun start() {
        launch()
        see("Login")
        compose.waitForIdle()
        compose.onNode(isRoot()).fetchSemanticsNode().let { root ->
            fun print(node: androidx.compose.ui.semantics.SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
                node.children.forEach { print(it) }
            }
            print(root)
        }
    }
}
