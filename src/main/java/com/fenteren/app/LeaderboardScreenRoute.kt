/*
 * Wraps the leaderboard screen as a navigation destination, holding the shared AppViewModel, the
 * NavHostController and two callbacks supplied by its creator.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.ui.screens.LeaderboardScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class LeaderboardScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val onNavigateWalletTab: () -> Unit,
    private val onOpenSupport: () -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Shown without the bottom bar; back pops this entry, while wallet and help taps go to the
        // injected callbacks instead of the nav controller.
        LeaderboardScreen(
            viewModel = viewModel,
            showBottomBar = false,
            onBack = { navController.popBackStack() },
            onViewWallet = onNavigateWalletTab,
            onHelpCenterClick = onOpenSupport,
        )
    }
}
