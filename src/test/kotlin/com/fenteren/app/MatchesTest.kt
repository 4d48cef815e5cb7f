/*
 * Checks match listing by state, slot booking with its fee and refusals, the parsing of the
 * join-confirm route and the results ranking. The booking tests start from Storm Squad Weekly with
 * no slots taken, and they end by reading the bookings or balances stored on the backend.
 */
package com.fenteren.app

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import com.fenteren.app.navigation.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.StubBackend

class MatchesTest : AppTest() {
    @Test
    fun matchesSplitIntoTabsByState() {
        login()
        tab("Games")
        click("Sky Royale")
        see("Sky Royale Squad Night")
        tab("Live")
        see("Sky Royale Solo Cup")
        tab("Results")
        see("No results yet")
    }

    /**
     * Opens the match, picks each slot on the join screen and continues to the confirm screen.
     */
    private fun openJoin(slots: List<Int>) {
        click("Storm Squad Weekly")
        see("Slots taken: 0/12")
        click("Join")
        slots.forEach { click("Slot $it") }
        click("Continue")
    }

    @Test
    fun joinTwoSlotsPaysEntryFeeTimesSlots() {
        login()
        openJoin(listOf(3, 5))
        // Two slots at 50 coins each cost 100, which takes ace from 300 to 200.
        see("Total fee: 100 coins")
        type("Player name for slot 3", "Ace")
        type("Player name for slot 5", "Buddy")
        click("Confirm")
        see("Joined slots 3, 5")
        see("Your balance: 200 coins")
        // The bookings for match "3" must list slots 3 and 5 in that order.
        assertEquals(listOf(3, 5), backend.bookings.filter { it.matchId == "3" }.map { it.slot })
        back()
        back()
        // Back on the match page, the count includes the two new bookings because the join fetched
        // the detail again.
        see("Slots taken: 2/12")
    }

    @Test
    fun joinRefusesBlankNameTakenSlotAndShortBalance() {
        login("nova", "nova123")
        // Each refusal is provoked in turn: a missing player name, then a slot booked directly on
        // the backend, then three slots at 50 coins, costing 150 against nova's 120.
        openJoin(listOf(3, 4, 5))
        type("Player name for slot 3", "Nova")
        type("Player name for slot 4", "Two")
        click("Confirm")
        see("Enter a player name for every slot")
        type("Player name for slot 5", "Three")
        // Books slot 4 directly on the backend so the confirm hits a taken slot; removeLast undoes
        // it before the next try.
        backend.bookings.add(StubBackend.Booking("3", 4, "ace", "Ace Squad", "AceOne"))
        click("Confirm")
        see("Slot 4 is already taken")
        backend.bookings.removeLast()
        click("Confirm")
        see("Insufficient balance")
        click("Add money")
        see("Pay")
        // Neither the refused join nor opening the payment screen changes nova's 120 coins.
        assertEquals(120, backend.users.getValue("nova").balance)
    }

    @Test
    fun joinConfirmReadsSlotsFromRoute() {
        // Hosts only the confirm destination and navigates to a route whose slot part "3, x,5"
        // must yield slots 3 and 5; the entry that is not a number is dropped.
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent {
                val nav = rememberNavController()
                val viewModel: com.fenteren.app.ui.viewmodel.AppViewModel = viewModel()
                NavHost(nav, "start") {
                    composable("start") { LaunchedEffect(Unit) { nav.navigate("join_confirm/7/3, x,5") } }
                    composable(Screen.JoinConfirm.route) { JoinConfirmDestination(viewModel, nav).Content(this, it) }
                }
            }
        }
        see("Slots: 3, 5")
        see("Player name for slot 5")
    }

    @Test
    fun matchResultShowsRanking() {
        login()
        click("Ludo Duel")
        tab("Results")
        click("Ludo Duel Finals")
        // The finals result lists the top team first, with its kills and prize.
        see("#1 Red Kings")
        see("7 kills")
        see("60 coins")
    }
}
