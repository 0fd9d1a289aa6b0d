/*
 * Reads the position info saved through Hawk under keyLocationInfo, fetching it again on every
 * access rather than keeping a copy.
 */
package app.support

import com.melnoren.common_net.net.entity.PositionInfo
import com.orhanobut.hawk.Hawk

object LocationCache {
    const val keyLocationInfo = "key_location_info"
    const val keyChosenCity = "key_choose_city_info"
    const val keyChooseCityInfo = "key_choose_city_info"

    val locationInfo: PositionInfo?
        get() {
            return Hawk.get<PositionInfo>(keyLocationInfo)
        }
}
