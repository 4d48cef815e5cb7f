/*
 * Checks the home screen's backend content and outgoing links, hub filtering, announcement order
 * and the two-step back exit.
 */
package com.fenteren.app

import androidx.compose.ui.test.getBoundsInRoot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {
    @Test
    fun homeShowsBackendContentAndOpensLinks() {
        // A blank instagram_url must not be used: the Instagram button below still opens the fixed
        // profile address.
        backend.data.settings["instagram_url"] = " "
        login()
        see("300 coins")
        see("Battle Royale")
        see("Storm Squad Weekly")
        click("Season 2")
        // Each tap must start an intent whose data is that item's link.
        assertEquals("https://example.com/banner1.png", started().dataString)
        click("How to join a match")
        assertEquals("https://example.com/video1", started().dataString)
        click("Instagram")
        assertEquals("https://instagram.com/exampleaccount", started().dataString)
        click("YouTube")
        assertEquals("https://example.com/youtube", started().dataString)
        click("Support")
        assertEquals("https://example.com/support", started().dataString)
    }

    @Test
    fun gamesTabAndHubGamesLeadToMatches() {
        login()
        click("Board Games")
        see("Chess Blitz")
        // A hub shows only its own games, so a game from another hub is absent.
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText("Sky Royale")).fetchSemanticsNodes().isEmpty())
        back()
        tab("Games")
        click("Storm Squad")
        see("Storm Squad Weekly")
    }

    @Test
    fun announcementsNewestFirst() {
        login()
        click("Announcements")
        // Newer announcements sit higher, so their top edge has a smaller value.
        val newest = see("New season").getBoundsInRoot().top
        assertTrue(newest < see("Server maintenance").getBoundsInRoot().top)
        assertTrue(see("Server maintenance").getBoundsInRoot().top < see("Welcome").getBoundsInRoot().top)
    }

    @Test
    fun secondBackOnHomeWhilePendingExits() {
        login()
        // The first back only warns and keeps the activity; a second back while the warning is
        // pending finishes it.
        back()
        see("Press again to exit")
        scenario.onActivity { assertTrue(!it.isFinishing) }
        back()
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
