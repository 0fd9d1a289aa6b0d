package com.melnoren.app.mine.activity.cardealers.brand.page

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melnoren.app.R
import com.melnoren.app.common_bean.SelectRegionEntity
import com.melnoren.app.mine.activity.cardealers.brand.widget.IndicateSelectView
import com.melnoren.app.testsupport.Pickers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SelectCityFragmentTest {

    @Test
    fun thePickerHandsBackProvinceCityAndDistrictInOrder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SelectCityFragment.newInstance(false, false)
        var picked: List<SelectRegionEntity?>? = null
        fragment.setOnSelectListener { province, city, district -> picked = listOf(province, city, district) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        tap(fragment, R.id.selectBrand, "北京市")
        tap(fragment, R.id.selectSeries, "北京市")
        tap(fragment, R.id.selectModel, "朝阳区")

        assertEquals(listOf("北京市", "北京市", "朝阳区"), picked!!.map { it!!.name })
        assertEquals(listOf("110000", "110100", "110105"), picked!!.map { it!!.key })
    }

    private fun tap(fragment: SelectCityFragment, listId: Int, name: String) {
        ShadowLooper.idleMainLooper()
        val list = fragment.requireView().findViewById<ViewGroup>(listId)!!.getChildAt(0) as RecyclerView
        val rows = (list.adapter as IndicateSelectView.SectionAdapter<*>).data
        Pickers.tapRow(list, rows.indexOfFirst { it.name == name })
    }
}
