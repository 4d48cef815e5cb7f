/*
 * Checks the wallet: adding money through the payment page, how that page maps result addresses,
 * withdrawals and their refusals, and the leaderboard and offers. The add-money tests start the
 * payment activity, let the test change the order on the backend, then return a cancelled result.
 * The balance moves only when the backend reports the order as paid.
 */
package com.fenteren.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.fenteren.app.payment.PaymentWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WalletTest : AppTest() {
    /** Pays [amount] on Add money; the payment page returns after [beforeReturn] ran. */
    private fun addMoney(amount: String, beforeReturn: (orderId: String) -> Unit) {
        type("Amount", amount)
        click("Pay")
        // The intent that Pay started must target the payment page and carry the order id.
        val page = started()
        assertEquals(PaymentWebViewActivity::class.java.name, page.component?.className)
        beforeReturn(page.getStringExtra(PaymentWebViewActivity.EXTRA_ORDER_ID)!!)
        // This helper always returns a cancelled result, so only the order's status on the backend
        // decides whether coins arrive.
        scenario.onActivity { shadowOf(it).receiveResult(page, Activity.RESULT_CANCELED, null) }
    }

    @Test
    fun onlyPaidOrderCreditsCoins() {
        login()
        tab("Wallet")
        click("Add money")
        // A zero amount is refused with a message.
        type("Amount", "0")
        click("Pay")
        see("Enter a valid amount")
        addMoney("50") {}
        // The first order stays pending: the notice says so, and ace keeps 300 coins.
        see("Payment pending")
        assertEquals(300, backend.users.getValue("ace").balance)
        // The second order is marked paid before the page returns, so checking it credits 50
        // coins: 300 + 50 = 350.
        addMoney("50") { backend.orders.getValue(it).status = "paid" }
        see("Payment successful: 50 coins added")
        see("350 coins")
    }

    /** Opens the payment page, lets it load [url] and returns what [read] finds on it. */
    private fun <T> onPage(url: String, read: (PaymentWebViewActivity) -> T): T {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = PaymentWebViewActivity.intent(context, "https://gateway.example/pay", "ORD9")
        val controller = Robolectric.buildActivity(PaymentWebViewActivity::class.java, intent).setup()
        val activity = controller.get()
        // Walks the view tree depth-first and returns the first WebView it finds.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = find(activity.window.decorView)!!
        // Calls the page's WebViewClient as if the WebView were about to load url, which is where
        // the page reacts to result addresses.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
        // read runs before the activity is torn down, so the result code and result intent are
        // still there.
        val result = read(activity)
        // Its spinner never stops here (the page never loads), so it must not outlive the test.
        controller.pause().stop().destroy()
        return result
    }

    /**
     * Pairs the result code with the status extra of the result intent; the status is null when
     * the page set no result intent.
     */
    private fun pageResult(url: String) =
        onPage(url) { shadowOf(it).resultCode to shadowOf(it).resultIntent?.getStringExtra(PaymentWebViewActivity.EXTRA_STATUS) }

    @Test
    fun paymentPageMapsResultUrls() {
        // A success address gives RESULT_OK with "success"; failed, timeout and any other status
        // give RESULT_CANCELED with "failed", "timeout" or "cancelled".
        assertEquals(Activity.RESULT_OK to "success", pageResult("https://zapupi.com/payment?s=s&order_id=ORD9"))
        assertEquals(Activity.RESULT_CANCELED to "failed", pageResult("https://gateway.example/payment-result?status=f"))
        assertEquals(Activity.RESULT_CANCELED to "timeout", pageResult("fenteren://payment-complete?status=timeout"))
        assertEquals(Activity.RESULT_CANCELED to "cancelled", pageResult("fenteren://payment-complete?status=x"))
        assertEquals(Activity.RESULT_CANCELED to "cancelled", pageResult("https://gateway.example/payment-result?status=pending"))
        // An address with no result marker sets no result, so the Activity's default
        // RESULT_CANCELED stays and there is no status.
        assertEquals(Activity.RESULT_CANCELED to null, pageResult("https://gateway.example/next-step"))
        assertEquals("upi://pay?pa=ace@upi", onPage("intent://pay?pa=ace@upi#Intent;scheme=upi;end") { shadowOf(it).nextStartedActivity?.dataString })
    }

    @Test
    fun withdrawalLowersBalanceAndShowsInHistoryAndNotifications() {
        login()
        tab("Wallet")
        click("Withdraw")
        type("Amount", "150")
        type("UPI ID", "ace@upi")
        click("Withdraw")
        see("Withdrawal of 150 coins requested")
        // The request lowers the balance at once, 300 − 150 = 150; the history entry holds the UPI
        // id, and a notification follows.
        assertEquals(150, backend.users.getValue("ace").balance)
        back()
        click("Transactions")
        see("UPI ace@upi")
        back()
        tab("Profile")
        click("Notifications")
        see("Withdrawal requested")
    }

    @Test
    fun withdrawRefusals() {
        login()
        tab("Wallet")
        click("Withdraw")
        type("Amount", "50")
        type("UPI ID", "ace@upi")
        click("Withdraw")
        see("Minimum withdrawal is 100 coins")
        type("Amount", "301")
        click("Withdraw")
        see("Insufficient balance")
        type("Amount", "100")
        type("UPI ID", " ")
        click("Withdraw")
        see("Enter your UPI id")
        assertEquals(300, backend.users.getValue("ace").balance)
    }

    @Test
    fun leaderboardAndOffers() {
        login()
        tab("Profile")
        click("Leaderboard")
        // The leaderboard ranks users by winnings and shows rank, in-game name and username.
        see("#1 AceOne (ace)")
        see("#2 NovaX (nova)")
        back()
        tab("Offers")
        click("Partner gear sale")
        assertEquals("https://example.com/partner", started().dataString)
        // The Wallet bonus offer opens the wallet rather than a link, so the offer list is no
        // longer on screen.
        click("Wallet bonus")
        see("Transactions")
        assertFalse(compose.onAllNodes(androidx.compose.ui.test.hasText("Partner gear sale")).fetchSemanticsNodes().isNotEmpty())
    }
}
