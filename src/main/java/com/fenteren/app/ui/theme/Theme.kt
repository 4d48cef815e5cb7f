/*
 * Defines the app's brand colours and wraps content in a light Material 3 scheme, with orange as
 * both primary and secondary and red as the error colour.
 */
package com.fenteren.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val orange600 = Color(0xFFF57C00)
val danger = Color(0xFFD32F2F)
val success = Color(0xFF2E7D32)

@Composable
fun FenteRenTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = orange600, onPrimary = Color.White, secondary = orange600, error = danger),
        content = content,
    )
}
