/*
 * Places the settings screen in the navigation graph. It needs only the nav controller, which its
 * close handler uses to go back.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fenteren.app.ui.screens.SettingsScreen

internal class SettingsDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val onClose = remember(
            navController,
        ) {
            {
                // popBackStack returns false when nothing could be popped, and the trailing Unit
                // drops that result.
                navController.popBackStack()
                Unit
            }
        }
        SettingsScreen(
            onClose = onClose,
        )
    }
}
