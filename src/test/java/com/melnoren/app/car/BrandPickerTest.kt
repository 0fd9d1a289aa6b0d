/*
 * Walks the car picker screens in order, brand, series, then style, and checks that the final pick
 * reaches the default EventBus as one event carrying the ids and names of all three levels, and
 * that every screen in the chain finishes. A Hall registered on the bus collects the picks, and
 * each screen is opened through open so its controller is kept and torn down after the test. Rows
 * appear asynchronously, so pick waits with TestServer.await until the row with the wanted name is
 * shown, clicks it, then returns the next Intent started from the application.
 */
package com.melnoren.app.car

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.melnoren.app.R
import com.melnoren.app.car.act.SelectUsedCarBrandActivity
import com.melnoren.app.car.act.SelectUsedCarSerialsActivity
import com.melnoren.app.car.act.SelectUsedCarStyleActivity
import com.melnoren.app.common.tools.widget.quickpicker.QuickPickerDialogFragment
import com.melnoren.app.common_bean.BrandProvinceBean
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.testsupport.TestServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Brand → series → style, and the choice handed back on EventBus as the hall reads it. */
@RunWith(RobolectricTestRunner::class)
class BrandPickerTest {
    /**
     * Started as a field initializer, so it is running before any test method opens a screen.
     */
    private val server = TestServer.start()

    /** Stands where the hall subscribes. */
    class Hall {
        // Each matching event adds one entry; single() in the tests fails on no delivery or on a
        // duplicate one.
        val picks = mutableListOf<BrandProvinceBean>()

        @Subscribe
        fun onEventMainThread(event: EventCenter<Any>) {
            // Events with any other code are ignored; the payload is cast, so a matching event
            // carrying another type throws.
            if (event.eventCode == "EVENT_FOR_SELECT_BRAND_MODEL") picks += event.data as BrandProvinceBean
        }
    }

    /**
     * JUnit builds a new instance per test, so each Hall is registered for one test only and
     * unregistered in leave.
     */
    private val hall = Hall().also { EventBus.getDefault().register(it) }

    /**
     * Controllers of every screen opened, kept so leave can drive each through pause, stop and
     * destroy.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Closes the screens too, so no answer still on its way reaches their windows in the next test. */
    @After
    fun leave() {
        EventBus.getDefault().unregister(hall)
        screens.forEach { it.pause().stop().destroy() }
    }

    /**
     * The controller is recorded before setup runs, so it is in the list for leave even if setup
     * throws.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent()) =
        Robolectric.buildActivity(T::class.java, intent).also { screens += it }.setup().visible().get()

    /** Taps the row showing [name] once the list has it; returns the screen started next, if any. */
    private fun pick(list: () -> RecyclerView?, name: String): Intent? {
        // The list comes from a lambda evaluated on each check because the view may exist only
        // later, as with the dialog fragment's list.
        TestServer.await { list()?.let { l -> (0 until l.childCount).any { l.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_name).text == name } } == true }
        val l = list()!!
        (0 until l.childCount).map { l.getChildAt(it) }.first { it.findViewById<android.widget.TextView>(R.id.tv_name).text == name }.performClick()
        // nextStartedActivity removes the Intent it returns, so each call yields the next start,
        // or null when the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun brandThenSeriesThenStyleAndTheHallReceivesTheChoice() {
        val brand = open<SelectUsedCarBrandActivity>()
        // The brand list sits inside a QuickPickerDialogFragment, so the lookup gives null until
        // that fragment is attached.
        val toSeries = pick({ brand.supportFragmentManager.fragments.filterIsInstance<QuickPickerDialogFragment>().firstOrNull()?.recyclerView }, "宝马")!!
        assertEquals(SelectUsedCarSerialsActivity::class.java.name, toSeries.component!!.className)
        // Robolectric records starts without launching them, so the recorded Intent is opened as a
        // new controller.
        val series = open<SelectUsedCarSerialsActivity>(toSeries)
        val toStyle = pick({ series.findViewById(R.id.serial_recyclerview) }, "宝马X3")!!
        val style = open<SelectUsedCarStyleActivity>(toStyle)
        pick({ style.findViewById(R.id.style_recyclerview) }, "2021款 xDrive28i 豪华套装")

        // Exactly one event must arrive after the style tap, carrying brand 2, series 22 and style
        // 221 with their names.
        val choice = hall.picks.single()
        assertEquals(listOf("2", "宝马", "22", "宝马X3", "221", "2021款 xDrive28i 豪华套装"),
            listOf(choice.brandId, choice.brandName, choice.serialId, choice.serialName, choice.carId, choice.carName))
        assertTrue(brand.isFinishing && series.isFinishing && style.isFinishing)
    }

    @Test
    fun inTwoLevelModeTheSeriesIsTheChoice() {
        // With onlyShowTwoClass and containAll set, the row picked below ends the chain at the
        // series level, reporting series id -1 and no style id.
        val series = open<SelectUsedCarSerialsActivity>(Intent().putExtra("brandId", "1").putExtra("brandName", "奥迪")
            .putExtra("onlyShowTwoClass", true).putExtra("containAll", true))
        pick({ series.findViewById(R.id.serial_recyclerview) }, "不限车系")
        val choice = hall.picks.single()
        assertEquals(listOf("1", "奥迪", "-1", "不限车系", null), listOf(choice.brandId, choice.brandName, choice.serialId, choice.serialName, choice.carId))
        assertTrue(series.isFinishing)
    }
}
