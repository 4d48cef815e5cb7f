/*
 * Wraps the match list as a navigation destination: it reads an optional game id from the back
 * stack entry and sends each match action to the detail, join, result detail or wallet
 * destination.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.MatchesScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class MatchesScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Without a gameId argument the list gets the value "all".
        val gameId = backStackEntry.arguments?.getString("gameId") ?: "all"
        // Unlike the match detail route, wallet is pushed plainly here, without popping to Home or
        // single top.
        MatchesScreen(
            viewModel = viewModel,
            gameId = gameId,
            onMatchClick = { matchId ->
                navController.navigate(Screen.MatchDetail.createRoute(matchId))
            },
            onJoinClick = { matchId -> navigateToJoin(navController, matchId) },
            onRoomOpenedClick = { matchId ->
                navController.navigate(Screen.MatchResultDetail.createRoute(matchId))
            },
            onViewWallet = { navController.navigate(Screen.Wallet.route) },
            onBack = { navController.popBackStack() },
        )
    }
}
