/*
 * Lets the user ask for a withdrawal by entering an amount and a UPI ID and passing them to
 * AppViewModel.withdraw. It shows the balance, the minimum amount from the settings map when one
 * is set, and any error or message from the view model.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.fenteren.app.ui.components.InfoRow
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.components.StatusText
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun WithdrawScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val user by viewModel.currentUser.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val message by viewModel.message.collectAsState()
    // rememberSaveable keeps both fields when the activity is recreated.
    var amount by rememberSaveable { mutableStateOf("") }
    var upi by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(Unit) { viewModel.clearError() }
    ScreenScaffold("Withdraw", onBack) {
        InfoRow("Balance", "${user?.balance ?: 0} coins")
        // The line shows only when settings has a "min_withdraw" key, and the value is printed as
        // stored.
        settings["min_withdraw"]?.let { Text("Minimum withdrawal: $it coins") }
        OutlinedTextField(
            value = amount,
            onValueChange = { amount = it },
            label = { Text("Amount") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = upi,
            onValueChange = { upi = it },
            label = { Text("UPI ID") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Text that is not a whole number becomes 0; "", "12.5" and a value too large for Int all
        // send 0. Neither the minimum nor the balance is checked here.
        Button(onClick = { viewModel.withdraw(amount.toIntOrNull() ?: 0, upi) }) { Text("Withdraw") }
        StatusText(errorMessage, message)
    }
}
