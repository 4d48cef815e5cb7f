/*
 * Renders the profile screen as a navigation destination, with the shared view model and a close
 * handler that pops the current entry off the back stack.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fenteren.app.ui.screens.MyProfileScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class MyProfileDestination(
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
                // popBackStack returns a Boolean, and ending on Unit makes the lambda's type () ->
                // Unit rather than () -> Boolean.
                Unit
            }
        }
        MyProfileScreen(
            viewModel = viewModel,
            onClose = onClose,
        )
    }
}
