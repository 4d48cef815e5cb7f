/*
 * Lists a game's matches in Live, Upcoming and Results tabs. It loads matches for gameId into
 * AppViewModel, splits them by status, and hands the three lists and the selected tab to
 * MatchesTabContent together with the navigation callbacks. Two helpers draw an empty-state block
 * and a result card that opens a match by id.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenteren.app.data.model.Match
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun MatchesScreen(
    viewModel: AppViewModel,
    gameId: String,
    onMatchClick: (String) -> Unit,
    onJoinClick: (String) -> Unit,
    onRoomOpenedClick: (String) -> Unit,
    onViewWallet: () -> Unit,
    onBack: () -> Unit,
) {
    val matches by viewModel.matches.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Starts on index 1, Upcoming; rememberSaveable keeps the chosen tab when the activity is
    // recreated.
    var tab by rememberSaveable { mutableIntStateOf(1) }
    LaunchedEffect(Unit) { viewModel.clearError() }
    // Runs again whenever gameId changes, reloading matches for the new game.
    LaunchedEffect(gameId) { viewModel.loadMatches(gameId) }
    ScreenScaffold("Matches", onBack, scroll = false) {
        TextButton(onClick = onViewWallet, modifier = Modifier.align(Alignment.End)) { Text("Wallet") }
        TabRow(selectedTabIndex = tab) {
            // The list order gives the indices: Live 0, Upcoming 1, Results 2.
            listOf("Live", "Upcoming", "Results").forEachIndexed { i, title ->
                Tab(selected = tab == i, onClick = { tab = i }, text = { Text(title) })
            }
        }
        // Each list keeps only the exact status "live", "upcoming" or "completed", so a match with
        // any other status lands in no tab.
        MatchesTabContent(
            selectedTab = tab,
            liveMatches = matches.filter { it.status == "live" },
            upcomingMatches = matches.filter { it.status == "upcoming" },
            gameCompletedMatches = matches.filter { it.status == "completed" },
            onNavigateToMatchDetail = onMatchClick,
            onNavigateToJoin = onJoinClick,
            onNavigateToMatchResult = onRoomOpenedClick,
            errorMessage = errorMessage,
        )
    }
}

/**
 * Fills the space with a centered 48dp icon, a bold title and a message.
 */
@Composable
fun MatchEmptyState(icon: ImageVector, title: String, message: String) {
    Column(Modifier.fillMaxSize().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, null, Modifier.size(48.dp))
        Text(title, fontWeight = FontWeight.Bold)
        Text(message)
    }
}

/**
 * A full-width card whose click passes the match id to onClick.
 */
@Composable
fun MatchResultItem(match: Match, onClick: (String) -> Unit) {
    Card(Modifier.fillMaxWidth().clickable { onClick(match.id) }) {
        Column(Modifier.padding(12.dp)) {
            Text(match.title, fontWeight = FontWeight.Bold)
            Text(match.startTime)
            // The first entry in results is labeled the winner; with no results the line is left
            // out.
            match.results.firstOrNull()?.let { Text("Winner: ${it.team}") }
        }
    }
}
