package app.jsbridge

import android.content.Context

import app.image.CityPrefs
import com.alibaba.android.arouter.facade.annotation.Route
import com.melnoren.app.common_router_service.JSBridgeWholeSaleService

/**
 * The auction city the dealer chose, kept per auction type (1 personal, 2 quality) in CityPrefs.
 */
@Route(path = "/partner/JSBridgeWholeSaleServiceImpl")
class WholeSaleServiceImpl : JSBridgeWholeSaleService {

    override fun init(context: Context?) {
    }

    /**
     * The chosen city id for the auction type locationType, or null when none was chosen.
     */
    override fun getChoiceCityId(defaultLocationAddress: String, locationType: Int): String? {
        val key = if (locationType == 2) CityPrefs.auctionCityIdForQualityKey else CityPrefs.auctionCityIdKey
        return CityPrefs.getCityParams(locationType)[key]?.takeIf { it != "0" }
    }

    /**
     * Keeps the chosen place for the auction type fromCityId.
     */
    override fun setBuyCarCityMap(
        provinceName: String?, provinceId: Int, cityName: String?, cityId: Int, districtName: String?,
        districtId: Int,
        address: String, fromCityId: Int
    ) {
        CityPrefs.saveAuctionCity(districtName, districtId, cityName, cityId, provinceName, provinceId, fromCityId)
    }
}
