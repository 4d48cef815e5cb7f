/*
 * Runs the challenge flow between two seeded users and checks how the stakes move their balances.
 */
package com.fenteren.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test

class ChallengesTest : AppTest() {
    private fun openChallenges(username: String, password: String) {
        login(username, password)
        tab("Profile")
        click("Challenges")
    }

    private fun create(amount: String) {
        click("Create Challenge")
        // onNode demands exactly one editable field, so the create form must hold only the amount
        // field.
        compose.onNode(hasSetTextAction()).performTextReplacement(amount)
        click("Create")
    }

    @Test
    fun createAcceptComplete() {
        openChallenges("ace", "ace123")
        create("100")
        see("by ace")
        // ace's 300 coins minus the 100 stake.
        assertEquals(200, backend.users.getValue("ace").balance)
        back()
        click("Log out")
        // nova gets 150 coins, so accepting the 100 stake leaves 50, and completing adds twice the
        // stake: 50 + 200 = 250.
        backend.users.getValue("nova").balance = 150
        openChallenges("nova", "nova123")
        click("Accept")
        tab("Active")
        see("Accepted by nova")
        assertEquals(50, backend.users.getValue("nova").balance)
        click("Complete")
        tab("Completed")
        see("Winner: nova")
        assertEquals(250, backend.users.getValue("nova").balance)
    }

    @Test
    fun refusesStakeOverBalanceAndOwnAccept() {
        openChallenges("ace", "ace123")
        // 301 is one more than ace's 300; the refused create takes nothing, so at the end only the
        // second stake is gone.
        create("301")
        see("Insufficient balance")
        create("100")
        click("Accept")
        see("You cannot accept your own challenge")
        assertEquals(200, backend.users.getValue("ace").balance)
    }
}
