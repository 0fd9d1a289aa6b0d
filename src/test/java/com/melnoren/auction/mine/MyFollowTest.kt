/*
 * Checks the follows screen against a dealer registered only for this test. It follows 23 new cars
 * and gives each follow a value that rises with its index, so the screen is expected to list them
 * newest first: 20 on the first page and the last 3 after a load-more. It then unfollows the top
 * row and checks both the list and the server's follow map.
 */
package com.melnoren.auction.mine

import android.widget.TextView
import app.common.AppCache
import auctionstub.AuctionState
import com.melnoren.app.R
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.testsupport.TestServer
import com.melnoren.auction.mine.activity.MyFollowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** My follows: the followed cars page by page, newest first, and unfollowing one. */
@RunWith(RobolectricTestRunner::class)
class MyFollowTest {
    /**
     * Handle on the local server; its state is changed directly to set up the account and the
     * cars.
     */
    private val server = TestServer.start()

    @Test
    fun myFollowsListTheFollowedCarsPageByPageAndAnUnfollowRemovesTheRow() {
        val phone = "13912345010"
        val state = server.state()
        // register is looked up with getDeclaredMethod and made accessible, so it is called
        // reflectively with the phone and the dealer name.
        AuctionState::class.java.getDeclaredMethod("register", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(state, phone, "关注车行")
        AppCache.saveLoginInfo(LoginInfoBean().apply { token = state.issueToken(phone) })
        // Each car ends two hours ahead, plus its index in milliseconds, so the 23 end times
        // differ.
        val cars = (0 until 23).map { state.addCar("111", "1", System.currentTimeMillis() + 7200_000L + it, 100000) }
        // The follow value is the index, so the last car counts as the newest and comes first; the
        // expected lists are therefore reversed.
        cars.forEachIndexed { i, car -> state.account(phone).follows[car.aucCode] = i.toLong() }

        val screen = Robolectric.buildActivity(MyFollowActivity::class.java).setup().visible()
        val follows = screen.get()
        try {
            // The first page holds 20 of the 23 follows.
            TestServer.await { follows.mAdapter.data.size == 20 }
            assertEquals(cars.reversed().take(20).map { it.aucCode }, follows.mAdapter.data.map { it.aucCode })
            // A load-more fetches the remaining 3 and appends them after the first 20.
            follows.onLoadMore(follows.mRefreshLayout)
            TestServer.await { follows.mAdapter.data.size == 23 }
            assertEquals(cars.reversed().map { it.aucCode }, follows.mAdapter.data.map { it.aucCode })
            val row = follows.listView.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("一汽奥迪2020款 40 TFSI 时尚动感型奥迪A4L", row.findViewById<TextView>(R.id.auction_tv_follow_car_name).text.toString())
            val left = row.findViewById<TextView>(R.id.auction_tv_follow_car_end_time).text.toString()
            // The countdown may lose a second between adding the car and drawing the row, so both
            // 02:00:00 and 01:59:xx are accepted.
            assertTrue(left, left.matches(Regex("剩余(01:59:\\d\\d|02:00:00)")))

            // Tapping the follow icon on the top row unfollows the newest car.
            row.findViewById<android.view.View>(R.id.auction_iv_follow_my_follow_status).performClick()
            TestServer.await { follows.mAdapter.data.size == 22 }
            assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
            assertEquals(cars.reversed().drop(1).map { it.aucCode }, follows.mAdapter.data.map { it.aucCode })
            // The server's follow map must also lose that car, not only the list.
            assertFalse(state.account(phone).follows.containsKey(cars.last().aucCode))
        } finally {
            // Moves the activity through pause, stop and destroy even when an assertion fails.
            screen.pause().stop().destroy()
        }
    }
}
