/*
 * Renders the offers destination, opening partner offer links through a view intent and forwarding
 * wallet and help actions to callbacks supplied by the caller.
 */
package com.fenteren.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.fenteren.app.ui.screens.OffersScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

class OffersRouteContent(
    private val viewModel: AppViewModel,
    private val context: Context,
    private val onNavigateWalletTab: () -> Unit,
    private val onOpenSupport: () -> Unit,
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        OffersScreen(
            viewModel = viewModel,
            onPartnerOffer = remember(context) {
                { url ->
                    if (url.isNotBlank()) {
                        // The URL is parsed into a Uri and sent with ACTION_VIEW, letting the
                        // system choose which activity displays it.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }
            },
            onNavigateWalletTab = onNavigateWalletTab,
            onNeedHelp = onOpenSupport,
        )
    }
}
