/*
 * Shows the user's transactions from AppViewModel as a list of cards, each with its note, date,
 * status and a signed amount. On entry it clears old errors and then loads the list.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.components.StatusText
import com.fenteren.app.ui.theme.danger
import com.fenteren.app.ui.theme.success
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun TransactionHistoryScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val transactions by viewModel.transactions.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Both calls share one effect, so the error is cleared before loading starts, and only once
    // per entry.
    LaunchedEffect(Unit) {
        viewModel.clearError()
        viewModel.loadTransactions()
    }
    ScreenScaffold("Transactions", onBack, scroll = false) {
        StatusText(errorMessage)
        // This note sits above the list and shows only when the list is empty.
        if (transactions.isEmpty()) Text("No transactions yet")
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(transactions) { t ->
                val credit = t.type == "credit"
                Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(12.dp)) {
                        Column(Modifier.weight(1f)) {
                            Text(t.note, fontWeight = FontWeight.Bold)
                            Text(t.date)
                            Text(t.status)
                        }
                        // Example: a credit of 100 shows "+100" in the success color, and a debit
                        // of 40 shows "-40" in the danger color.
                        Text(if (credit) "+${t.amount}" else "-${t.amount}", color = if (credit) success else danger)
                    }
                }
            }
        }
    }
}
