/*
 * Drives the first screens through Robolectric activity controllers: the About page's title and
 * version, the keyword search screen returning its keyword as an activity result and keeping it in
 * Hawk-backed history across a second start, the refusal of an empty keyword, and the PDF screen
 * fetching a document over HTTP and counting its pages. The PDF test runs a JDK HttpServer on a
 * free loopback port and builds the PDF bytes itself, so nothing outside the JVM is fetched.
 * ShadowPdfRenderer is installed for every test in the class through @Config.
 */
package com.melnoren.app.base.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoren.app.R
import com.melnoren.app.mine.activity.AboutUsActivity
import com.melnoren.app.testsupport.ShadowPdfRenderer
import com.orhanobut.hawk.Hawk
import com.sun.net.httpserver.HttpServer
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** The first screens on the bases: About, the keyword search with its history, the PDF viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class])
class FirstScreensTest {

    @Test
    fun aboutShowsTitleLogoAndVersion() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().visible().get()
        assertEquals("关于", about.view<TextView>(R.id.tv_car_source_title).text.toString())
        // The version text is compared whole, so this assert must change whenever the app's
        // version name does.
        assertEquals("版本号：1.5.9", about.view<TextView>(R.id.tv_version).text.toString())
        assertTrue(about.view<android.view.View>(R.id.image_logo).isShown)
    }

    /**
     * Fails at once with a NullPointerException when the layout lacks the id, so a missing view
     * shows up here rather than at a later use.
     */
    private fun <V : android.view.View> Activity.view(id: Int): V = findViewById<V>(id)!!

    /**
     * The hint and starting keyword travel in a Bundle nested under param_bundle, not as top-level
     * extras; the keyword is passed empty.
     */
    private fun searchIntent() = Intent().putExtra("param_bundle", Bundle().apply {
        putString("SEARCH_HINT", "搜索品牌车系")
        putString("SEARCH_KEYWORD", "")
    })

    @Test
    fun searchKeepsHistoryAcrossRestartAndHandsBackTheKeyword() {
        val first = Robolectric.buildActivity(CommonSearchActivity::class.java, searchIntent()).setup().visible().get()
        val box = first.view<EditText>(R.id.search_edittext)
        assertEquals("搜索品牌车系", box.hint.toString())
        box.setText("宝马X3")
        // Pressing the keyboard's search action submits; the screen answers RESULT_OK with the
        // typed keyword and finishes itself.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        assertEquals("宝马X3", shadowOf(first).resultIntent.getStringExtra("SEARCH_KEYWORD"))
        assertTrue(first.isFinishing)

        // a later start (Hawk read afresh) lists the keyword as a chip, and a tap hands it back
        Hawk.init(first.applicationContext).build()
        val second = Robolectric.buildActivity(CommonSearchActivity::class.java, searchIntent()).setup().visible().get()
        val history = second.view<RecyclerView>(R.id.rl_history_content)
        // Idling the main looper lets the history list lay out its rows, so the holder at position
        // 0 exists before it is read.
        ShadowLooper.idleMainLooper()
        assertTrue(second.view<android.view.View>(R.id.rl_history_layout).isShown)
        // The first chip is the keyword searched in the first start; clicking it returns it the
        // same way a typed search does.
        val chip = history.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("宝马X3", chip.text.toString())
        chip.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(second).resultCode)
        assertEquals("宝马X3", shadowOf(second).resultIntent.getStringExtra("SEARCH_KEYWORD"))
    }

    @Test
    fun emptySearchIsRefusedWithAHint() {
        val search = Robolectric.buildActivity(CommonSearchActivity::class.java, searchIntent()).setup().get()
        // Submitting with nothing typed shows a toast and leaves the screen open.
        search.view<EditText>(R.id.search_edittext).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入你想要的车", ShadowToast.getTextOfLatestToast())
        assertTrue(!search.isFinishing)
    }

    @Test
    fun pdfReportOpensWithItsPages() {
        val pdf = threePagePdf()
        // Port 0 lets the system choose any free port; the URL below reads the chosen one back
        // from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every request for this path gets 200 with the exact PDF length, so the client receives a
        // complete body of known size.
        server.createContext("/report/claims.pdf") { exchange ->
            exchange.sendResponseHeaders(200, pdf.size.toLong())
            exchange.responseBody.use { it.write(pdf) }
        }
        server.start()
        try {
            val intent = Intent()
                .putExtra("COMMON_PDF_TITLE", "出险记录")
                .putExtra("COMMON_PDF_URL", "http://127.0.0.1:${server.address.port}/report/claims.pdf")
            // created and resumed but not drawn: pages are not rendered on this host, only counted
            val screen = Robolectric.buildActivity(CommonPdfActivity::class.java, intent)
                .create().start().postCreate(null).resume().get()
            assertEquals("出险记录", screen.view<TextView>(R.id.tv_car_source_title).text.toString())
            // The download and page counting complete asynchronously, so the loop idles the looper
            // and polls for up to ten seconds for a pager that has an adapter.
            val deadline = System.currentTimeMillis() + 10_000
            var pager: RemotePDFViewPager? = null
            while (pager?.adapter == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
                // The pager is searched only among the root view's direct children.
                pager = (0 until screen.getRootView().childCount).map { screen.getRootView().getChildAt(it) }
                    .filterIsInstance<RemotePDFViewPager>().firstOrNull()
            }
            // The count of 3 comes from the three Kids of the built PDF's page tree.
            assertEquals(3, pager!!.adapter!!.count)
            assertEquals("左右滑动翻页", ShadowToast.getTextOfLatestToast())
        } finally {
            // Stopping with delay 0 frees the port even when an assertion above fails.
            server.stop(0)
        }
    }

    /** A small well-formed PDF of three empty pages. */
    private fun threePagePdf(): ByteArray {
        // Five objects: the catalog, a page tree naming objects 3 to 5 as its kids, and three
        // pages with a 200 by 280 media box.
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 280] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 280] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 280] >>"
        )
        val out = StringBuilder("%PDF-1.4\n")
        // Each object's offset is the builder's length just before it is appended; for example
        // object 1 starts at 9, right after the nine-char header.
        val offsets = objects.mapIndexed { i, body ->
            val at = out.length
            out.append("${i + 1} 0 obj\n$body\nendobj\n")
            at
        }
        val xref = out.length
        // The table has objects.size + 1 entries because entry 0 is the required free head entry
        // with generation 65535.
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        // Each entry is exactly 20 bytes: a ten-digit zero-padded offset, a space, five zeros, a
        // space, n, a space and a newline.
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        // startxref points at the byte where the xref keyword begins, which is why that length was
        // taken before appending the table.
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        // US-ASCII keeps chars and bytes one to one, so offsets counted on the StringBuilder are
        // valid byte offsets.
        return out.toString().toByteArray(Charsets.US_ASCII)
    }
}
