/*
 * Shows the withdraw screen as a navigation destination, passing the shared view model through.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.ui.screens.WithdrawScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class WithdrawDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The back action pops this entry off the stack, returning to whatever screen opened
        // withdrawal.
        WithdrawScreen(
            viewModel = viewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
