/*
 * Builds one Retrofit lazily and keeps one proxy per service interface. getService rebuilds the
 * client, the Retrofit and the proxies whenever the gateway address read from ServerConfig differs
 * from the one last used. The three fields are shared state, and they are only touched inside the
 * synchronized getService.
 */
package api

import app.config.ServerConfig
import app.network.HeaderInterceptor
import com.melnoren.auction.net.MspaApi
import okhttp3.OkHttpClient
import reactive.ApiObservableCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit for the Kotlin services (auction, common, registration): the gateway base, Gson (their beans
 * are Kotlin data classes), the app's headers and ApiObservable replies.
 */
class AuctionApi {
    companion object {
        /**
         * The address the current retrofit was built with; each call compares it with
         * SERVER_GATEWAY.
         */
        private var baseUrl: String? = null
        private var retrofit: Retrofit? = null
        /**
         * Proxies keyed by interface class; cleared on rebuild so that no proxy keeps the old
         * address.
         */
        private val services = HashMap<Class<*>, Any>()

        @Synchronized
        @JvmStatic
        fun <T> getService(clazz: Class<T>): T {
            // Read on every call because SERVER_END_POINT comes from a system property that can
            // change while the app runs.
            val url = ServerConfig.SERVER_GATEWAY
            if (retrofit == null || url != baseUrl) {
                val client = OkHttpClient.Builder()
                    .addInterceptor(HeaderInterceptor())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
                retrofit = Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(ApiObservableCallAdapterFactory.create())
                    .build()
                baseUrl = url
                // For example, if the property moves from port 8080 to 9090, the next call sees a
                // new url, builds a new client and Retrofit, and drops the old proxies.
                services.clear()
            }
            @Suppress("UNCHECKED_CAST")
            return services.getOrPut(clazz) { retrofit!!.create(clazz) as Any } as T
        }

        @JvmStatic
        fun getInstance(): MspaApi = getService(MspaApi::class.java)
    }
}
