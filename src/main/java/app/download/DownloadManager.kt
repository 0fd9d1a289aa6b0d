package app.download

import android.util.Log
import com.melnoren.app.common_widget.ApiServer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import app.config.ServerConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * Builds its own OkHttp client so that a progress interceptor can report download progress.
 */
class DownloadManager {
    /**
     * Runs once, on the first download, and hands the interceptor the listener held at that
     * moment.
     */
    private val retrofitLazy = lazy {
        val client = OkHttpClient.Builder().addInterceptor(ProgressInterceptor(progressListener))
            .retryOnConnectionFailure(true)
            .connectTimeout(300, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        Retrofit.Builder()
            .baseUrl(ServerConfig.SERVER_END_POINT + ServerConfig.TC_VEHICLE_HOST)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    private val retrofit: Retrofit by retrofitLazy

    var progressListener: ((bytesRead: Long, expectedLength: Long, done: Boolean) -> Unit)? =
        null

    /**
     * Sets the progress listener. The interceptor takes the listener when the client is
     * created, so it has to be set before the first download.
     */
    fun withProgressListener(listener: (bytesRead: Long, expectedLength: Long, done: Boolean) -> Unit): DownloadManager {
        this.progressListener = listener
        return this
    }
    /**
     * Downloads the file at [url] with OkHttp and RxJava.
     */
    fun download(
        url: String
    ): Observable<InputStream> {
        Log.d(DownloadConstants.TAG, "download: $url")
        // A new ApiServer proxy is created on every call.
        return   retrofit.create(ApiServer::class.java).downloadFile(url)
            .subscribeOn(Schedulers.io())
            .map {
                // This stream reads through ProgressResponseBody, so progress is reported as the
                // caller consumes it, not when the request completes.
                it.byteStream()
            }
    }

}
