/*
 * Shows report pictures as a list with two row types. Type 0 rows are section titles taken from
 * itemName. Type 1 rows show an optional label and a thumbnail loaded from smallUrl. Each
 * PictureBean's item type picks the row type, and init maps each type to its layout before any row
 * is bound.
 */
package com.melnoren.auction.home.adapter

import android.widget.ImageView
import app.image2.GlideImageLoader
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.auction.R
import com.melnoren.auction.home.bean.PictureBean

class OldReportItemAdapter(datas: MutableList<PictureBean>) :
    BaseMultiItemQuickAdapter<PictureBean, BaseViewHolder>(datas) {

    init {
        addItemType(0, R.layout.item_title_layout)
        addItemType(1, R.layout.vehicle_report_item)
    }

    override fun convert(holder: BaseViewHolder, item: PictureBean) {
        // Branching on the holder's view type keeps each item bound against the layout registered
        // for its type.
        when (holder.itemViewType) {
            0 -> {
                holder.setText(R.id.title, item.itemName)
            }
            1 -> {
                if (item.itemName.isNullOrEmpty()) {
                    holder.setGone(R.id.vehicle_report_label, true)
                } else {
                    holder.setVisible(R.id.vehicle_report_label, true)
                        .setText(R.id.vehicle_report_label, item.itemName)
                }
                val imageView = holder.getView<ImageView>(R.id.vehicle_report_img)
                GlideImageLoader.getInstance().loadWithFadeAndColor(item.smallUrl, imageView, 5)
            }
        }
    }
}
