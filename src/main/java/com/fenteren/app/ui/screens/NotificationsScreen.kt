/*
 * Loads notifications through AppViewModel on entry and lists each one's title, date and message.
 */
package com.fenteren.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun NotificationsScreen(viewModel: AppViewModel, onClose: () -> Unit) {
    val notifications by viewModel.notifications.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadNotifications() }
    ScreenScaffold("Notifications", onClose) {
        // The empty note shows only when the list is empty; forEach then draws nothing.
        if (notifications.isEmpty()) Text("No notifications yet")
        notifications.forEach { NoticeItem(it.title, it.date, it.message) }
    }
}
