/*
 * Wraps the login screen as a navigation destination that shares the AppViewModel and whose only
 * navigation is pushing the registration route.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.LoginScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class LoginScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Register is pushed on top of login, so going back from registration returns here.
        LoginScreen(
            viewModel = viewModel,
            onRegister = { navController.navigate(Screen.Register.route) },
        )
    }
}
