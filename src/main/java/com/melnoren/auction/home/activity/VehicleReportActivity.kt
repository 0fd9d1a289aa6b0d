/*
 * Shows a vehicle report's pictures grouped by category in a three-column grid, with a tab strip
 * above it. onCreate reads the categories and an optional target picture from the intent, then
 * initViews flattens them into one list of header and picture rows, sets up the adapter, the grid
 * and the tab titles, and may jump to the target picture. Tab clicks scroll the list to a
 * category, scrolling moves the selected tab, and tapping a picture opens the enlarge screen. The
 * items list is shared by the adapter, the span lookup, the scroll sync and the preview, so it has
 * to be filled before the adapter is attached.
 */
package com.melnoren.auction.home.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melnoren.app.base.activity.BaseTitleActivity
import com.melnoren.app.common_bean.ImageScanBean
import com.melnoren.auction.R
import com.melnoren.auction.home.adapter.ReportItemAdapter
import com.melnoren.auction.home.bean.ReportImageJson
import com.melnoren.auction.home.bean.VehicleReportBean
import com.melnoren.auction.home.presenter.VehicleReportPresenter
import kotlinx.android.synthetic.main.activity_vehicle_report.*
import router.RouterHolder
import app.util.dpToPxInt

/**
 * - 顶部 TabLayout，点击切换时，列表滚动到对应分类
 */
@Route(path = "/auction/AuctionVehicleReportActivity")
class VehicleReportActivity : BaseTitleActivity<VehicleReportPresenter>() {

    override fun createPresenter() = VehicleReportPresenter(this)

    val reports       = ArrayList<VehicleReportBean>()
    private var reportCode:    String? = null
    private var parentCode:    String? = null

    // 图像集合（扁平列表，含标题和图片）
    val items       = ArrayList<ReportImageJson>()
    var adapter:       ReportItemAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    // 当前 Tab 位置
    private var currentIndex = 0

    // 是否是首次滚动（到达指定位置）
    private var isNeed2Scroll = true

    companion object {
        /**
         * Both offsets are in dp and are turned into pixels with dpToPxInt before scrolling.
         */
        const val SCROLL_OFFSET_START   = 16   // 初始定位偏移（dp）
        const val SCROLL_OFFSET_PICTURE = 40   // Tab点击偏移（dp）
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_vehicle_report)
        
        // If the extra is missing or empty, reports stays empty, and the list and tabs are built
        // with nothing in them.
        val contents = intent.getParcelableArrayListExtra<VehicleReportBean>("report")
        if (!contents.isNullOrEmpty()) {
            reports.addAll(contents)
        }
        reportCode = intent.getStringExtra("code")
        parentCode = intent.getStringExtra("parentCode")
        
        initViews()
        
        setCenterTitle("全部照片")
        hideTitleBottomLine()
    }

    // ─── 构建扁平图片列表 ───────────────────────────────────────
    private fun buildImageList() {
        // Each category adds one header row followed by its pictures, so items reads H0, P, P, H1,
        // P and so on.
        reports.forEachIndexed { i, bean ->
            // 分组标题
            val titleTemp = ReportImageJson(
                bean.categoryCode,
                "",
                "",
                "",
                bean.categoryName,
                mutableListOf()
            )
            titleTemp.mItemType = 0   // 标题
            items.add(titleTemp)

            // 图片列表
            bean.pictures?.forEach { v ->
                v.apply {
                    root         = bean.categoryCode
                    rootName     = bean.categoryName
                    // This is read before v is added, so it counts only the pictures before this
                    // one. In category 1, after a category with two pictures, items.size is 4,
                    // which gives 4 - 1 - 1 = 2.
                    realPosition = items.size - i - 1 // 在全部图片中的下标
                }
                items.add(v)
            }
        }
    }

    // ─── ImageScanBean 列表转换（预览用）────────────────────────
    private fun getListImgs(): List<ImageScanBean> =
        items.filter { it.realPosition != -1 }.map {
            // The enlarge screen gets realPosition as currIndex, so that index lines up with this
            // list only while the filter keeps picture rows and nothing else.
            ImageScanBean(
                it.key?.replace("/30/", "/29/"),
                it.desc,
                it.value?.joinToString("、")
            )
        }

    private fun setupListeners() {
        // Tab 切换 → 滚动到对应分类
        smartTab.setOnTabClickListener { index ->
            if (currentIndex != index) {
                currentIndex = index
                // A category with no pictures does not scroll the list, but currentIndex still
                // moves to it.
                reports[index].pictures?.firstOrNull()?.let {
                    scrollToCode(it.code ?: "", dpToPxInt(SCROLL_OFFSET_PICTURE))
                }
            }
        }

        // 列表点击 → 预览大图
        adapter?.setOnItemClickListener { _, _, position ->
            items[position].run {
                if (!code.isNullOrEmpty()) {
                    // It is copied into an ArrayList because withParcelableArrayList takes an
                    // ArrayList.
                    val list = ArrayList(getListImgs())
                    RouterHolder.getInstance().build("/app/ImagesEnlargeScanActivity")
                        .withParcelableArrayList("listData", list)
                        .withInt("currIndex", realPosition)
                        .withInt("type", 1)
                        .withBoolean("needDownload", false)
                        .navigation()
                }
            }
        }

        // 滚动联动 Tab 选中
        vehicle_report_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val firstPos = layoutManager?.findFirstVisibleItemPosition() ?: 0
                val lastPos  = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                val totalPos = items.lastIndex

                // While the last row is not fully visible, the first scroll event is skipped and
                // later ones sync the tab. That keeps the tab chosen from parentCode after the
                // first jump. At the bottom of the list, the tab is synced only if the flag is
                // still set.
                if (lastPos != totalPos) {
                    if (isNeed2Scroll) isNeed2Scroll = false
                    else syncTabToPosition(firstPos)
                } else {
                    if (isNeed2Scroll) {
                        syncTabToPosition(firstPos)
                        isNeed2Scroll = false
                    }
                }
            }
        })
    }

    private fun initViews() {
        smartTab.apply {
            buildImageList()
            this@VehicleReportActivity.adapter = ReportItemAdapter(items)
            vehicle_report_recycler.adapter = this@VehicleReportActivity.adapter

            // 3列布局，标题占满宽度
            this@VehicleReportActivity.layoutManager = GridLayoutManager(this@VehicleReportActivity, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Rows with a null or empty code count as headers here and span all three
                    // columns, so each category starts on a new row.
                    override fun getSpanSize(position: Int): Int =
                        if (items[position].code.isNullOrEmpty()) 3 else 1
                }
            }
            vehicle_report_recycler.layoutManager = this@VehicleReportActivity.layoutManager

            // Tab 标题："名称(数量)"
            setTitles(reports.map { "${it.categoryName}(${it.pictures?.size ?: 0})" })

            // 首次定位到指定图片
            if (!reportCode.isNullOrEmpty()) {
                // The !! holds because the check above rules out null.
                scrollToCode(reportCode!!, dpToPxInt(SCROLL_OFFSET_START))
                val idx = reports.indexOfFirst { it.categoryCode == parentCode }
                if (idx >= 0) {
                    currentIndex = idx
                    // selectTab is posted so it runs on a later UI pass, after setTitles.
                    smartTab.post { smartTab.selectTab(idx) }
                }
            }
        }
        // The listeners are attached last because they use the adapter and layoutManager assigned
        // above.
        setupListeners()
    }

    // ─── 滚动同步 Tab 选中 ──────────────────────────────────────
    private fun syncTabToPosition(position: Int) {
        // The tab index is the number of headers at or before position, minus one. For H0, P, P,
        // H1, P at position 4, two headers are counted, so the tab is 1.
        val tabIndex = if (position != 0) {
            var index = -1
            for (i in 0..position) {
                if (items[i].code.isNullOrEmpty()) index++
            }
            index
        } else 0
        if (currentIndex != tabIndex) {
            currentIndex = tabIndex
            smartTab.selectTab(tabIndex)
        }
    }

    // ─── 滚动到指定图片 ─────────────────────────────────────────
    fun scrollToCode(code: String, offset: Int = 0) {
        // offset is in pixels and places the matched row that far below the top edge of the
        // RecyclerView.
        val index = items.indexOfFirst { it.code == code }
        layoutManager?.scrollToPositionWithOffset(index, offset)
    }
}
