/*
 * Shows the announcement list. It asks the view model to load it on entry and draws each item with
 * NoticeItem, which the notifications list also uses.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun AnnouncementsScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val announcements by viewModel.announcements.collectAsState()
    // Runs once each time the screen enters composition, so returning to it reloads the list.
    LaunchedEffect(Unit) { viewModel.loadAnnouncements() }
    ScreenScaffold("Announcements", onBack) {
        // The empty text is shown only for an empty list; an empty forEach draws nothing further.
        if (announcements.isEmpty()) Text("No announcements yet")
        announcements.forEach { NoticeItem(it.title, it.date, it.message) }
    }
}

/** One dated notice: used by the announcements and notifications lists. */
@Composable
internal fun NoticeItem(title: String, date: String, message: String) {
    Text(title, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium)
    Text(date, style = MaterialTheme.typography.bodySmall)
    Text(message, Modifier.padding(bottom = 8.dp))
    HorizontalDivider()
}
