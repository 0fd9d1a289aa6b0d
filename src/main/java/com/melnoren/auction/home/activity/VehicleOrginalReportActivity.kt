/*
 * Shows every picture from a list of vehicle reports passed in the intent as a three-column grid,
 * with one full-width header row per report followed by that report's pictures. onCreate fills
 * reports, then initRecyclerView flattens them into pictures, builds the adapter and grid, and
 * wires the click and scroll listeners, after which the view scrolls to the entry matching the
 * "code" extra. Tapping a picture opens the image viewer with the list of pictures only, and
 * scrolling keeps currentCategory as the index of the header at the top of the view.
 */
package com.melnoren.auction.home.activity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melnoren.app.base.activity.BaseTitleActivity
import com.melnoren.app.common_bean.ImageScanBean
import com.melnoren.auction.R
import com.melnoren.auction.home.adapter.OldReportItemAdapter
import com.melnoren.auction.home.bean.PictureBean
import com.melnoren.auction.home.bean.VehicleOldReportBean
import com.melnoren.auction.home.presenter.VehicleReportPresenter
import router.RouterHolder

@Route(path = "/auction/AuctionVehicleOldReportActivity")
class VehicleOrginalReportActivity() : BaseTitleActivity<VehicleReportPresenter>(), Parcelable {

    private var layoutManager: GridLayoutManager? = null
    var adapter: OldReportItemAdapter? = null
    val reports: ArrayList<VehicleOldReportBean> = arrayListOf()
    val pictures: ArrayList<PictureBean> = arrayListOf()
    val maxCount = 16

    private var needScrollTop = true

    private var currentCategory = 0

    private var reportCode: String? = null

    private var parentReportCode: String? = null

    override fun createPresenter(): VehicleReportPresenter {
        return VehicleReportPresenter(this)
    }

    /**
     * 构建照片数组
     */
    fun buildPictureList() {
        val reportsIterator = reports.iterator()
        // index of the current report; each report adds one header entry before its pictures
        var i = 0
        while (reportsIterator.hasNext()) {
            val vehicleOldReportBean = reportsIterator.next()
            // Header row for the report, carrying its categoryCode and categoryName with the
            // remaining text fields left empty.
            pictures.add(
                PictureBean(
                    vehicleOldReportBean.categoryCode,
                    vehicleOldReportBean.categoryName, "",
                    "", "", "", "",
                    "", ""
                ).apply {
                    mItemType = 0
                })
            vehicleOldReportBean.pictures?.forEach { p: PictureBean ->
                p.categoryCode = vehicleOldReportBean.categoryCode
                p.categoryName = vehicleOldReportBean.categoryName
                // smallUrl is derived from the untouched url before url itself is rewritten;
                // swapping these two lines would leave smallUrl with the /29/ path.
                p.smallUrl = p.url?.replace("/00/", "/31/")
                p.url = p.url?.replace("/00/", "/29/")
                // Subtracting i+1 removes the i+1 header rows added so far, so realPosition is the
                // index among pictures only: with report A holding two pictures and B one, a0 gets
                // 1-0-1=0, a1 gets 2-0-1=1 and b0, added when size is 4, gets 4-1-1=2.
                p.realPosition = pictures.size - i - 1
                pictures.add(p)
            }
            i++
        }
    }

    /**
     * Builds the list handed to the image viewer; its indices line up with realPosition for the
     * entries it keeps.
     */
    val scanBeans: List<ImageScanBean> get() {
        val list = pictures.filter {
            it.realPosition != -1
        }

        return list.map {
            ImageScanBean(it.url, it.itemName, it.resultName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_vehicle_report)
        // Reports must be loaded before initRecyclerView, since buildPictureList reads them; a
        // missing or empty extra leaves reports empty and the grid blank.
        intent.getParcelableArrayListExtra<VehicleOldReportBean>("report")?.also {
            if (it.isEmpty()) return@also
            reports.addAll(it)
        }
        reportCode = intent.getStringExtra("code")
        parentReportCode = intent.getStringExtra("parentCode")
        initRecyclerView()
        // Runs after initRecyclerView because layoutManager is null until then, and the safe call
        // would skip the scroll.
        scrollToItem(reportCode)
        setCenterTitle("全部照片")
        hideTitleBottomLine()
    }

    fun initListeners() {
        // position indexes pictures, the adapter's list; rows with empty categoryCode act as
        // headers and are ignored, and realPosition becomes the viewer's starting index within
        // scanBeans.
        adapter?.setOnItemClickListener { _, view, position ->
            val picture = pictures[position]
            val itemCode = picture.categoryCode
            if (itemCode.isNullOrEmpty()) return@setOnItemClickListener

            val imageScanBeanList = ArrayList<ImageScanBean>(scanBeans)

            RouterHolder.getInstance()
                .build("/app/ImagesEnlargeScanActivity")
                .withParcelableArrayList("listData", imageScanBeanList)
                .withInt("currIndex", picture.realPosition)
                .withInt("type", 1)
                .withBoolean("needDownload", false)
                .navigation()
        }
        findViewById<RecyclerView>(R.id.vehicle_report_recycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition =
                    layoutManager?.findFirstVisibleItemPosition() ?: 0
                val lastCompletelyVisibleItemPosition =
                    layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                // needScrollTop makes the first scroll callback only clear the flag, unless the
                // last entry is already fully visible, in which case that first callback updates
                // the category as well.
                if (lastCompletelyVisibleItemPosition != pictures.lastIndex) {
                    if (needScrollTop) {
                        needScrollTop = false
                    } else {
                        setCurrentCategory(firstVisibleItemPosition)
                    }
                } else if (needScrollTop) {
                    setCurrentCategory(firstVisibleItemPosition)
                    needScrollTop = false
                }
            }
        })
    }

    /**
     * RecyclerView 初始化
     */
    fun initRecyclerView() {
        // buildPictureList appends without clearing pictures, so it relies on this being its only
        // call.
        buildPictureList()
        adapter = OldReportItemAdapter(pictures)
        val recyclerView = findViewById<RecyclerView>(R.id.vehicle_report_recycler)
        recyclerView.adapter = adapter
        layoutManager = GridLayoutManager(this, 3)
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Entries with empty categoryCode fill the whole row of three columns; every other
                // entry takes one cell.
                return if (pictures[position].categoryCode.isNullOrEmpty()) {
                    3
                } else {
                    1
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        initListeners()
    }

    override fun initData() {
        super.initData()
    }

    private fun setCurrentCategory(firstVisibleItemPosition: Int) {
        if (firstVisibleItemPosition == 0) {
            if (currentCategory != 0) {
                currentCategory = 0
            }
            return
        }
        // This local shadows the field. Counting entries with empty categoryCode from 0 through
        // the first visible position, starting at -1, makes the first header give 0; with headers
        // at 0 and 3 and first visible 5, the result is 1.
        var currentCategory = -1
        for (i in 0..firstVisibleItemPosition) {
            if (pictures[i].categoryCode.isNullOrEmpty())
                currentCategory++
        }
        if (this.currentCategory != currentCategory)
            this.currentCategory = currentCategory
    }

    fun scrollToItem(itemCode: String?, offset: Int = 0) {
        // Matches on itemCode, so the code from the "code" extra selects the first entry carrying
        // it.
        val index = pictures.indexOfFirst {
            it.itemCode == itemCode
        }
        layoutManager?.scrollToPositionWithOffset(index, offset)
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one side without the
     * other would misread the values.
     */
    constructor(parcel: Parcel) : this() {
        currentCategory = parcel.readInt()
        reportCode = parcel.readString()
        parentReportCode = parcel.readString()
        needScrollTop = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentCategory)
        parcel.writeString(reportCode)
        parcel.writeString(parentReportCode)
        parcel.writeByte(if (needScrollTop) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Recreates instances from a Parcel through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<VehicleOrginalReportActivity> {
        override fun createFromParcel(parcel: Parcel): VehicleOrginalReportActivity {
            return VehicleOrginalReportActivity(parcel)
        }

        override fun newArray(size: Int): Array<VehicleOrginalReportActivity?> {
            return arrayOfNulls(size)
        }
    }
}
