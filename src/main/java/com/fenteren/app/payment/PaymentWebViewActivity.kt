/*
 * Hosts a web payment page in an embedded WebView and turns where that page navigates into an
 * activity result for the caller. Callers build the launch intent with the companion factory.
 * onCreate reads the URL and order id, composes the screen, and routes each navigation through
 * handleUrl. handleUrl either finishes with a status, hands off to an external payment app, or
 * lets the WebView load the page. Exits from redirects, the back-press dialog and the JavaScript
 * bridge all end in finishWithStatus, whose finished flag lets only the first result through.
 */
package com.fenteren.app.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.fenteren.app.ui.theme.FenteRenTheme
import com.fenteren.app.ui.theme.orange600

class PaymentWebViewActivity : ComponentActivity() {

    companion object {
        const val EXTRA_PAYMENT_URL = "payment_url"
        const val EXTRA_ORDER_ID = "order_id"
        const val EXTRA_COINS = "coins"
        const val EXTRA_STATUS = "status"

        /**
         * These strings go into the EXTRA_STATUS result extra; only STATUS_SUCCESS pairs with
         * RESULT_OK, so callers must read the extra to tell failed, timeout and cancelled apart.
         */
        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILED = "failed"
        const val STATUS_CANCELLED = "cancelled"
        const val STATUS_TIMEOUT = "timeout"

        /**
         * The order id given here is the fallback used whenever a result URL carries no order id
         * of its own.
         */
        fun intent(context: Context, paymentUrl: String, orderId: String): Intent =
            Intent(context, PaymentWebViewActivity::class.java).apply {
                putExtra(EXTRA_PAYMENT_URL, paymentUrl)
                putExtra(EXTRA_ORDER_ID, orderId)
            }
    }

    private var webView: WebView? = null
    /**
     * Set once by finishWithStatus; any later redirect, bridge call or dialog choice is ignored,
     * so the first result is never overwritten and finish is not repeated.
     */
    private var finished = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val paymentUrl = intent.getStringExtra(EXTRA_PAYMENT_URL).orEmpty()
        val orderId = intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()
        // With no URL there is nothing to load; the result is RESULT_CANCELED with no data intent,
        // so the caller gets no status extra in this case.
        if (paymentUrl.isBlank()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        setContent {
            FenteRenTheme {
                // Compose state written from the WebViewClient callbacks below, so page start and
                // finish events recompose the loading overlay.
                var loading by remember { mutableStateOf(true) }
                var showExitDialog by remember { mutableStateOf(false) }

                // Back presses never navigate back through the WebView's history or close the
                // screen directly; only the dialog's Leave choice finishes, with STATUS_CANCELLED.
                BackHandler {
                    showExitDialog = true
                }

                if (showExitDialog) {
                    PaymentExitDialog(
                        onStay = { showExitDialog = false },
                        onLeave = {
                            showExitDialog = false
                            finishWithStatus(STATUS_CANCELLED, orderId)
                        },
                    )
                }

                // createWebView becomes the AndroidView factory, which runs once for the view, so
                // settings, the bridge and loadUrl are applied a single time rather than on every
                // recomposition.
                PaymentWebViewScreen(
                    orderId = orderId,
                    loading = loading,
                    createWebView = { context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            settings.mediaPlaybackRequiresUserGesture = false
                            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

                            // Page JavaScript can call Android.closeWebView(), which ends the
                            // payment as cancelled.
                            addJavascriptInterface(WebAppBridge(), "Android")

                            webViewClient = object : WebViewClient() {
                                // Both overloads feed handleUrl; returning true stops the WebView
                                // from loading that URL itself. The request-based one serves newer
                                // platform versions, the string one older ones.
                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                ): Boolean = handleUrl(request?.url?.toString().orEmpty())

                                @Suppress("DEPRECATION")
                                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                                    handleUrl(url.orEmpty())

                                // Fires for every page start, redirects included, so the spinner
                                // reappears on each hop through the payment flow.
                                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                                    loading = true
                                }

                                override fun onPageFinished(view: WebView?, url: String?) {
                                    loading = false
                                }
                            }
                            loadUrl(paymentUrl)
                        }
                    },
                )
            }
        }
    }

    // Returns true when the URL was consumed (result page, app deep link or UPI app hand-off).
    private fun handleUrl(url: String): Boolean {
        // Checks run in a fixed order and the first match wins: gateway redirect, result-page
        // path, app deep link, external payment-app scheme. Matching uses the lowercased copy,
        // while parsing uses the trimmed original so query values keep their case.
        val normalized = url.trim()
        val lower = normalized.lowercase()
        zapInterceptStatus(lower)?.let { status ->
            finishWithStatus(status, extractOrderId(normalized))
            return true
        }
        // A URL with payment-success?status=PAID&order_id=A1 gives STATUS_SUCCESS and order A1. A
        // missing or unrecognised status gives STATUS_CANCELLED, whichever of the two path words
        // matched.
        if (lower.contains("payment-result") || lower.contains("payment-success")) {
            // A parse failure yields null, which flows through as an empty status and so
            // STATUS_CANCELLED.
            val parsed = runCatching { Uri.parse(normalized) }.getOrNull()
            val statusParam = parsed?.getQueryParameter("status").orEmpty().lowercase()
            val status = when (statusParam) {
                "s", "success", "paid", "completed" -> STATUS_SUCCESS
                "f", "failed", "fail" -> STATUS_FAILED
                "t", "timeout" -> STATUS_TIMEOUT
                else -> STATUS_CANCELLED
            }
            finishWithStatus(status, extractOrderId(normalized))
            return true
        }
        // The app's own completion link: order_id from the link is preferred, otherwise
        // extractOrderId tries again and falls back to the launch extra.
        if (lower.startsWith("fenteren://payment-complete")) {
            val uri = Uri.parse(normalized)
            val status = when (uri.getQueryParameter("status").orEmpty().lowercase()) {
                "s", "success", "paid", "completed" -> STATUS_SUCCESS
                "f", "failed", "fail" -> STATUS_FAILED
                "t", "timeout" -> STATUS_TIMEOUT
                else -> STATUS_CANCELLED
            }
            finishWithStatus(status, uri.getQueryParameter("order_id") ?: extractOrderId(normalized))
            return true
        }
        // These schemes are handed to other apps instead of loaded. The method returns true even
        // when the launch fails, so the WebView never tries to render a non-web scheme and the
        // activity stays open.
        if (
            lower.startsWith("upi://") ||
            lower.startsWith("paytmmp://") ||
            lower.startsWith("phonepe://") ||
            lower.startsWith("gpay://") ||
            lower.startsWith("tez://") ||
            lower.startsWith("intent://")
        ) {
            // Any exception is caught here, such as a missing handler app or a malformed intent
            // URI; the user only sees a short Toast.
            try {
                startActivity(
                    if (lower.startsWith("intent://")) {
                        // The page may only hand off to apps that open browser links, never to one named component.
                        Intent.parseUri(normalized, Intent.URI_INTENT_SCHEME).apply {
                            addCategory(Intent.CATEGORY_BROWSABLE)
                            component = null
                            selector = null
                        }
                    } else {
                        Intent(Intent.ACTION_VIEW, Uri.parse(normalized))
                    },
                )
            } catch (_: Exception) {
                Toast.makeText(this, "No UPI app found", Toast.LENGTH_SHORT).show()
            }
            return true
        }
        // Ordinary web URLs return false, so the WebView loads them itself.
        return false
    }

    // Maps ZapUPI redirect URLs to a payment status, or null if the URL is not one of them.
    private fun zapInterceptStatus(lower: String): String? {
        // Expects an already-lowercased URL. Each list holds one status's redirect prefixes. The
        // contains check also matches that path fragment anywhere in the URL, so
        // "...payment?s=t&x=1" gives STATUS_TIMEOUT. Statuses are tried in order: success, then
        // failed, then timeout.
        val successPrefixes = listOf(
            "https://zapupi.com/payment?s=s",
            "http://zapupi.com/payment?s=s",
            "https://www.zapupi.com/payment?s=s",
        )
        val failedPrefixes = listOf(
            "https://zapupi.com/payment?s=f",
            "http://zapupi.com/payment?s=f",
            "https://www.zapupi.com/payment?s=f",
        )
        val timeoutPrefixes = listOf(
            "https://zapupi.com/payment?s=t",
            "http://zapupi.com/payment?s=t",
            "https://www.zapupi.com/payment?s=t",
        )
        return when {
            successPrefixes.any { lower.startsWith(it) } || lower.contains("zapupi.com/payment?s=s") -> STATUS_SUCCESS
            failedPrefixes.any { lower.startsWith(it) } || lower.contains("zapupi.com/payment?s=f") -> STATUS_FAILED
            timeoutPrefixes.any { lower.startsWith(it) } || lower.contains("zapupi.com/payment?s=t") -> STATUS_TIMEOUT
            else -> null
        }
    }

    /**
     * Looks for order_id, then orderId, then the launch extra, then an empty string. A parse
     * exception skips the query lookup and goes straight to the launch extra.
     */
    private fun extractOrderId(url: String): String =
        try {
            val uri = Uri.parse(url)
            uri.getQueryParameter("order_id")
                ?: uri.getQueryParameter("orderId")
                ?: intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()
        } catch (e: Exception) {
            intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()
        }

    private fun finishWithStatus(status: String, orderId: String) {
        if (finished) return
        finished = true
        val resultIntent = Intent()
            .putExtra(EXTRA_STATUS, status)
            .putExtra(EXTRA_ORDER_ID, orderId.ifBlank { intent.getStringExtra(EXTRA_ORDER_ID).orEmpty() })
        setResult(
            when (status) {
                // Failed, timeout and cancelled all map to RESULT_CANCELED; they differ only in
                // the status extra.
                STATUS_SUCCESS -> Activity.RESULT_OK
                else -> Activity.RESULT_CANCELED
            },
            resultIntent,
        )
        finish()
    }

    @Composable
    private fun PaymentExitDialog(
        onStay: () -> Unit,
        onLeave: () -> Unit,
    ) {
        // Stay is the highlighted confirm button and Leave the text dismiss button. Tapping
        // outside the dialog also counts as Stay.
        AlertDialog(
            onDismissRequest = onStay,
            shape = RoundedCornerShape(20.dp),
            icon = { Icon(Icons.Filled.Warning, contentDescription = null) },
            title = { Text("Leave payment?") },
            text = {
                Text("Are you sure you want to cancel the payment?")
            },
            confirmButton = {
                Button(
                    onClick = onStay,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orange600),
                ) { Text("Stay") }
            },
            dismissButton = {
                TextButton(onClick = onLeave) { Text("Leave") }
            },
        )
    }

    @Composable
    private fun PaymentWebViewScreen(
        orderId: String,
        loading: Boolean,
        createWebView: (Context) -> WebView,
    ) {
        Scaffold(
            containerColor = Color.White,
        ) { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            ) {
                // Box draws later children on top, so the loading column below overlays the
                // WebView instead of replacing it.
                AndroidView(
                    factory = createWebView,
                    modifier = Modifier.fillMaxSize(),
                )

                if (loading) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        CircularProgressIndicator(color = orange600)
                        Spacer(Modifier.height(8.dp))
                        Text("Opening secure payment...")
                    }
                }
            }
        }
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so finishing is posted to
     * the UI thread. The page cannot pass an order id; the launch extra is always used.
     */
    inner class WebAppBridge {
        @JavascriptInterface
        fun closeWebView() {
            runOnUiThread {
                finishWithStatus(STATUS_CANCELLED, intent.getStringExtra(EXTRA_ORDER_ID).orEmpty())
            }
        }
    }
}
