/*
 * Shows a PDF named by the COMMON_PDF_URL extra and uses COMMON_PDF_TITLE as the centre title. A
 * value containing "http" is loaded through RemotePDFViewPager, whose download callbacks go to
 * PdfDownloadListener. Any other value is copied from assets into cacheDir and then shown in a
 * PDFViewPager. Both paths build a PdfPageAdapter, which onDestroy releases.
 */
package com.melnoren.app.base.activity

import android.os.Handler
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melnoren.app.common.R
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.asset.CopyAsset
import es.voghdev.pdfviewpager.library.asset.CopyAssetThreadImpl
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import file.FileNameUtil
import java.io.File
import pdf.PdfPageAdapter
import toast.ToastUtil

@Route(path = "/lib_common/CommonPdfActivity")
class CommonPdfActivity : BaseTitleActivity<BasePresenter<IView>>() {
    private var pdfUrl: String? = null
    private var pdfTitle: String? = null
    private var pdfViewPager: RemotePDFViewPager? = null
    override fun createPresenter(): BasePresenter<IView> {
        return BasePresenter(this)
    }
    private var pagerAdapter: PdfPageAdapter? = null

    override fun initData() {
        super.initData()
        // Missing extras become empty strings, so the non-null assertions below hold; an empty URL
        // takes the asset branch.
        pdfUrl = intent?.extras?.getString("COMMON_PDF_URL")?:""
        pdfTitle = intent?.extras?.getString("COMMON_PDF_TITLE")?:""
        // Any URL containing "http" anywhere in it takes the remote branch.
        if (pdfUrl != null && pdfUrl!!.contains("http")) {

            pdfViewPager = RemotePDFViewPager(this, pdfUrl, downloadListener)
            // The pager is added to the screen only in PdfDownloadListener.onSuccess.
            pdfViewPager!!.id = R.id.pdfViewPager
        }else{
            val path = File(cacheDir, pdfUrl!!)
            CopyAssetThreadImpl(this, Handler(), object : CopyAsset.Listener {
                override fun success(assetName: String?, destinationPath: String?) {
                    val pdfViewPager: ViewPager = PDFViewPager(this@CommonPdfActivity, pdfUrl!!)
                    addView(pdfViewPager)
                    pagerAdapter = PdfPageAdapter.Builder(this@CommonPdfActivity).setPdfPath(pdfUrl!!).build()
                    pdfViewPager.adapter = pagerAdapter
                }

                // A failed copy is only logged, and nothing is added to the screen.
                override fun failure(e: Exception?) {
                    e?.printStackTrace()
                }
            }).copy(pdfUrl, path.absolutePath)


        }

        if (pdfTitle != null) setCenterTitle(pdfTitle!!)

    }


    inner class PdfDownloadListener : DownloadFile.Listener {
        /**
         * Replaces any root content with the downloaded pager; the adapter's path comes from
         * FileNameUtil.fromUrl for the same URL.
         */
        override fun onSuccess(url: String?, destinationPath: String?) {
            pagerAdapter = PdfPageAdapter.Builder(this@CommonPdfActivity).setPdfPath(FileNameUtil.fromUrl(url)).build()
            clearRootView()
            pdfViewPager?.let {
                it.adapter = pagerAdapter
                addView(it)
            }
            ToastUtil.show("左右滑动翻页")

            hideLoading()
        }

        override fun onFailure(e: Exception?) {
            e?.printStackTrace()
            hideLoading()
        }

        /**
         * Shows the loading indicator on each progress report; onSuccess and onFailure hide it.
         */
        override fun onProgressUpdate(progress: Int, total: Int) {
            showLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pagerAdapter?.release()
    }

    /**
     * Created when the activity object is constructed, so it exists before initData passes it to
     * RemotePDFViewPager.
     */
    val downloadListener = PdfDownloadListener()

    private val viewCache7: MutableMap<Int, View> = mutableMapOf<Int, View>()
    override fun clearViewCache() {
        viewCache7.clear()
    }

    /**
     * Views that are found are cached by id, but misses are not, so a view added later is found on
     * the next call. clearViewCache empties the map.
     */
    override fun findCachedView(id: Int): View? {
        val cachedView = viewCache7[id]
        return cachedView ?: run {
            val createdView = findViewById<View>(id)
            if (createdView != null) {
                viewCache7[id] = createdView
            }
            createdView
        }
    }
}
