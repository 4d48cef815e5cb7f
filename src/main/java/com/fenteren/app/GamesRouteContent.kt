/*
 * Renders the games list and turns a selected game id into navigation to the route built by
 * Screen.Matches.createRoute.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.GamesScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

class GamesRouteContent(
    private val viewModel: AppViewModel,
    private val controller: NavHostController,
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        GamesScreen(
            viewModel = viewModel,
            onGameSelected = remember(controller) {
                { gameId ->
                    controller.navigate(Screen.Matches.createRoute(gameId))
                }
            },
        )
    }
}
