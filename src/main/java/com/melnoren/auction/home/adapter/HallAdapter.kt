/*
 * Binds auction hall list rows from HallItemBean data. convert fills in the car title, a
 * slash-joined info line, the city, a countdown, the view count, the picture and a re-auction
 * label, then passes the price fields to bindPriceInfo. Visibility is switched with setGone, where
 * true shows a view and false removes it from the layout. The gaosiImageVisible flag is read on
 * every bind. onViewRecycled clears the picture so a reused row does not keep the previous car's
 * image or pending load.
 */
package com.melnoren.auction.home.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.image2.GlideImageLoader
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.auction.R
import com.melnoren.auction.home.bean.HallItemBean
import countdown.CountDownHelper

class HallAdapter(
    layoutId: Int = R.layout.hall_item_layout,
    data: List<HallItemBean?>? = null
) :
    BaseQuickAdapter<HallItemBean, BaseViewHolder>(layoutId, data) {
    /**
     * Read on each convert call, so changing it only affects rows bound or refreshed afterwards.
     */
    var gaosiImageVisible: Boolean = true

    override fun convert(helper: BaseViewHolder?, bean: HallItemBean?) {
        helper?.setText(
            R.id.auction_tv_car_name,
            "${bean?.brandName} ${bean?.seriesName} ${bean?.modelName}"
        )
        // Built in the order plate time, mileage, plate, transfers, and any non-null transfer
        // count is appended, including zero. For example, time "2019-05", mileage "3.2", no plate
        // and transferTimes 1 give "2019-05上牌/3.2万公里/1次过户", while a missing time and mileage give
        // "未上牌/--万公里".
        var info = StringBuilder()
        if (!bean?.licensePlateTime.isNullOrEmpty()) {
            info.append("${bean?.licensePlateTime}上牌")
        } else {
            info.append("未上牌")
        }
        if (!bean?.mileage.isNullOrEmpty()) {
            info.append("/${bean?.mileage}万公里")
        } else {
            info.append("/--万公里")
        }
        if (!bean?.licensePlate.isNullOrEmpty()) {
            info.append("/${bean?.licensePlate}")
        }
        bean?.transferTimes?.let {
            info.append("/${bean?.transferTimes}次过户")
        }
        helper?.setText(R.id.auction_tv_car_info, info)
        if (!bean?.vehicleCityName.isNullOrEmpty()) {
            helper?.setGone(R.id.auction_tv_local_city, true)
            helper?.setText(R.id.auction_tv_local_city, bean?.vehicleCityName)
        } else {
            helper?.setGone(R.id.auction_tv_local_city, false)
        }
        // A null bean or a missing remainingTime passes 0, and the completion callback does
        // nothing.
        CountDownHelper.startCountDown(
            helper?.getView<TextView>(R.id.auction_tv_car_end_time),
            bean?.remainingTime ?: 0
        ) { }
        if (bean?.browseCount != null) {
            helper?.setGone(R.id.auction_tv_see_count, true)
            helper?.setText(R.id.auction_tv_see_count, "${bean?.browseCount}人浏览")
        } else {
            helper?.setGone(R.id.auction_tv_see_count, false)
        }
        GlideImageLoader.getInstance().loadWithPlaceholderFadeAndRadius(
            bean?.picture,
            helper?.getView<ImageView>(R.id.auction_iv_car_image),
            R.mipmap.ic_list_picture_empty,
            R.mipmap.ic_list_picture_empty,
            6,
            0
        )
        // Clicks on this child layout go to the adapter's item-child click listener, not the
        // whole-row click listener.
        helper?.addOnClickListener(R.id.auction_car_info_layout)
        helper?.setGone(R.id.auction_car_gaosi_image, gaosiImageVisible)
        if (!bean?.reAuctionName.isNullOrEmpty()) {
            helper?.setGone(R.id.auction_iv_car_retake, true)
            helper?.setText(R.id.auction_iv_car_retake, bean?.reAuctionName)
        } else {
            helper?.setGone(R.id.auction_iv_car_retake, false)
        }
        bindPriceInfo(bean,helper)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        try {
            // Skipped once the Activity is finishing or destroyed. A non-Activity context or a
            // missing image view throws, and the exception is only logged.
            if (!(mContext as Activity).isDestroyed && !(mContext as Activity).isFinishing) {
                val imageView: ImageView = holder.itemView.findViewById(R.id.auction_iv_car_image)!!
                imageView.setImageDrawable(null)
                GlideImageLoader.getInstance().clearRequest(mContext, imageView)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "recycle fail:${e.localizedMessage}")
        }
    }
    fun bindPriceInfo(bean: HallItemBean?,itemView: BaseViewHolder?){
        itemView?.apply {
            // The price block shows only when isMingPai() returns true, and a null bean hides it.
            // The remain-price texts are set even when their views are hidden; for example, a null
            // remainPrice still sets "保留价 万" on a gone view.
            this.setGone(R.id.auction_price_rl, bean?.isMingPai() ?: false)
            this.setText(R.id.auction_tv_top_price, "${bean?.topPrice ?: "--"}万")
            this.setGone(R.id.auction_tv_remain_price, ObjectUtils.isNotEmpty(bean?.remainPrice))
            this.setGone(R.id.auction_tv_remain_price_des, ObjectUtils.isNotEmpty(bean?.remainPriceDesc))
            this.setText(R.id.auction_tv_remain_price, "保留价 ${bean?.remainPrice ?: ""}万")
            this.setText(R.id.auction_tv_remain_price_des, bean?.remainPriceDesc ?: "")

        }
    }
}
