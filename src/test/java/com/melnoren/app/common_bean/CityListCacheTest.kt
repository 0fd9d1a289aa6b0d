/*
 * Loads the city list through CommonPresenter, polls until CityProvinceUtil.readCities stops
 * returning null, then checks what it keeps: cities grouped by letter in alphabetical order, a
 * province list headed by an entry with an empty key, and a city id found by full city name.
 */
package com.melnoren.app.common_bean

import com.melnoren.app.common_presenter.CommonPresenter
import com.melnoren.app.testsupport.RecordingView
import com.melnoren.app.testsupport.TestServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CityListCacheTest {
    private val server = TestServer.start()

    @Test
    fun theCityListIsKeptGroupedByLetterWithItsProvinces() {
        CommonPresenter(RecordingView()).loadCityList()
        TestServer.await { CityProvinceUtil.readCities() != null }

        val groups = CityProvinceUtil.readCities().cityItems
        assertEquals(listOf("B", "C", "G", "H", "N", "S"), groups.map { it.letter })
        assertEquals(listOf("上海", "深圳", "苏州"), groups.last().cities.map { it.city_Name })
        assertEquals(KeyValueModel("", "不限"), CityProvinceUtil.readCityNames()[0])
        assertEquals(KeyValueModel("440000", "广东"), CityProvinceUtil.readCityNames().first { it.key == "440000" })
        assertEquals("440300", CityProvinceUtil.getCityidByCityName("深圳市").city_Id)
    }
}
