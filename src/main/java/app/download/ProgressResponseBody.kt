/*
 * Wraps another response body so that every read through its source reports to the listener the
 * running byte total, the content length and whether the stream has ended. The counting source is
 * created once, on the first source() call, and reused after that.
 */
package app.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import java.io.IOException

/**
 * Response body that reports read progress to [progressListener].
 */
class ProgressResponseBody  constructor(     private val responseBody: ResponseBody,     private  val progressListener: ((bytesRead: Long, expectedLength: Long, done: Boolean) -> Unit)?) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun source(): BufferedSource {
        if (null == bufferedSource) {
            // Reusing one buffered wrapper keeps a single running total across calls instead of
            // restarting at zero.
            bufferedSource = wrapSource(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private  fun wrapSource(source: Source): Source {
        return ProgressSource(source)
    }

    private inner class ProgressSource(source: Source) : ForwardingSource(source) {
        private var bytesRead = 0L
        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            val numRead = super.read(sink, byteCount)
            bytesRead += if (numRead != -1L) numRead else 0L
            // done is true only on the -1 end-of-stream read; the length is -1 when the body does
            // not know it.
            progressListener?.invoke(bytesRead,  responseBody.contentLength(), numRead == -1L)

            return numRead
        }
    }

}
