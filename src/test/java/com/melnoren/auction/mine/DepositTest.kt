/*
 * Drives the deposit screens of the seed dealer against a local test server under Robolectric.
 * openBond starts MyBondActivity for that account and waits for its balance to fill in.
 * cashierOpenedBy catches the cashier intent that a recharge starts and fetches the page that
 * intent names. The three tests check the balance and records and the reload after payment, the
 * order a recharge creates, and the amount checks made before any order exists. The login token is
 * saved while the test object is built, so every screen a test opens starts with that account
 * logged in.
 */
package com.melnoren.auction.mine

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.common.AppCache
import auctionstub.AuctionState
import com.melnoren.app.R
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.common_webview.CustomWebView
import com.melnoren.app.common_webview.PayWebViewActivity
import com.melnoren.app.testsupport.TestServer
import com.melnoren.auction.mine.activity.MyBondActivity
import com.melnoren.auction.mine.activity.RechargeConfirmActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** My deposit: the account and its records, recharge to the cashier page, reload once paid. */
@RunWith(RobolectricTestRunner::class)
class DepositTest {
    /**
     * Each test instance starts its own server handle; server.state() is the server-side data the
     * assertions compare the screens against.
     */
    private val server = TestServer.start()
    /**
     * The seed account, read once; its id opens the deposit screen, and its balance and movements
     * are the expected values.
     */
    private val dealer = server.state().account(AuctionState.SEED_PHONE)

    init {
        // A token issued by the server for the seed phone, stored before any activity is built, so
        // the screens' requests carry it.
        AppCache.saveLoginInfo(LoginInfoBean().apply { token = server.state().issueToken(AuctionState.SEED_PHONE) })
    }

    /**
     * Returns only after the balance text is non-empty, which shows the account request has
     * answered and the list data has been set.
     */
    private fun openBond(): MyBondActivity {
        val bond = Robolectric.buildActivity(MyBondActivity::class.java,
            android.content.Intent().putExtra(MyBondActivity.ACCOUNT_ID_KEY, dealer.id)).setup().visible().get()
        // The balance is filled in asynchronously, so reading it straight after setup could see an
        // empty view.
        TestServer.await { bond.findViewById<TextView>(R.id.auction_tv_my_balance).text.isNotEmpty() }
        return bond
    }

    /**
     * Reads the balance text at the moment of the call; the reload check polls this until it
     * changes.
     */
    private fun balance(bond: Activity) = bond.findViewById<TextView>(R.id.auction_tv_my_balance).text.toString()

    /** The cashier page the screen opened once the recharge order was made, with that order's page text. */
    private fun cashierOpenedBy(screen: Activity): Pair<String, String> {
        // Kept outside the lambda because nextStartedActivity removes the intent from the queue,
        // so the first intent found must not be lost on a later poll.
        var started: android.content.Intent? = null
        // Polls until the order request returns and the screen starts the cashier, and keeps the
        // first intent found.
        TestServer.await { started = started ?: shadowOf(screen).nextStartedActivity; started != null }
        assertEquals(PayWebViewActivity::class.java.name, started!!.component!!.className)
        assertEquals("收银台", started!!.getStringExtra(PayWebViewActivity.EXTRA_WEB_PAGE_TITLE))
        val url = started!!.getStringExtra(PayWebViewActivity.EXTRA_WEB_PAGE_PARAM)!!
        // Fetches the cashier page from the test server, so callers can check the amount and the
        // paid state of the order it shows.
        return url to URL(url).readText()
    }

    @Test
    fun theDepositScreenShowsTheAccountsBalanceAndRecordsAndReloadsOncePaid() {
        val bond = openBond()
        // The balance is formatted as yuan with two zero decimals, e.g. a deposit of 3000 shows as
        // "￥3000.00 元".
        assertEquals("￥${dealer.depositYuan}.00 元", balance(bond))
        // The list must hold the server's movements in the same order, compared by subject.
        assertEquals(dealer.movements.map { it.subject }, bond.mAdapter.data.map { it.subject })
        val row = bond.listView.findViewHolderForAdapterPosition(0)!!.itemView
        val first = dealer.movements[0]
        // A negative sign gives "-" and anything else "+", e.g. sign -1 and amount 200 give
        // "-200.00".
        assertEquals((if (first.sign < 0) "-" else "+") + first.amountYuan + ".00",
            row.findViewById<TextView>(R.id.auction_tv_amount).text.toString())

        // the cashier's return page tells every deposit screen that the recharge is done
        val confirm = Robolectric.buildActivity(RechargeConfirmActivity::class.java).setup().get()
        // The deposit is raised by 500 on the server before the return URL is handled, so the
        // reload that follows can only pass if it fetches again.
        val before = dealer.depositYuan
        server.state().setDeposit(AuctionState.SEED_PHONE, before + 500)
        // The finally block sets the seed deposit back even when an assertion fails.
        try {
            val cashier = Robolectric.buildActivity(PayWebViewActivity::class.java,
                android.content.Intent().putExtra(PayWebViewActivity.EXTRA_WEB_PAGE_PARAM, "http://127.0.0.1:1/payment/cashier?orderNo=R1")
            ).setup().get()
            val web = cashier.findViewById<CustomWebView>(R.id.wvContent)
            // A true result means the WebView client handles the return URL itself instead of
            // loading it; that handling shows the toast and starts the reload.
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://m.example/partner/cpp/recharge?ok=1"))
            assertEquals("充值成功", ShadowToast.getTextOfLatestToast())
            // The deposit screen opened before the payment must show the new amount, e.g. 3000
            // before gives "￥3500.00 元".
            TestServer.await { balance(bond) == "￥${before + 500}.00 元" }
            // The recharge screen that was open during payment is finished by the same step.
            assertTrue(confirm.isFinishing)
        } finally {
            server.state().setDeposit(AuctionState.SEED_PHONE, before)
        }
    }

    @Test
    fun aRechargeOpensTheCashierPageWithTheUrlForThatOrder() {
        val bond = openBond()
        // Opens the recharge dialog; the amount field and the confirm button live in that dialog,
        // not in the activity.
        bond.findViewById<TextView>(R.id.auction_btn_mine_recharge).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_recharge_amount).setText("600")
        dialog.findViewById<TextView>(R.id.tv_recharge_confirm).performClick()
        val (url, page) = cashierOpenedBy(bond)
        // The URL passed as the message makes a failure show which address was opened.
        assertTrue(url, url.contains("payment/cashier?orderNo="))
        // The page must show the 600 typed into the dialog and an unpaid state, so the order was
        // made with that amount.
        assertTrue(page, page.contains("保证金充值：¥600") && page.contains("未支付"))
    }

    @Test
    fun anEmptyZeroOrUnconfirmedAmountIsCaughtBeforeAnyCall() {
        val bond = openBond()
        bond.findViewById<TextView>(R.id.auction_btn_mine_recharge).performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // An empty amount and "0" must both get the same toast, with no request started.
        for (amount in listOf("", "0")) {
            dialog.findViewById<EditText>(R.id.et_recharge_amount).setText(amount)
            dialog.findViewById<TextView>(R.id.tv_recharge_confirm).performClick()
            assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast())
            // The dialog stays open after a refused amount, so it can be corrected.
            assertTrue(dialog.isShowing)
            // No loading indicator is shown, which means no request was started for the refused
            // amount.
            assertFalse(bond.isLoadingShowing())
        }

        // the recharge screen: a whole hundred, with the agreement ticked
        val confirm = Robolectric.buildActivity(RechargeConfirmActivity::class.java).setup().get()
        val field = confirm.findViewById<EditText>(R.id.auction_et_recharge)
        // Each entry pairs an input with its expected toast, in order: empty, zero, 150 (not a
        // multiple of 100), then a valid 500 with the agreement box still unticked.
        for ((amount, message) in listOf("" to "请输入充值额度", "0" to "请输入充值额度", "150" to "请输入100的倍数",
                "500" to "请阅读并勾选《保证金使用说明》")) {
            field.setText(amount)
            confirm.findViewById<TextView>(R.id.auction_tv_submit).performClick()
            // Without the pause the next tap would be ignored, and the latest toast would still be
            // the previous message.
            Thread.sleep(510) // the submit button takes one tap in 500 ms
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            // A null loadingDialog shows that the refused amount never reached the server.
            assertNull(confirm.loadingDialog)
        }
        // The fast-charge tap must set the amount to 5000, because the page is expected to show
        // ¥5000 even though the field last held 500.
        confirm.findViewById<TextView>(R.id.auction_tv_fast_charge).performClick()
        // Ticking the agreement clears the last check, so this submit goes on to create the order.
        confirm.findViewById<AppCompatCheckBox>(R.id.cb_recharge).isChecked = true
        confirm.findViewById<TextView>(R.id.auction_tv_submit).performClick()
        val (_, page) = cashierOpenedBy(confirm)
        assertTrue(page, page.contains("保证金充值：¥5000"))
    }
}
