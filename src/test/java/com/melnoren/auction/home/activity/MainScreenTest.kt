/*
 * Checks MainActivity's tabs against the shared AuctionStubServer. Each test logs in by saving a
 * token issued by the server's state before the activity is built. Waits are done by polling:
 * inside TestServer.await, frames() advances the main looper 20 ms at a time, so server replies
 * and delayed UI work both get to run. homeList() is the common wait for the home tab. It looks up
 * the list only once the personal count view exists, and returns it when the count has text and
 * the adapter holds more than one item.
 */
package com.melnoren.auction.home.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppCache
import auctionstub.AuctionState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.common_widget.NoScrollViewPager
import com.melnoren.app.testsupport.TestServer
import com.melnoren.auction.R
import com.melnoren.auction.home.fragment.HallFragment
import com.melnoren.auction.home.fragment.HallHomeFragment
import com.melnoren.auction.index.fragment.IndexFragment
import com.melnoren.auction.widget.PayAndQualificationGuideDialog
import com.orhanobut.hawk.Hawk
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import filter.model.FilterOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/** The main screen: home tab with its cards and recommendations, the cross-tab switch, the mine tab. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val server = TestServer.start()

    /**
     * The token is saved before buildActivity, so the screen starts already logged in as that
     * phone's account.
     */
    private fun open(phone: String): MainActivity {
        AppCache.saveLoginInfo(LoginInfoBean().apply { token = server.state().issueToken(phone) })
        return Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
    }

    /**
     * Advances the main looper's clock by 20 ms, running every message that falls due within that
     * window.
     */
    private fun frames() = ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)

    private fun homeList(main: MainActivity): RecyclerView {
        lateinit var list: RecyclerView
        TestServer.await {
            frames()
            val count = main.findViewById<TextView>(R.id.auction_tv_personal_car_count)
            // The list is assigned only once the count view exists. The && on the next line stops
            // before the lateinit list is read while count is still null.
            if (count != null) list = main.findViewById(R.id.rv_base_list)
            // More than one item is required because the restricted-dealer test taps the view
            // holder at position 1.
            count != null && count.text.isNotEmpty() && list.adapter!!.itemCount > 1
        }
        return list
    }

    @Test
    fun opensOnTheHomeTabWithTheCountsAndTheRecommendedCarsAndACardSwitchesToTheHallTab() {
        val main = open(AuctionState.SEED_PHONE)
        val list = homeList(main)
        assertTrue(main.findViewById<TextView>(R.id.auction_tv_high_quality_car_count).text.matches(Regex("\\d+辆车")))
        // Expects the seeded account's subscription count of two as the server reports it.
        assertEquals("2辆车", main.findViewById<TextView>(R.id.auction_tv_my_subscribe_count).text.toString())
        assertTrue(list.adapter!!.itemCount > 1)
        val pager = main.findViewById<NoScrollViewPager>(R.id.auction_vp)
        assertEquals(MainActivity.TAB_INDEX_INDEX, pager.currentItem)

        // The high-quality card should switch the pager to the hall tab and select the hall's
        // second inner tab, index 1.
        main.findViewById<View>(R.id.auction_lin_high_quality_car).performClick()
        frames()
        assertEquals(MainActivity.TAB_INDEX_HALL, pager.currentItem)
        val hallTabs = main.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.auction_home_tab)
        assertEquals(1, hallTabs.currentTab)
    }

    @Test
    fun aSearchAfterTheQualityCardFiltersTheQualityTabOnScreen() {
        // Adds a car ending in an hour before the screen opens, so the quality tab has cars to
        // filter.
        server.state().addCar("311", "2", System.currentTimeMillis() + 3600_000L, 90_000L)
        val main = open(AuctionState.SEED_PHONE)
        homeList(main)
        main.findViewById<View>(R.id.auction_lin_high_quality_car).performClick()
        frames()
        val hallHome = main.supportFragmentManager.fragments.filterIsInstance<HallHomeFragment>().single()
        hallHome.requireView().findViewById<View>(R.id.ivRightImage).performClick()
        // The search screen is not run. receiveResult answers the recorded request with the
        // keyword, as that screen would return it.
        val search = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("SEARCH_KEYWORD", "雅阁"))
        // single with a predicate fails unless exactly one child HallFragment carries the quality
        // type argument.
        val quality = hallHome.childFragmentManager.fragments.filterIsInstance<HallFragment>()
            .single { it.arguments?.getString("AUC_FRAGMENT_TYPE") == "AUCTION_OPERATE_QUALITY" }
        val chips = quality.requireView().findViewById<RecyclerView>(R.id.rvFilter).adapter as BaseQuickAdapter<*, *>
        assertEquals(listOf("雅阁"), chips.data.map { (it as FilterOption).display })
        // The chip appears at once, but the rows change only after the server replies, so this
        // part is polled.
        TestServer.await { quality.mAdapter.data.isNotEmpty() && quality.mAdapter.data.all { it.seriesName == "雅阁" } }
    }

    @Test
    fun recommendationsPageAgainOnceThePersonalisationSwitchIsBackOn() {
        // The switch is off before the screen opens, so the first load should leave load-more
        // disabled.
        Hawk.put("key_personalized_extend_switch", false)
        val main = open(AuctionState.SEED_PHONE)
        val index = main.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().single()
        val layout = index.requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh_layout)
        // mEnableLoadMore is a private field of SmartRefreshLayout; the lambda reads it by
        // reflection on each call.
        val loadMoreOn = { ReflectionHelpers.getField<Boolean>(layout, "mEnableLoadMore") }
        TestServer.await { frames(); main.findViewById<TextView>(R.id.auction_tv_personal_car_count)?.text?.isNotEmpty() == true }
        assertEquals(false, loadMoreOn())
        Hawk.put("key_personalized_extend_switch", true)
        // Calling onRefresh directly reloads the recommendations after the switch is turned back
        // on.
        index.onRefresh(layout)
        TestServer.await { frames(); index.getAdapter().data.isNotEmpty() }
        assertEquals(true, loadMoreOn())
    }

    @Test
    fun theMineTabShowsTheBalanceAndTheQualificationState() {
        val main = open(AuctionState.SEED_PHONE)
        main.handleOperate(MainActivity.OPERATE_TO_HOME)
        // Index 3 is set on the pager directly rather than through a tab click.
        main.findViewById<NoScrollViewPager>(R.id.auction_vp).currentItem = 3
        TestServer.await {
            frames()
            main.findViewById<TextView>(R.id.auction_tv_mine_my_balance)?.text?.isNotEmpty() == true
        }
        // The expected text comes from the balance of the seeded account in AuctionState.
        assertEquals("￥10000.00元", main.findViewById<TextView>(R.id.auction_tv_mine_my_balance).text.toString())
        assertEquals(R.mipmap.ic_authed, shadowOf(main.findViewById<ImageView>(R.id.auction_iv_auth_status).drawable).createdFromResId)
    }

    @Test
    fun aRestrictedDealerTappingACarGetsTheGuideDialogInsteadOfTheDetailPage() {
        // This dealer is added without the setDeposit and setQualification calls that
        // logInNewDealer makes, so it has neither.
        server.state().addDealer("13900013001", "新车行")
        val main = open("13900013001")
        val list = homeList(main)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.auction_car_info_layout).performClick()
        frames()
        assertTrue(ShadowDialog.getLatestDialog() is PayAndQualificationGuideDialog)
        // No activity start may be recorded, because the guide dialog takes the place of the
        // detail page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
