/*
 * Shows the home screen as a navigation destination and hands it its click handlers. The games,
 * hub, matches, wallet, match-detail and announcements handlers push a route onto the shared
 * NavHostController. The Instagram, YouTube, video and link handlers open a URL with an
 * ACTION_VIEW intent through the given Context. Each handler is wrapped in remember, keyed on the
 * objects it captures, so HomeScreen gets the same lambda across recompositions until one of those
 * objects changes. The support handler is passed through as given.
 */
package com.fenteren.app

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.HomeScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class HomeDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val settings: State<Map<String, String>>,
    private val context: Context,
    private val onOpenSupport: () -> Unit,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Keyed only on navController, so a new lambda is built only when a different controller
        // instance arrives, and HomeScreen does not see a changed parameter on every
        // recomposition.
        val onGamesClick = remember(
            navController,
        ) {
            {
                navController.navigate(Screen.Games.route)
            }
        }
        val onHubClick =
            remember(
                navController,
            ) {
                { hubKey: String ->
                    navController.navigate(Screen.HubGames.createRoute(hubKey))
                }
            }
        val onMatchesClick =
            remember(
                navController,
            ) {
                { gameKey: String ->
                    navController.navigate(Screen.Matches.createRoute(gameKey))
                }
            }
        val onWalletClick = remember(
            navController,
        ) {
            {
                navController.navigate(Screen.Wallet.route)
            }
        }
        // Keyed on the settings State object, not on its value. The lambda reads settings.value
        // when clicked, so changes to the map take effect without rebuilding it.
        val onInstagramClick =
            remember(
                context,
                settings,
            ) {
                {
                    // A missing key yields null, which orEmpty turns into "", and ifBlank then
                    // substitutes the fixed Instagram address. A whitespace-only value falls back
                    // the same way.
                    val url = settings.value["instagram_url"].orEmpty().ifBlank { "https://instagram.com/exampleaccount" }
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        val onYoutubeClick =
            remember(
                context,
                settings,
            ) {
                {
                    val url = settings.value["youtube_url"].orEmpty().ifBlank { "https://youtube.com/@examplechannel" }
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        val onMatchClick =
            remember(
                navController,
            ) {
                { matchKey: String ->
                    navController.navigate(Screen.MatchDetail.createRoute(matchKey))
                }
            }
        val onOpenVideo =
            remember(
                context,
            ) {
                { url: String ->
                    val targetUrl = url.ifBlank { "https://youtube.com/@examplechannel" }
                    // A blank URL opens the fixed YouTube channel address instead. onOpenLink
                    // below does nothing for blank input.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)))
                }
            }
        val onOpenLink =
            remember(
                context,
            ) {
                { url: String ->
                    if (url.isNotBlank()) {
                        // Reached only for non-blank input, so an empty or whitespace-only URL
                        // makes the click do nothing.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }
            }
        val onAnnouncementsClick =
            remember(
                navController,
            ) {
                {
                    navController.navigate(Screen.Announcements.route)
                }
            }
        HomeScreen(
            viewModel = viewModel,
            onGamesClick = onGamesClick,
            onHubClick = onHubClick,
            onMatchesClick = onMatchesClick,
            onWalletClick = onWalletClick,
            onInstagramClick = onInstagramClick,
            onYoutubeClick = onYoutubeClick,
            onSupportClick = onOpenSupport,
            onMatchClick = onMatchClick,
            onOpenVideo = onOpenVideo,
            onOpenLink = onOpenLink,
            onAnnouncementsClick = onAnnouncementsClick,
        )
    }
}
