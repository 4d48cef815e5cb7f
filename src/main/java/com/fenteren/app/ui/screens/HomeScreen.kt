/*
 * The Home tab: wallet balance, announcements link, banners, hubs, games, upcoming matches, videos
 * and social/support buttons, all from the view model's home feed. It loads the feed on entry, and
 * every tap is passed to a callback given by the caller, so navigation lives in the caller.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenteren.app.ui.components.InfoRow
import com.fenteren.app.ui.components.MatchCard
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun HomeScreen(
    viewModel: AppViewModel,
    onGamesClick: () -> Unit,
    onHubClick: (String) -> Unit,
    onMatchesClick: (String) -> Unit,
    onWalletClick: () -> Unit,
    onInstagramClick: () -> Unit,
    onYoutubeClick: () -> Unit,
    onSupportClick: () -> Unit,
    onMatchClick: (String) -> Unit,
    onOpenVideo: (String) -> Unit,
    onOpenLink: (String) -> Unit,
    onAnnouncementsClick: () -> Unit,
) {
    val user by viewModel.currentUser.collectAsState()
    val home by viewModel.home.collectAsState()
    // Reloads the home feed each time Home enters composition, including on return from a pushed
    // screen.
    LaunchedEffect(Unit) { viewModel.loadHome() }
    ScreenScaffold("FenteRen") {
        InfoRow("Wallet", "${user?.balance ?: 0} coins", onWalletClick)
        InfoRow("Announcements", "›", onAnnouncementsClick)
        // Banners and videos both pass their url through the callbacks; opening the link is left
        // to the caller.
        home.banners.forEach { HomeItem(it.title) { onOpenLink(it.url) } }
        HomeHeader("Hubs")
        home.hubs.forEach { HomeItem(it.name) { onHubClick(it.id) } }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            HomeHeader("Games", Modifier.weight(1f))
            TextButton(onClick = onGamesClick) { Text("See all") }
        }
        // Tapping a game here goes to its matches, whereas "See all" goes to the full games list.
        home.games.forEach { HomeItem(it.name) { onMatchesClick(it.id) } }
        HomeHeader("Upcoming matches")
        // Both the card and its Join button call onMatchClick, so from Home, Join opens the match
        // detail rather than slot selection.
        home.upcoming.forEach { MatchCard(it, onClick = { onMatchClick(it.id) }, onJoinClick = { onMatchClick(it.id) }) }
        HomeHeader("Videos")
        home.videos.forEach { HomeItem(it.title) { onOpenVideo(it.url) } }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onInstagramClick) { Text("Instagram") }
            Button(onClick = onYoutubeClick) { Text("YouTube") }
            Button(onClick = onSupportClick) { Text("Support") }
        }
    }
}

/**
 * Section heading; the modifier lets the Games heading take the row's free width next to "See
 * all".
 */
@Composable
private fun HomeHeader(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleMedium)
}

/**
 * Full-width tappable text line used by every Home list.
 */
@Composable
private fun HomeItem(text: String, onClick: () -> Unit) {
    Text(text, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp))
}
