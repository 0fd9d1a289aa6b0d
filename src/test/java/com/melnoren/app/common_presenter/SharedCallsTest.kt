/*
 * Covers two shared network helpers: the update check, which calls back with a null bean when this
 * version is the latest, and DownloadManager, whose progress listener reports bytes read against
 * the total until the whole file is in.
 */
package com.melnoren.app.common_presenter

import app.download.DownloadManager
import com.melnoren.app.common_bean.CheckUpdateBean
import com.melnoren.app.testsupport.RecordingView
import com.melnoren.app.testsupport.TestServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedCallsTest {
    private val server = TestServer.start()

    @Test
    fun updateCheckReportsThatThisVersionIsTheLatest() {
        var answered = false
        var update: CheckUpdateBean? = null
        var failure: String? = null
        CommonPresenter(RecordingView()).checkUpdate2({ answered = true; update = it }, { failure = it }, false)
        // Either callback ends the wait, so a failure stops it at once instead of running to a
        // timeout.
        TestServer.await { answered || failure != null }
        assertNull(failure)
        assertNull(update)
    }

    @Test
    fun downloadReportsItsProgressUpToTheWholeFile() {
        val progress = mutableListOf<Pair<Long, Long>>()
        var done = false
        val url = "http://127.0.0.1:${server.port}/base/imgsrv/img/file/gen-download.png"
        val bytes = DownloadManager()
            .withProgressListener { read, total, finished -> progress.add(read to total); done = done || finished }
            .download(url)
            .map { stream -> stream.use { it.readBytes() } }
            .blockingFirst()
        // The first four bytes must be the start of the PNG signature, 0x89 then P, N, G.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), bytes.copyOf(4))
        assertTrue(done)
        // The last progress report has read equal to total, both the full downloaded size.
        assertEquals(bytes.size.toLong() to bytes.size.toLong(), progress.last())
    }
}
