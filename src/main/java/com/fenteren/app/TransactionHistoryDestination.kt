/*
 * Shows the transaction history screen as a navigation destination, sharing the same view model as
 * the other destinations so the screen draws on the state they share.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.ui.screens.TransactionHistoryScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class TransactionHistoryDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The back action pops this entry, returning to the screen that pushed it.
        TransactionHistoryScreen(
            viewModel = viewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
