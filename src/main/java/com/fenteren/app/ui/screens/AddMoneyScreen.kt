/*
 * Lets the player top up the wallet. Pay sends the amount to createOrder; the effect on order then
 * opens the payment web activity for a new pending order, and the activity's result triggers
 * checkOrder for the launched order id. Its flags are saveable, so a recreated screen does not
 * open the same payment page again.
 */
package com.fenteren.app.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import com.fenteren.app.payment.PaymentWebViewActivity
import com.fenteren.app.ui.components.InfoRow
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.components.StatusText
import com.fenteren.app.ui.viewmodel.AppViewModel

/**
 * Pay asks for an order; a pending order asked for here opens the payment page once, and whatever
 * the page returns, the backend is asked again whether the order is paid.
 */
@Composable
fun AddMoneyScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val user by viewModel.currentUser.collectAsState()
    val order by viewModel.order.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val message by viewModel.message.collectAsState()
    // amount, requested and launchedId use rememberSaveable, so they survive rotation and process
    // recreation along with the launched payment activity.
    var amount by rememberSaveable { mutableStateOf("") }
    var requested by rememberSaveable { mutableStateOf(false) }
    var launchedId by rememberSaveable { mutableStateOf<String?>(null) }
    // The activity result itself is ignored. Returning by any path, including back, asks the
    // backend about the order that was launched.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        launchedId?.let(viewModel::checkOrder)
    }
    // Clears any error left by another screen in the shared view model, so it does not appear
    // under the Pay button.
    LaunchedEffect(Unit) { viewModel.clearError() }
    LaunchedEffect(order) {
        val o = order ?: return@LaunchedEffect
        // requested is false on each new visit, so a pending order already in the shared view
        // model does not reopen the page by itself. The id check stops the same order from opening
        // twice when order is emitted again.
        if (requested && o.status == "pending" && o.orderId != launchedId) {
            launchedId = o.orderId
            launcher.launch(PaymentWebViewActivity.intent(context, o.paymentUrl, o.orderId))
        }
    }
    ScreenScaffold("Add money", onBack) {
        InfoRow("Balance", "${user?.balance ?: 0} coins")
        OutlinedTextField(
            value = amount,
            onValueChange = { amount = it },
            label = { Text("Amount") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        // Empty or non-numeric input is sent as 0; this screen does not check the amount further.
        Button(onClick = {
            requested = true
            viewModel.createOrder(amount.toIntOrNull() ?: 0)
        }) { Text("Pay") }
        StatusText(errorMessage, message)
    }
}
