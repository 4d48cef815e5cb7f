/*
 * Collects a username, in-game name, email and password and passes all four to
 * AppViewModel.register, showing any error the view model reports. Links lead to the terms,
 * privacy policy and login screens.
 */
package com.fenteren.app.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.components.StatusText
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun RegisterScreen(
    viewModel: AppViewModel,
    onLoginClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
) {
    // Plain remember keeps these fields across recompositions but not when the activity is
    // recreated.
    var username by remember { mutableStateOf("") }
    var ign by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    val error by viewModel.errorMessage.collectAsState()
    // Clears any error left by another screen, once per entry into composition.
    LaunchedEffect(Unit) { viewModel.clearError() }
    ScreenScaffold("Create account") {
        OutlinedTextField(username, { username = it }, label = { Text("Username") }, singleLine = true)
        OutlinedTextField(ign, { ign = it }, label = { Text("In-game name") }, singleLine = true)
        OutlinedTextField(email, { email = it }, label = { Text("Email") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
        )
        // The four values go to register in this order, exactly as typed; nothing is checked here.
        Button(onClick = { viewModel.register(username, ign, email, password) }) { Text("Register") }
        StatusText(error)
        // These links only call back, so the fields keep their text while the screen stays in
        // composition.
        TextButton(onClick = onTermsClick) { Text("Terms & Conditions") }
        TextButton(onClick = onPrivacyClick) { Text("Privacy Policy") }
        TextButton(onClick = onLoginClick) { Text("Login") }
    }
}
