package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.LoginScreen
import com.fenteren.app.ui.viewmodel.AppViewModel
import kotlin.jvm.functions.Function4

internal class LoginScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Only the Register route is wired from here; nothing is read from the back stack entry.
        LoginScreen(
            viewModel = viewModel,
            onRegister = { navController.navigate(Screen.Register.route) },
        )
    }
}
