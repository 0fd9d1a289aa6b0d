/*
 * Declares the city lookup and city-change operations that a web page reaches through the JS
 * bridge as a router-provided service.
 */
package com.melnoren.app.common_router_service

import com.alibaba.android.arouter.facade.template.IProvider

interface JSBridgeWholeSaleService : IProvider {

    /**
     * 获得选择的城市Id
     */
    fun getChoiceCityId(defaultLocationAddress: String, locationType: Int): String?

    /**
     * 在webView 中修改城市
     */
    fun setBuyCarCityMap(
        provinceName: String?, provinceId: Int, cityName: String?, cityId: Int, districtName: String?,
        districtId: Int,
        address: String, fromCityId: Int
    )

}
