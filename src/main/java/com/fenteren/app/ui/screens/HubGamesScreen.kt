/*
 * Lists one hub's games. It loads them into the shared games flow whenever hubId changes and
 * titles the screen with that hub's name from the home feed.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
fun HubGamesScreen(viewModel: AppViewModel, hubId: String, onBack: () -> Unit, onGameSelected: (String) -> Unit) {
    val games by viewModel.games.collectAsState()
    val home by viewModel.home.collectAsState()
    // Keyed on hubId so a different hub reloads. The games flow is shared with GamesScreen, so the
    // list shows whatever the last load wrote until this load finishes.
    LaunchedEffect(hubId) { viewModel.loadGames(hubId) }
    // The hub name is looked up in the already loaded home feed. If that feed is empty or lacks
    // this id, the title falls back to "Games".
    ScreenScaffold(home.hubs.find { it.id == hubId }?.name ?: "Games", onBack) {
        games.forEach { game ->
            Text(game.name, Modifier.fillMaxWidth().clickable { onGameSelected(game.id) }.padding(vertical = 12.dp))
        }
    }
}
