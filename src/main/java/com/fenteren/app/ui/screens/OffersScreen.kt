/*
 * Loads offers from AppViewModel and shows each as a clickable card, with a help button below the
 * list. A card's type decides where its click leads.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun OffersScreen(
    viewModel: AppViewModel,
    onPartnerOffer: (String) -> Unit,
    onNavigateWalletTab: () -> Unit,
    onNeedHelp: () -> Unit,
) {
    val offers by viewModel.offers.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadOffers() }
    ScreenScaffold("Offers") {
        offers.forEach { offer ->
            Card(Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable {
                // Only "partner" and "wallet" lead anywhere; a card of any other type does nothing
                // when clicked.
                when (offer.type) {
                    "partner" -> onPartnerOffer(offer.url)
                    "wallet" -> onNavigateWalletTab()
                }
            }) {
                Column(Modifier.padding(12.dp)) {
                    Text(offer.title, fontWeight = FontWeight.Bold)
                    Text(offer.description)
                }
            }
        }
        OutlinedButton(onClick = onNeedHelp) { Text("Need help?") }
    }
}
