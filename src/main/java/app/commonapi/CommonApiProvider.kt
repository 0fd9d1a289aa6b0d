package app.commonapi

import com.melnoren.app.common_presenter.CommonApi
import api.AuctionApi

object CommonApiProvider {
    /**
     * Resolved from AuctionApi on first access only; every later read reuses that instance.
     */
    val commonApi: CommonApi by lazy {
        AuctionApi.getService(CommonApi::class.java)
    }

}
