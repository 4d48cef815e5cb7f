/*
 * Shows a titled scaffold with a back action and a block of text.
 */
package com.fenteren.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.fenteren.app.ui.components.ScreenScaffold

@Composable
fun PolicyScreen(title: String, text: String, onBack: () -> Unit) {
    ScreenScaffold(title, onBack) { Text(text) }
}
