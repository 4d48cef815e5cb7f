/*
 * Builds the profile screen's menu as a composable lambda rather than drawing it directly. The
 * caller runs the returned ColumnScope block, which lays out three fixed navigation rows and an
 * optional developer row, separated by translucent dividers. Each row only forwards its click to
 * its callback.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.fenteren.app.data.model.AppDeveloperInfo

/**
 * Calling this emits nothing. The returned block must be invoked inside a ColumnScope, where it
 * nests its own Column.
 */
@Composable
fun ProfileMenuColumnContent(
    onNavigateToMyProfile: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToTermsConditions: () -> Unit,
    onNavigateToAppDeveloper: () -> Unit,
    developerInfo: State<AppDeveloperInfo>
): @Composable (ColumnScope.() -> Unit) = {
    Column {
        ProfileMenuItem(
            icon = Icons.Filled.Person,
            title = "My Profile",
            onClick = onNavigateToMyProfile
        )
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
        ProfileMenuItem(
            icon = Icons.Filled.Policy,
            title = "Privacy Policy",
            onClick = onNavigateToPrivacyPolicy
        )
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
        ProfileMenuItem(
            icon = Icons.Filled.Description,
            title = "Terms & Conditions",
            onClick = onNavigateToTermsConditions
        )
        // The state is read inside the block, so a change to visible recomposes it. The divider
        // sits inside the if, so no divider trails Terms & Conditions when the row is hidden.
        if (developerInfo.value.visible) {
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
            ProfileMenuItem(
                icon = Icons.Filled.Code,
                title = "App Developer",
                onClick = onNavigateToAppDeveloper
            )
        }
    }
}
