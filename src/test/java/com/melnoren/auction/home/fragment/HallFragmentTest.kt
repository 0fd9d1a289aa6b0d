/*
 * Tests HallFragment inside a HallHost activity against the shared AuctionStubServer, logged in as
 * the seeded dealer before each test. open() builds a host with the hall type extra and waits for
 * its first page of rows. It keeps the host's controller so closeHosts() can pause, stop and
 * destroy it after the test. Filters are changed through the filter bar popups, the search result,
 * the chips and EventBus events. reloaded() then polls until the rows match the server's filtered
 * answer, while the rows and chips extensions read the adapter data and each chip's display text.
 */
package com.melnoren.auction.home.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppCache
import auctionstub.AuctionState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.R
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.base.activity.CommonSearchActivity
import com.melnoren.app.common_bean.BrandProvinceBean
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.testsupport.TestServer
import com.melnoren.app.testsupport.layOutOnScreen
import filter.model.FilterOption
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The auction hall against the stand-in server: list, paging, sort, more filters, keyword, brand. */
@RunWith(RobolectricTestRunner::class)
class HallFragmentTest {
    private val server = TestServer.start()

    @Before
    fun logIn() {
        // @Before runs once per test, so each test starts with a freshly issued token for the
        // seeded phone.
        AppCache.saveLoginInfo(LoginInfoBean().apply { token = server.state().issueToken(AuctionState.SEED_PHONE) })
    }

    private val hosts = mutableListOf<ActivityController<HallHost>>()

    /**
     * Each host built by open() goes through pause, stop and destroy after the test, so no
     * activity from one test stays resumed into the next.
     */
    @After
    fun closeHosts() = hosts.forEach { it.pause().stop().destroy() }

    private fun open(type: String = "AUCTION_OPERATE_PERSONAL"): HallHost {
        val host = Robolectric.buildActivity(HallHost::class.java, Intent().putExtra("AUC_FRAGMENT_TYPE", type))
            .also { hosts += it }.setup().visible().get()
        // Waits until the first server reply has filled the adapter; a hall type with no cars
        // would time out here.
        TestServer.await { host.hall.mAdapter.data.isNotEmpty() }
        return host
    }

    private val HallHost.rows get() = hall.mAdapter.data
    private val HallHost.chips: List<String>
        get() = (findViewById<RecyclerView>(R.id.rvFilter)!!.adapter as BaseQuickAdapter<*, *>).data.map { (it as FilterOption).display }

    /** Reloads after a filter change: waits until the list is the server's answer to [done]. */
    private fun HallHost.reloaded(done: (HallHost) -> Boolean) = TestServer.await { done(this) }

    /** Opens a tab of the filter bar (0 品牌车型, 1 排序, 2 更多) and lays its popup out. */
    private fun HallHost.openTab(index: Int): View {
        (findViewById<LinearLayout>(R.id.llFilter)!!.getChildAt(index)).performClick()
        // latestPopupWindow is the most recent popup shown anywhere in the application, which here
        // is the one the tab click just opened.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.layOutOnScreen()
        return popup
    }

    private fun View.clickText(text: String) {
        val hit = findText(this, text) ?: throw AssertionError("no \"$text\" shown")
        var v: View = hit
        // Climbs from the matched TextView up to the item view whose parent is a RecyclerView, and
        // performs the click on that item view.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    /**
     * Searches depth-first, children in order, and returns the first TextView whose text equals
     * text exactly, or null.
     */
    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { findText(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun HallHost.search(keyword: String) {
        hall.openSearch()
        // The hall's search should start CommonSearchActivity for a result, with the hint passed
        // inside the param_bundle extra.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(CommonSearchActivity::class.java.name, started.intent.component!!.className)
        assertEquals("搜你想要的车", started.intent.getBundleExtra("param_bundle")!!.getString("SEARCH_HINT"))
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("SEARCH_KEYWORD", keyword))
    }

    @Test
    fun listsPageOneThenPageTwoOfTheServersCars() {
        // 21 cars ending 600 to 620 minutes ahead, priced 80000 to 80020, ensure a second 20-row
        // page exists whatever else the shared state holds.
        repeat(21) { server.state().addCar("521", "1", System.currentTimeMillis() + (600 + it) * 60_000L, 80_000L + it) }
        val host = open()
        val total = findTotal(host)
        assertTrue(total > 20)
        assertEquals(20, host.rows.size)
        host.hall.onLoadMore(host.hall.smartRefreshLayout)
        // After load-more the list holds both pages, capped at 40. A total of 25 gives min(25, 40)
        // = 25 rows; a total of 60 gives 40.
        host.reloaded { it.rows.size == minOf(total, 40) }
        // The list and the set of its aucCodes have the same size only if no car appears twice
        // across the two pages.
        assertEquals(host.rows.size, host.rows.map { it.aucCode }.toSet().size)
        // showing the tab again (a home card) reloads page one instead of adding page two again
        host.hall.refreshIfLoaded()
        host.reloaded { it.rows.size == 20 }
        assertEquals(20, host.rows.map { it.aucCode }.toSet().size)
    }

    private fun findTotal(host: HallHost) =
        host.findViewById<TextView>(R.id.tv_base_list_total_count)!!.text.removePrefix("共").removeSuffix("辆车").toString().toInt()

    @Test
    fun sortAndMoreFiltersChangeTheRequestAndTheList() {
        val host = open()
        host.openTab(1).clickText("价格最低")
        // Waits until the sort chip is the only chip and the rows are in ascending topPrice order,
        // compared as doubles.
        host.reloaded { h -> h.chips == listOf("价格最低") && h.rows.map { it.topPrice!!.toDouble() }.let { it == it.sorted() } }

        host.openTab(2).run {
            clickText("浙牌")
            findViewById<View>(R.id.tv_confirm)!!.performClick()
        }
        // Chips keep the order in which they were added: the sort first, then the plate pick.
        assertEquals(listOf("价格最低", "浙牌"), host.chips)
        host.reloaded { h -> h.rows.isNotEmpty() && h.rows.all { it.licensePlate!!.startsWith("浙") } }
        assertTrue(host.rows.map { it.topPrice!!.toDouble() }.let { it == it.sorted() })
    }

    @Test
    fun aKeywordFromTheSearchScreenIsAChipAndFiltersUntilTheChipIsCleared() {
        val host = open()
        val all = host.rows.size
        host.search("丰田")
        assertEquals(listOf("丰田"), host.chips)
        host.reloaded { h -> h.rows.isNotEmpty() && h.rows.all { it.brandName == "丰田" } }

        val chips = host.findViewById<RecyclerView>(R.id.rvFilter)!!
        // measure(0, 0) passes UNSPECIFIED specs. Laying the list out to 720 by 100 gives it
        // bounds, so its view holders are created.
        chips.measure(0, 0)
        chips.layout(0, 0, 720, 100)
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Clearing the only chip should bring back the full list, the same size as before the
        // search.
        host.reloaded { h -> h.rows.size == all && h.rows.any { it.brandName != "丰田" } }
        assertEquals(View.GONE, host.findViewById<View>(R.id.rl_filter_layout)!!.visibility)
    }

    @Test
    fun aSearchWithNoCarsShowsTheEmptyView() {
        val host = open()
        host.search("没有这款车")
        // A keyword that matches no car leaves the rows empty once the reply lands.
        host.reloaded { h -> h.rows.isEmpty() }
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.empty_layout)!!.visibility)
        assertTrue(findText(host.findViewById(R.id.empty_layout)!!, "竞拍车源准备中，敬请期待") != null)
    }

    @Test
    fun aChipAddedLaterKeepsThePicksOfTheMorePopup() {
        val host = open()
        host.openTab(2).run {
            clickText("浙牌")
            findViewById<View>(R.id.tv_confirm)!!.performClick()
        }
        host.search("丰田")
        // Confirming the More popup again without changes must keep both its earlier pick and the
        // chip from the search.
        host.openTab(2).findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertEquals(setOf("浙牌", "丰田"), host.chips.toSet())
        host.reloaded { h -> h.rows.isNotEmpty() && h.rows.all { it.brandName == "丰田" && it.licensePlate!!.startsWith("浙") } }
    }

    @Test
    fun aBrandPickedFromOneHallTabFiltersOnlyThatTab() {
        val picking = open()
        val other = open()
        val otherRows = other.rows.toList()
        // runCatching swallows any exception from the click. The click is there only to make this
        // host the one that picks a brand before the event is posted.
        runCatching { picking.findViewById<LinearLayout>(R.id.llFilter)!!.getChildAt(0).performClick() }
        EventBus.getDefault().post(EventCenter("EVENT_FOR_SELECT_BRAND_MODEL", BrandProvinceBean().apply {
            brandId = "6"; brandName = "丰田"; serialId = "61"; serialName = "凯美瑞"; carId = "611"; carName = "2021款 2.5HG 豪华版"
        }))
        // The chip joins the brand, series and model names with single spaces.
        assertEquals(listOf("丰田 凯美瑞 2021款 2.5HG 豪华版"), picking.chips)
        picking.reloaded { h -> h.rows.isNotEmpty() && h.rows.all { it.seriesName == "凯美瑞" } }
        // One more idle lets any queued work reach the other host before its rows and chips are
        // checked for changes.
        ShadowLooper.idleMainLooper()
        assertEquals(otherRows, other.rows)
        assertTrue(other.chips.isEmpty())
    }

    @Test
    fun aBidUpdatesTheRowThisListOpenedEvenTheLast() {
        val opening = open()
        val other = open("AUCTION_OPERATE_QUALITY")
        // last is the index of the final row, the edge case the test name points to.
        val last = opening.rows.size - 1
        val list = opening.findViewById<RecyclerView>(R.id.rv_base_list)!!
        // scrollToPosition only asks for the scroll; layOutOnScreen then lays the list out so the
        // last row is bound and can be clicked.
        list.scrollToPosition(last)
        list.layOutOnScreen()
        list.findViewHolderForAdapterPosition(last)!!.itemView.performClick()
        val otherPrices = other.rows.map { it.topPrice }
        // The event carries the position and price as strings, as the detail page posts them. Only
        // the host whose row was opened should apply it.
        EventBus.getDefault().post(EventCenter("EVENT_FOR_AUCTION_REFRESH_LIST",
            mutableMapOf("position" to last.toString(), "price" to "99.00", "priceDesc" to "已达保留价")))
        assertEquals("99.00", opening.rows[last].topPrice)
        // The quality tab's prices must stay as they were before the event.
        assertEquals(otherPrices, other.rows.map { it.topPrice })
    }
}
