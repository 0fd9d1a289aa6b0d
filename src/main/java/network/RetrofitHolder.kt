package network

import api.AuctionApi

/**
 * The registration service, from the app's one Retrofit (AuctionApi).
 */
object RetrofitHolder {
    val apiHolder = ApiHolder()

    class ApiHolder {
        val api: RegisterApi
            get() = AuctionApi.getService(RegisterApi::class.java)
    }
}
