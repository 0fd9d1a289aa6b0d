/*
 * Starts the cashier web screen through its start helper, launches the recorded Intent, and checks
 * the URL its WebView loads, the title shown, and that a link with a payment app's scheme is
 * handed to the system as an ACTION_VIEW intent.
 */
package com.melnoren.app.common_webview

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.melnoren.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The cashier page: the URL it loads, and a payment app it hands the dealer to. */
@RunWith(RobolectricTestRunner::class)
class PayWebViewActivityTest {

    @Test
    fun theCashierPageLoadsTheCashierUrlItWasGiven() {
        // Robolectric's WebView only records the URLs it is asked to load, so this address needs
        // no server.
        val url = "http://127.0.0.1:1/payment/cashier?orderNo=R1"
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayWebViewActivity.start(caller, url, "收银台")
        val page = Robolectric.buildActivity(PayWebViewActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        val web = page.findViewById<CustomWebView>(R.id.wvContent)
        val loaded = shadowOf(web).lastLoadedUrl
        // The loaded URL is the given one with hideType=7 and a time parameter appended after an
        // ampersand, since the URL already has a query; the time varies, so only the prefix is
        // compared.
        assertTrue(loaded, loaded.startsWith("$url&hideType=7&time="))
        assertEquals("收银台", page.findViewById<TextView>(R.id.tv_car_source_title).text.toString())

        // the page's link to the payment app opens that app
        val alipay = "alipays://platformapi/startApp?appId=1"
        // Returning true means the WebView does not load the link itself; the screen starts an
        // activity for it instead.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, alipay))
        val handedOff = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, handedOff.action)
        assertEquals(alipay, handedOff.dataString)
    }
}
