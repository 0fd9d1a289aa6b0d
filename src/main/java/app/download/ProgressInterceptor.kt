/*
 * Passes each request on and swaps the response body for a ProgressResponseBody, so reading that
 * body reports byte counts to the listener.
 */
package app.download

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(
        private val progressListener: ((bytesRead: Long, expectedLength: Long, done: Boolean) -> Unit)? = null
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response.newBuilder()
            .body(ProgressResponseBody(response.body!!, progressListener))
                .build()
    }
}
