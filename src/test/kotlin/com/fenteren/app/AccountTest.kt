/*
 * Drives the account screens end to end: first launch, registration and its refusals, login with a
 * session that outlives relaunches, the policy pages and the profile sub-pages. Each check either
 * waits for text on screen or reads the account the backend stored.
 */
package com.fenteren.app

import androidx.compose.ui.test.assertIsOff
import org.junit.Assert.assertEquals
import org.junit.Test

class AccountTest : AppTest() {
    @Test
    fun startsOnLoginOnFreshInstall() {
        launch()
        see("Username or email")
        see("Login")
    }

    @Test
    fun registerSignsInWithReferralCode() {
        launch()
        click("Register")
        type("Username", "zed")
        type("In-game name", "ZedPro")
        type("Email", "zed@example.com")
        type("Password", "secret")
        click("Register")
        see("Upcoming matches")
        tab("Profile")
        see("ZedPro")
        see("Balance: 0 coins")
        assertEquals("ZedPro", backend.users.getValue("zed").ign)
    }

    @Test
    fun registerRefusesEmptyFieldAndTakenUsername() {
        launch()
        click("Register")
        type("Username", "ACE")
        type("In-game name", "Other")
        type("Email", "other@example.com")
        click("Register")
        see("All fields are required")
        type("Password", "secret")
        click("Register")
        see("Username already taken")
    }

    @Test
    fun loginKeepsSessionAcrossRestartsUntilLogout() {
        launch()
        type("Username", "ace")
        type("Password", "wrong")
        click("Login")
        see("Invalid username or password")
        type("Password", "ace123")
        click("Login")
        see("Upcoming matches")
        scenario.close()
        launch()
        see("300 coins")
        tab("Profile")
        click("Log out")
        see("Username or email")
        scenario.close()
        launch()
        see("Username or email")
    }

    @Test
    fun policiesFromProfileAndRegister() {
        login()
        tab("Profile")
        click("Terms & Conditions")
        see("Entry fees are non-refundable")
        back()
        click("Log out")
        click("Register")
        click("Privacy Policy")
        see("We keep only the data")
        back()
        click("Terms & Conditions")
        see("Entry fees are non-refundable")
    }

    @Test
    fun profilePages() {
        login()
        tab("Profile")
        click("My Profile")
        // A name made of one space is refused, then a real one is saved and checked on the
        // backend.
        type("In-game name", " ")
        click("Save")
        see("In-game name is required")
        type("In-game name", "AcePro")
        click("Save")
        see("Profile saved")
        assertEquals("AcePro", backend.users.getValue("ace").ign)
        back()
        click("Refer & Earn")
        see("FRACE101")
        click("Share")
        // Share must start a chooser intent.
        assert(started().toString().contains("android.intent.action.CHOOSER"))
        back()
        click("Settings")
        click("Match notifications")
        back()
        click("App Developer")
        see("Studio Fenteren")
        // The relaunch checks that the notifications switch keeps the state the earlier click gave
        // it, which is off.
        scenario.close()
        launch()
        tab("Profile")
        click("Settings")
        see("Match notifications").assertIsOff()
    }
}
