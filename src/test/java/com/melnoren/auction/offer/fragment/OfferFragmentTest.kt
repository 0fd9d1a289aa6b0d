/*
 * Opens one status tab of the dealer's bids at a time through OfferHost and compares its rows with
 * auctions set up on the local server. open passes the status code, then waits until the first
 * refresh has either filled the list or shown the empty view. row flushes the main looper before
 * looking up a car's view holder. The tests cover the rows of each status, accepting and rejecting
 * a deal price, a refused bid change and an accepted one, and they check both the row text and the
 * server's top price.
 */
package com.melnoren.auction.offer.fragment

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import auctionstub.AuctionState
import com.contrarywind.view.WheelView
import com.melnoren.app.common_widget.CommonNewDialog
import com.melnoren.app.testsupport.TestServer
import com.melnoren.auction.R
import com.melnoren.auction.logInNewDealer
import com.melnoren.auction.offer.activity.UploadTransferPhotoActivity
import com.melnoren.auction.offer.adapter.MyOfferAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** One status tab of "我的出价" (OfferFragment), hosted alone as the tab pager hosts it. */
@RunWith(RobolectricTestRunner::class)
class OfferFragmentTest {
    /**
     * Local server whose state builds the cars, bids and orders.
     */
    private val server = TestServer.start()
    /**
     * Cars and bids are set up through this state before a tab is opened.
     */
    private val state = server.state()
    /**
     * Fixed once per instance, so end times in the past or future are measured from one moment.
     */
    private val now = System.currentTimeMillis()

    /**
     * Each call builds a fresh host, so the tab loads the server state as it is at that moment.
     */
    private fun open(status: Int): OfferFragment {
        // The status is passed as a string extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), OfferHost::class.java).putExtra(OfferFragment.ORDER_STATUS_KEY, "$status")
        val tab = Robolectric.buildActivity(OfferHost::class.java, intent).setup().visible().get().offers
        // Waits until the refresh has ended and either rows or the empty view are showing, so an
        // empty tab also returns.
        TestServer.await { !tab.getSmartRefreshLayout().isRefreshing && tab.hasLoadedRows() }
        return tab
    }

    /**
     * True when the adapter has rows or the empty layout is visible.
     */
    private fun OfferFragment.hasLoadedRows() = mAdapter.data.isNotEmpty() || view?.findViewById<android.view.View>(R.id.empty_layout)?.visibility == android.view.View.VISIBLE

    private fun OfferFragment.codes() = mAdapter.data.map { it.aucCode }

    private fun OfferFragment.row(car: AuctionState.Car): MyOfferAdapter.ViewHolder {
        // Flushes pending layout, so the row's view holder exists before it is looked up.
        ShadowLooper.idleMainLooper()
        // A car not in the list gives index -1, a null holder, and a failed cast.
        return recyclerView.findViewHolderForAdapterPosition(codes().indexOf(car.aucCode)) as MyOfferAdapter.ViewHolder
    }

    /** An ended auction the dealer bid on, with a reserve above the bid: the deal price waits for the dealer (30). */
    private fun belowReserve(phone: String): AuctionState.Car =
        state.addCar("411", "1", now - 60_000, 140000).also { it.reserveYuan = 160000; state.placeBid(phone, it.aucCode, 150000) }

    /**
     * Sets up one car for each status and checks that each tab lists only that car.
     */
    @Test
    fun eachStatusListShowsTheDealersBidsInThatStatus() {
        val phone = "13900000711"
        logInNewDealer(state, phone)
        // Still running for an hour with the dealer's bid on it: status 20.
        val running = state.addCar("112", "2", now + 3600_000, 120000).also { state.placeBid(phone, it.aucCode, 121000) }
        val waiting = belowReserve(phone)
        // Set to status 31 with confirmFlag 2 on its only order, so it shows under confirmed.
        val confirmed = belowReserve(phone).also { it.orders.values.first().apply { status = 31; confirmFlag = 2 } }
        // Ended with a bid above the start and no reserve set: status 40.
        val won = state.addCar("511", "1", now - 60_000, 69000).also { state.placeBid(phone, it.aucCode, 70000) }
        // placeBid returns the order, and setting its status to 60 marks it as paid.
        val paid = state.addCar("611", "1", now - 60_000, 172000).also { state.placeBid(phone, it.aucCode, 173000).status = 60 }
        // Clearing the top bidder leaves the dealer's bid as a losing one: status 70.
        val lost = state.addCar("621", "1", now - 60_000, 76000).also { state.placeBid(phone, it.aucCode, 77000); it.topBidder = null }
        val expected = mapOf(20 to running, 30 to waiting, 31 to confirmed, 40 to won, 60 to paid, 70 to lost)
        for ((status, car) in expected) {
            // Each tab must list exactly its own car, so a car that falls into several tabs also
            // fails.
            assertEquals("status $status", listOf(car.aucCode), open(status).codes())
        }
        val runningRow = open(20).row(running)
        // 121000 yuan is shown in units of ten thousand: 121000 / 10000 = 12.1.
        assertEquals("12.1万", runningRow.myOfferText.text.toString())
        assertEquals("修改价格", runningRow.optionBtnText.text.toString())
        // A car waiting for the dealer offers the deal-price button.
        assertEquals("确认成交价", open(30).row(waiting).optionBtnText.text.toString())
        // a won car's row calls the sales contact and opens the transfer papers for that car
        val paidTab = open(60)
        val paidRow = paidTab.row(paid)
        assertEquals("成交价：", paidRow.dealPriceTipsText.text.toString())
        paidRow.callBusinessText.performClick()
        // The sales contact button opens the dialer.
        assertEquals(Intent.ACTION_DIAL, shadowOf(paidTab.requireActivity()).nextStartedActivity.action)
        paidRow.uploadTransferPhotoText.performClick()
        val upload = shadowOf(paidTab.requireActivity()).nextStartedActivity
        assertEquals(UploadTransferPhotoActivity::class.java.name, upload.component!!.className)
        // The car code travels under the key "key_auc_code".
        assertEquals(paid.aucCode, upload.getStringExtra("key_auc_code"))
    }

    /** Picks an answer on the deal-price wheel, confirms it, and confirms again in the question that follows. */
    private fun answerDealPrice(tab: OfferFragment, car: AuctionState.Car, accept: Boolean) {
        // Opens the deal-price wheel for that car's row.
        tab.row(car).optionBtnText.performClick()
        val wheelDialog = ShadowDialog.getLatestDialog()
        // Accepting keeps the wheel's first option, and rejecting drags it to another option.
        if (!accept) {
            val wheel = wheelDialog.findViewById<WheelView>(R.id.wv_select_wheel)!!
            val t = SystemClock.uptimeMillis()
            // Down, move and up share one start time, and the 1000 px upward drag scrolls past the
            // first option.
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -1000f, MotionEvent.ACTION_UP to -1000f)) {
                wheel.onTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0))
            }
        }
        wheelDialog.findViewById<TextView>(R.id.auction_tv_confirm_deal_price_sure)!!.performClick()
        // The question that follows the wheel is confirmed with its positive button.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.positiveButton)!!.performClick()
        // Returns once the car has left this tab, which shows that the server changed its status.
        TestServer.await { car.aucCode !in tab.codes() }
    }

    @Test
    fun acceptingOrRejectingTheDealPriceMovesTheBidToTheStatusTheServerGives() {
        val phone = "13900000712"
        logInNewDealer(state, phone)
        // Two cars below reserve, both waiting in tab 30.
        val accepted = belowReserve(phone)
        val rejected = belowReserve(phone)
        val tab = open(30)
        answerDealPrice(tab, accepted, accept = true)
        answerDealPrice(tab, rejected, accept = false)
        // The accepted car moves to 31 and the rejected one to 70, the statuses the server gives.
        assertEquals(listOf(accepted.aucCode), open(31).codes())
        assertEquals(listOf(rejected.aucCode), open(70).codes())
    }

    @Test
    fun changingABidBelowTheTopPriceIsRefusedWithItsMessage() {
        val phone = "13900000713"
        logInNewDealer(state, phone)
        // The start is 120000 and the dealer's bid of 121000 is the top price.
        val car = state.addCar("411", "1", now + 3600_000, 120000).also { state.placeBid(phone, it.aucCode, 121000) }
        val tab = open(20)
        tab.row(car).optionBtnText.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // 100000 is below the top price of 121000, so the server refuses it.
        dialog.findViewById<EditText>(R.id.auction_tv_offer_price_edittext)!!.setText("100000")
        dialog.findViewById<TextView>(R.id.auction_tv_offer_price_sure)!!.performClick()
        TestServer.await { ShadowToast.getTextOfLatestToast() == "出价需高于当前最高价12.1万，请重新出价" }
        // The top price is still the dealer's earlier bid.
        assertEquals(121000L, car.topYuan)
    }

    @Test
    fun changingAnOpenBidTo12_55WanShowsThatPriceOnTheRow() {
        val phone = "13900000714"
        logInNewDealer(state, phone)
        val car = state.addCar("112", "2", now + 3600_000, 120000).also { state.placeBid(phone, it.aucCode, 121000) }
        val tab = open(20)
        tab.row(car).optionBtnText.performClick()
        // The dialog is a fragment shown through a transaction, so the looper is flushed before it
        // is looked up.
        ShadowLooper.idleMainLooper()
        // This dialog is found by its tag in the tab's child fragment manager, not as a plain
        // Dialog.
        val dialog = tab.childFragmentManager.findFragmentByTag(CommonNewDialog.BASE_DIALOG_TAG) as CommonNewDialog
        // The amount is typed in units of ten thousand: 12.55 gives 125500 yuan.
        dialog.requireView().findViewById<EditText>(R.id.auction_ev_offer_price)!!.setText("12.55")
        dialog.requireView().findViewById<TextView>(R.id.positive_button2)!!.performClick()
        TestServer.await { ShadowToast.getTextOfLatestToast() == "修改出价成功" }
        // The server's top price is the new bid, 125500.
        assertEquals(125500L, car.topYuan)
        // The row shows the new bid in the same units after the list reloads.
        assertEquals("12.55万", tab.row(car).myOfferText.text.toString())
    }
}
