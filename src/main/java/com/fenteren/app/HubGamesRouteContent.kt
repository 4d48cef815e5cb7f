/*
 * Renders the games of one hub, reading its id from the back-stack arguments, and routes back
 * presses and game selections through the navigation controller.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.HubGamesScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

class HubGamesRouteContent(
    private val viewModel: AppViewModel,
    private val controller: NavHostController,
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        HubGamesScreen(
            viewModel = viewModel,
            hubId = backStackEntry.arguments?.getString("hubId").orEmpty(),
            onBack = remember(controller) { { controller.popBackStack() } },
            onGameSelected = remember(controller) {
                { gameId ->
                    controller.navigate(Screen.Matches.createRoute(gameId))
                }
            },
        )
    }
}
