/*
 * Shows the current user's balance with buttons for adding money, withdrawing, transactions and
 * support. The user is reloaded on entry so the balance is current.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.fenteren.app.ui.components.InfoRow
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun WalletScreen(
    viewModel: AppViewModel,
    onWithdraw: () -> Unit,
    onAddMoney: () -> Unit,
    onTransactions: () -> Unit,
    onOpenSupport: () -> Unit,
) {
    val user by viewModel.currentUser.collectAsState()
    // Runs once per entry into composition.
    LaunchedEffect(Unit) { viewModel.loadUser() }
    ScreenScaffold("Wallet") {
        // A null user shows a balance of 0 coins.
        InfoRow("Balance", "${user?.balance ?: 0} coins")
        Button(onClick = onAddMoney, Modifier.fillMaxWidth()) { Text("Add money") }
        Button(onClick = onWithdraw, Modifier.fillMaxWidth()) { Text("Withdraw") }
        OutlinedButton(onClick = onTransactions, Modifier.fillMaxWidth()) { Text("Transactions") }
        OutlinedButton(onClick = onOpenSupport, Modifier.fillMaxWidth()) { Text("Support") }
    }
}
