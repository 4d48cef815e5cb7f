/*
 * Wraps the match detail screen as a navigation destination, reading the match id from the back
 * stack entry and turning each screen action into a navigation call.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.MatchDetailScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class MatchDetailScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // A missing matchId argument becomes an empty string rather than null.
        val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
        MatchDetailScreen(
            viewModel = viewModel,
            matchId = matchId,
            onJoinClick = { navigateToJoin(navController, matchId) },
            onBack = { navController.popBackStack() },
            onViewWallet = { 
                navController.navigate(Screen.Wallet.route) {
                    // Pops back to Home while saving the state of the popped entries, and single
                    // top stops a second Wallet copy from being stacked.
                    popUpTo(Screen.Home.route) { saveState = true }
                    launchSingleTop = true
                }
            },
            onAddMoney = { navController.navigate(Screen.AddMoney.route) }
        )
    }
}
