/*
 * Drives CarDetailActivity against the shared AuctionStubServer and checks both what the page
 * shows and what the server's AuctionState recorded. Each test logs in its own dealer phone
 * through logInNewDealer and adds its own car, so state left by other tests does not affect the
 * result. open() starts the page with the car's codes and detail URL, then waits for the operate
 * label to be filled. bidThroughThePage() calls a bridge method off the main thread and fills the
 * dialog that then appears. delivered() copies a started intent through a Parcel so the report
 * screens read their extras from an unparcelled copy.
 */
package com.melnoren.auction.home.activity

import android.content.Intent
import android.os.Parcel
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import auctionstub.AuctionState
import com.bumptech.glide.request.SingleRequest
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.melnoren.app.common_bean.ImageScanBean
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.common_webview.CustomWebView
import com.melnoren.app.common_widget.CommonNewDialog
import com.melnoren.app.common_widget.smart_tab.SmartTabLayout
import com.melnoren.app.testsupport.TestServer
import com.melnoren.app.testsupport.layOutOnScreen
import com.melnoren.auction.R
import com.melnoren.auction.home.bean.PictureBean
import com.melnoren.auction.home.bean.ReportImageJson
import com.melnoren.auction.logInNewDealer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

/** The car detail page: the bridge's bid, entrusted bid and report calls, the follow star. */
@RunWith(RobolectricTestRunner::class)
class CarDetailActivityTest {
    /**
     * TestServer.start reuses one server for the whole run, so every test in this class shares one
     * AuctionState.
     */
    private val server = TestServer.start()
    private val state = server.state()
    /**
     * One hour in milliseconds. Cars that end now plus this value are still open throughout a
     * test.
     */
    private val hour = 3600_000L

    /**
     * position defaults to -1. The bid test passes 3 and expects that value back in the list
     * update event.
     */
    private fun open(car: AuctionState.Car, position: Int = -1): CarDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CarDetailActivity::class.java)
            .putExtra("aucCode", car.aucCode).putExtra("vehicleId", car.unifiedNumber).putExtra("position", position)
            .putExtra("carDetailUrl", "http://127.0.0.1:${server.port}/h5/auction/car?aucCode=${car.aucCode}")
        val activity = Robolectric.buildActivity(CarDetailActivity::class.java, intent).setup().get()
        // Polls the main looper for up to 10 s until auction_detail_operate_name has text. The
        // test takes a non-empty label as the sign that the detail reply has been handled.
        TestServer.await { activity.findViewById<TextView>(R.id.auction_detail_operate_name)!!.text.isNotEmpty() }
        return activity
    }

    /** The page's button calls the bridge on the web view's own thread; the dialog opens on the main one. */
    private fun bidThroughThePage(activity: CarDetailActivity, call: CarDetailActivity.() -> Unit, field: Int, price: String) {
        // join() waits for the bridge method to return on its own thread. Idling the main looper
        // afterwards runs whatever that call posted there, such as showing the dialog.
        thread { activity.call() }.join()
        ShadowLooper.idleMainLooper()
        // The cast throws if no fragment with that tag was added, so a bridge call that opens no
        // dialog fails here.
        val dialog = activity.supportFragmentManager.findFragmentByTag(CommonNewDialog.BASE_DIALOG_TAG) as CommonNewDialog
        dialog.requireView().findViewById<EditText>(field)!!.setText(price)
        // Clicking positive_button2 submits the price typed into the given field.
        dialog.requireView().findViewById<TextView>(R.id.positive_button2)!!.performClick()
    }

    /** The system hands the started screen a copy of the intent, written to a parcel and read back. */
    private fun delivered(intent: Intent?): Intent {
        // Writing the intent to a Parcel and reading it back gives the new screen a copy that
        // shares no objects with the test's intent.
        val parcel = Parcel.obtain()
        intent!!.writeToParcel(parcel, 0)
        // setDataPosition(0) rewinds the parcel so createFromParcel reads from the start of what
        // was written.
        parcel.setDataPosition(0)
        // The extras class loader is set so Parcelable extras such as ImageScanBean can be rebuilt
        // with the test's classes.
        return Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(javaClass.classLoader) }
    }

    @Test
    fun openBidOf12_55WanReachesTheServerAsThatAmountAndThePageReloads() {
        logInNewDealer(state, "13900000701")
        // The car starts at 120000 yuan and ends an hour from now, so a bid is still allowed.
        val car = state.addCar("112", "2", System.currentTimeMillis() + hour, 120000)
        val activity = open(car, position = 3)
        val listUpdates = mutableListOf<Map<*, *>>()
        // An anonymous object with a @Subscribe method collects every EventCenter posted while it
        // is registered. Its data is cast to Map, so an event of another shape posted in that time
        // would fail the cast.
        val list = object {
            @Subscribe
            fun onEvent(event: EventCenter<*>) {
                listUpdates.add(event.data as Map<*, *>)
            }
        }
        EventBus.getDefault().register(list)
        bidThroughThePage(activity, { auctionBid() }, R.id.auction_ev_offer_price, "12.55")
        val page = shadowOf(activity.findViewById<CustomWebView>(R.id.auction_detail_webview))
        // The page's reload shows up as javascript:refresh() being the last URL loaded into the
        // web view's shadow.
        TestServer.await { page.lastLoadedUrl == "javascript:refresh()" }
        EventBus.getDefault().unregister(list)
        // 125500 = 12.55 × 10000: the entered amount is in units of ten thousand yuan, and the
        // server stores yuan.
        assertEquals(125500L, car.topYuan)
        assertEquals("出价成功", ShadowToast.getTextOfLatestToast())
        // the list the car was opened from shows the new price on its row
        assertEquals(listOf(mapOf("position" to "3", "price" to "12.55", "priceDesc" to "无保留价")), listUpdates)
    }

    @Test
    fun entrustedBidIsSentInYuan() {
        val dealer = logInNewDealer(state, "13900000702")
        val car = state.addCar("112", "2", System.currentTimeMillis() + hour, 120000)
        val activity = open(car)
        // The same conversion applies to the entrusted price: 12.05 entered should reach the
        // server as 120500 yuan.
        bidThroughThePage(activity, { entrusteBid() }, R.id.auction_tv_entrust_price_edittext, "12.05")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "委托出价成功" }
        // The entrusted map is keyed by dealer id, so this test's own dealer has its own entry.
        assertEquals(120500L, car.entrusted[dealer.id])
    }

    @Test
    fun bidAfterTheEndIsRefusedAndTheMessageShows() {
        logInNewDealer(state, "13900000703")
        // The car ended a minute ago, so the page should show the ended label and the server
        // should refuse the bid.
        val car = state.addCar("112", "2", System.currentTimeMillis() - 60_000, 120000)
        val activity = open(car)
        assertEquals("已结束", activity.findViewById<TextView>(R.id.auction_detail_operate_name)!!.text.toString())
        bidThroughThePage(activity, { auctionBid() }, R.id.auction_ev_offer_price, "13")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "竞拍已结束，不能出价" }
        // 120000 is the starting price given to addCar, so an unchanged topYuan shows that no bid
        // was recorded.
        assertEquals(120000L, car.topYuan)
    }

    @Test
    fun followTogglesAndShowsItsState() {
        val dealer = logInNewDealer(state, "13900000704")
        val car = state.addCar("411", "1", System.currentTimeMillis() + hour, 148000)
        val activity = open(car)
        val star = activity.findViewById<ImageView>(R.id.auction_detail_attention)!!
        // createdFromResId reports which drawable resource the star shows now; the lambda reads it
        // again on every call.
        val icon = { shadowOf(star.drawable).createdFromResId }
        assertEquals(R.mipmap.ic_follow_unselected, icon())
        star.performClick()
        // The icon flip is taken as the follow reply having been applied, after which the server's
        // follows map is checked.
        TestServer.await { icon() == R.mipmap.ic_attention_selected_dark }
        assertEquals(true, dealer.follows.containsKey(car.aucCode))
        Thread.sleep(600) // the star takes one tap in 500 ms
        star.performClick()
        TestServer.await { icon() == R.mipmap.ic_follow_unselected }
        assertEquals(false, dealer.follows.containsKey(car.aucCode))
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reportsOpenWithTheirPhotosInTheirGroups() {
        logInNewDealer(state, "13900000705")
        val car = state.addCar("112", "1", System.currentTimeMillis() + hour, 120000)
        val activity = open(car)
        // what the stand-in's car page hands the bridge
        val page = java.net.URL("http://127.0.0.1:${server.port}/h5/auction/car?aucCode=${car.aucCode}").readText()
        // The lazy .*? stops at the first "],O=", so only the array literal assigned to R in the
        // page script is captured.
        val photos = Regex("var R=(\\[.*?]),O=").find(page)!!.groupValues[1]
        // The photo list is handed to the bridge before a report is opened, as the page does.
        activity.getVehicleReportParam(photos)
        val photoList = JsonParser.parseString(photos).asJsonArray
        val urls = photoList.map { it.asJsonObject["key"].asString }
        // The groups hold 3, 2 and 1 photos, so photoList[3] is the first photo of the second
        // group. That is why tab 1 is expected to be selected.
        activity.watchVehicleReport(photoList[3].toString())
        // nextStartedActivity removes the recorded intent from the shadow's queue, so a later call
        // sees only starts made after this one.
        val report = Robolectric.buildActivity(VehicleReportActivity::class.java, delivered(shadowOf(activity.application).nextStartedActivity)).setup().get()
        ShadowLooper.idleMainLooper()
        // Group titles are prefixed with # so the order of headers and photo names can be compared
        // as one list.
        assertEquals(listOf("#外观", "左前45°", "正前", "右后45°", "#内饰", "中控台", "前排座椅", "#发动机舱", "发动机舱"),
            report.items.map { if (it.itemType == ReportImageJson.TITLE_TYPE) "#${it.desc}" else it.desc })
        // The SmartTabLayout's first child holds one TextView per tab.
        val tabs = report.findViewById<SmartTabLayout>(R.id.smartTab)!!.getChildAt(0) as android.view.ViewGroup
        // The counts in brackets match the 3, 2 and 1 photos listed under each title above.
        assertEquals(listOf("外观(3)", "内饰(2)", "发动机舱(1)"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertEquals(true, tabs.getChildAt(1).isSelected)

        // the grid loads the stand-in's pictures, and a tap hands them all to the viewer
        val grid = report.findViewById<RecyclerView>(R.id.vehicle_report_recycler)!!
        // layOutOnScreen lays the grid out so view holders exist for the visible positions.
        // Positions with no holder give null and are dropped by mapNotNull.
        grid.layOutOnScreen()
        // The URL each ImageView loaded is read by reflection from the private model field of the
        // Glide SingleRequest stored under the view's custom target tag.
        val model = SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }
        val loaded = report.items.indices.filter { report.items[it].itemType == ReportImageJson.PICTURE_TYPE }.mapNotNull { position ->
            grid.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView>(R.id.vehicle_report_img)
                ?.let { model.get(it.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)) as String }
        }
        // Only rows that were laid out are checked, and every loaded URL must be one of the page's
        // photo keys.
        assertTrue(loaded.isNotEmpty() && urls.containsAll(loaded))
        assertTrue(urls.all { it.startsWith("http://127.0.0.1:${server.port}/base/imgsrv/img/file/gen-") })
        // Position 5 in items is the first photo of the second group, since items 0 and 4 are
        // titles. The viewer must receive every photo URL, not only the tapped one.
        grid.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        val viewer = shadowOf(report.application).nextStartedActivity
        assertEquals(urls, viewer.getParcelableArrayListExtra<ImageScanBean>("listData")!!.map { it.url })

        // the old report comes from the server, then opens on the tapped category
        activity.getOldVehicleReportParam(Regex(",O=(\\{.*?}),left=").find(page)!!.groupValues[1])
        activity.watchOldVehicleReport(Gson().toJson(mapOf("categoryCode" to "NS", "itemCode" to "NS1")))
        // The old report is fetched from the server first, so the test polls until an activity
        // start is queued. peekNextStartedActivity leaves that start in place for the next line.
        TestServer.await { shadowOf(activity.application).peekNextStartedActivity() != null }
        val old = Robolectric.buildActivity(VehicleOrginalReportActivity::class.java, delivered(shadowOf(activity.application).nextStartedActivity)).setup().get()
        assertEquals(listOf("#外观", "左前45°", "正前", "右后45°", "#内饰", "中控台", "前排座椅", "#发动机舱", "发动机舱"),
            old.pictures.map { if (it.itemType == PictureBean.TITLE_TYPE) "#${it.itemName}" else it.itemName })
        // The original report's viewer list must hold the same photo URLs, in the same order, as
        // the page's keys.
        assertEquals(urls, old.scanBeans.map { it.url })
    }
}
