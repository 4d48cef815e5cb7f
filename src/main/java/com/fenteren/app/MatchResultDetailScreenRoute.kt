/*
 * Wraps the match result detail screen as a navigation destination that reads the match id from
 * its back stack entry and offers only back navigation.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.ui.screens.MatchResultDetailScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class MatchResultDetailScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // With no matchId argument, the screen receives an empty string.
        val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
        MatchResultDetailScreen(
            viewModel = viewModel,
            matchId = matchId,
            onBack = { navController.popBackStack() },
        )
    }
}
