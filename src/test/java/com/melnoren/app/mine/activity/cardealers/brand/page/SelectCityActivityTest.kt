/*
 * Steps the region picker through its three lists and checks the result it returns.
 * SelectCityFragment holds three views, selectBrand, selectSeries and selectModel, and the first
 * child of each is a RecyclerView. tap() finds the row by name in the adapter's data and taps it
 * through Pickers.tapRow. After the third tap, the activity has set RESULT_OK with the province,
 * city and district as SelectRegionEntity extras and is finishing.
 */
package com.melnoren.app.mine.activity.cardealers.brand.page

import android.view.ViewGroup
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.melnoren.app.R
import com.melnoren.app.common_bean.SelectRegionEntity
import com.melnoren.app.mine.activity.cardealers.brand.widget.IndicateSelectView
import com.melnoren.app.testsupport.Pickers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SelectCityActivityTest {

    @Test
    fun theRegionScreenHandsBackProvinceCityAndDistrictInOrder() {
        val activity = Robolectric.buildActivity(SelectCityActivity::class.java).setup().get()
        // Idling lets the fragment be added before it is looked up.
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.fragments.first { it is SelectCityFragment } as SelectCityFragment

        tap(fragment, R.id.selectBrand, "北京市")
        tap(fragment, R.id.selectSeries, "北京市")
        tap(fragment, R.id.selectModel, "朝阳区")

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        val picked = listOf("selectedProvince", "selectedCity", "selectedDistrict").map { result.getSerializableExtra(it) as SelectRegionEntity }
        assertEquals(listOf("北京市", "北京市", "朝阳区"), picked.map { it.name })
        assertEquals(listOf("110000", "110100", "110105"), picked.map { it.key })
        assertTrue(activity.isFinishing)
    }

    private fun tap(fragment: SelectCityFragment, listId: Int, name: String) {
        // Idling first lets the previous tap fill the next list before its rows are read.
        ShadowLooper.idleMainLooper()
        val list = fragment.requireView().findViewById<ViewGroup>(listId)!!.getChildAt(0) as RecyclerView
        val rows = (list.adapter as IndicateSelectView.SectionAdapter<*>).data
        // indexOfFirst gives -1 for an unknown name, and tapRow then fails when no holder is
        // found.
        Pickers.tapRow(list, rows.indexOfFirst { it.name == name })
    }
}
