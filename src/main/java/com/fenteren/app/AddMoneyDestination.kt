/*
 * Shows the add-money screen as a navigation destination, passing the shared view model through
 * and turning the screen's back action into a pop of the back stack.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.ui.screens.AddMoneyScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class AddMoneyDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        AddMoneyScreen(
            viewModel = viewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
