/*
 * Renders the announcements destination by handing the shared view model to AnnouncementsScreen
 * and wiring its back action to pop the navigation back stack.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.ui.screens.AnnouncementsScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

class AnnouncementsRouteContent(
    private val viewModel: AppViewModel,
    private val controller: NavHostController,
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        AnnouncementsScreen(
            viewModel = viewModel,
            onBack = remember(controller) { { controller.popBackStack() } },
        )
    }
}
