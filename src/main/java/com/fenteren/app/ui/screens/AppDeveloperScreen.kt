/*
 * Shows the developer info passed in: name as a heading, email and website rows, then the about
 * text.
 */
package com.fenteren.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.fenteren.app.data.model.AppDeveloperInfo
import com.fenteren.app.ui.components.InfoRow
import com.fenteren.app.ui.components.ScreenScaffold

@Composable
fun AppDeveloperScreen(developerInfo: AppDeveloperInfo, onBack: () -> Unit) {
    ScreenScaffold("App Developer", onBack) {
        Text(developerInfo.name, style = MaterialTheme.typography.titleLarge)
        InfoRow("Email", developerInfo.email)
        InfoRow("Website", developerInfo.website)
        Text(developerInfo.about)
    }
}
