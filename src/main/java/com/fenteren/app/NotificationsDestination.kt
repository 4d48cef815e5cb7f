/*
 * Hosts the notifications screen in the navigation graph. It passes the shared view model and a
 * close handler that returns to the previous destination by popping the back stack.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fenteren.app.ui.screens.NotificationsScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class NotificationsDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val onClose = remember(
            navController,
        ) {
            {
                navController.popBackStack()
                // Ending on Unit discards popBackStack's Boolean, which only reports whether
                // anything was popped, so the remembered lambda is typed () -> Unit.
                Unit
            }
        }
        NotificationsScreen(
            viewModel = viewModel,
            onClose = onClose,
        )
    }
}
