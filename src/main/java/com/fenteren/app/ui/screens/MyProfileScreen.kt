/*
 * Lets the user edit their name and in-game name, seeded from the current user in AppViewModel and
 * saved through updateProfile. Errors and messages from the view model show below the Save button.
 */
package com.fenteren.app.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.components.StatusText
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun MyProfileScreen(viewModel: AppViewModel, onClose: () -> Unit) {
    val user by viewModel.currentUser.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    val message by viewModel.message.collectAsState()
    // Keyed on user, so each new user value resets both fields to the stored values and drops
    // unsaved edits; a null user gives empty fields.
    var name by remember(user) { mutableStateOf(user?.name.orEmpty()) }
    var ign by remember(user) { mutableStateOf(user?.ign.orEmpty()) }
    LaunchedEffect(Unit) { viewModel.clearError() }
    ScreenScaffold("My Profile", onClose) {
        OutlinedTextField(name, { name = it }, label = { Text("Name") }, singleLine = true)
        OutlinedTextField(ign, { ign = it }, label = { Text("In-game name") }, singleLine = true)
        // Sends the fields as typed; nothing is checked here.
        Button(onClick = { viewModel.updateProfile(name, ign) }) { Text("Save") }
        StatusText(error, message)
    }
}
