/*
 * Shows the leaderboard held by AppViewModel as a scrolling list, with buttons to the wallet and
 * help center. The leaderboard is reloaded each time the screen enters composition.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.fenteren.app.ui.components.InfoRow
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.viewmodel.AppViewModel

/** [showBottomBar] false means the screen was pushed (not a tab), so it gets a back arrow. */
@Composable
fun LeaderboardScreen(
    viewModel: AppViewModel,
    showBottomBar: Boolean,
    onBack: () -> Unit,
    onViewWallet: () -> Unit,
    onHelpCenterClick: () -> Unit,
) {
    val entries by viewModel.leaderboard.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadLeaderboard() }
    // Scrolling is turned off here so that the LazyColumn below does its own scrolling.
    ScreenScaffold("Leaderboard", if (showBottomBar) null else onBack, scroll = false) {
        Row {
            OutlinedButton(onClick = onViewWallet) { Text("View wallet") }
            OutlinedButton(onClick = onHelpCenterClick) { Text("Help center") }
        }
        LazyColumn {
            // Example: rank 1, ign "Ace", username "ace01" and 500 winnings show as "#1 Ace
            // (ace01)" beside "500 coins".
            items(entries) { e -> InfoRow("#${e.rank} ${e.ign} (${e.username})", "${e.winnings} coins") }
        }
    }
}
