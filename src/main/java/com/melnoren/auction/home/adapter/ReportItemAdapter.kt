/*
 * Lists report images with the same two-type layout scheme, fed by ReportImageJson. Type 0 rows
 * show desc as a section title. Type 1 rows show desc as an optional label and load an image from
 * key. init registers both layouts, and each item's own item type selects which one is used.
 */
package com.melnoren.auction.home.adapter

import android.widget.ImageView
import app.image2.GlideImageLoader
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.auction.R
import com.melnoren.auction.home.bean.ReportImageJson

class ReportItemAdapter(datas: MutableList<ReportImageJson>) :
    BaseMultiItemQuickAdapter<ReportImageJson, BaseViewHolder>(datas) {

    init {
        addItemType(0, R.layout.item_title_layout)
        addItemType(1, R.layout.vehicle_report_item)
    }

    override fun convert(holder: BaseViewHolder, item: ReportImageJson) {
        when (holder.itemViewType) {
            0 -> {
                holder.setText(R.id.title, item.desc)
            }
            1 -> {
                if (item.desc.isNullOrEmpty()) {
                    holder.setGone(R.id.vehicle_report_label, true)
                } else {
                    holder.setVisible(R.id.vehicle_report_label, true)
                        .setText(R.id.vehicle_report_label, item.desc)
                }
                val imageView = holder.getView<ImageView>(R.id.vehicle_report_img)
                // key is passed straight to the image loader as its source, with no null or empty
                // check here.
                GlideImageLoader.getInstance().loadWithFadeAndColor(item.key, imageView, 5)
            }

        }
    }

}
