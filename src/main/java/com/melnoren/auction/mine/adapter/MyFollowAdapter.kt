/*
 * Binds followed-car rows with a name, a slash-joined summary, the city, a countdown and a
 * thumbnail. Tapping the row opens CarDetailActivity with the car's identifiers. Tapping the
 * status icon passes the car's codes and position to the listener set through
 * setOnUnFollowClickListener.
 */
package com.melnoren.auction.mine.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.download.ThrottledClickListener
import countdown.CountDownHelper
import app.image2.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.auction.R
import com.melnoren.auction.home.activity.CarDetailActivity
import com.melnoren.auction.mine.bean.MyFollowBean

class MyFollowAdapter(layoutId: Int = R.layout.item_my_follow_layout, data: List<MyFollowBean>? = null) : BaseQuickAdapter<MyFollowBean, BaseViewHolder>(layoutId, data) {

    private var unFollowClickListener: UnFollowClickListener? = null

    interface UnFollowClickListener {
        fun onUnFollowClicked(aucCode: String?, unifiedNumber: String?, position: Int)
    }

    override fun convert(holder: BaseViewHolder?, model: MyFollowBean?) {
        holder?.setText(R.id.auction_tv_follow_car_name, model?.brandName + model?.modelName + model?.seriesName)
        // The summary starts with the register date or "未上牌", then the mileage in 万公里 or "--". The
        // plate and transfer count are added only when present. An empty date, mileage "3.2", no
        // plate and a count of 1 give "未上牌/3.2万公里/1次过户".
        val remarks = StringBuilder()
        if (!TextUtils.isEmpty(model?.registerDate)) {
            model?.registerDate?.let { remarks.append(it) }
        } else {
            remarks.append("未上牌")
        }
        if (!TextUtils.isEmpty(model?.mileage)) {
            remarks.append("/" + model?.mileage + "万公里")
        } else {
            remarks.append("/--万公里")
        }
        if (!TextUtils.isEmpty(model?.licensePlate)) {
            remarks.append("/" + model?.licensePlate)
        }

        if (model?.vehicleTransferredCount != null) {
            remarks.append("/" + model?.vehicleTransferredCount + "次过户")
        }
        // 复拍次数
        if (!TextUtils.isEmpty(model?.reAuctionName)) {
            // With setGone, true shows the retake label and false hides it, so the label appears
            // only when reAuctionName is non-empty.
            holder?.setGone(R.id.iv_auction_follow_car_retake, true)
            holder?.setText(R.id.iv_auction_follow_car_retake, model?.reAuctionName)
        } else {
            holder?.setGone(R.id.iv_auction_follow_car_retake, false)
        }
        holder?.setText(R.id.auction_tv_follow_car_info, remarks)
        holder?.setText(R.id.auction_tv_follow_local_city, model?.vehicleCityName)
        // A null remaining time counts down from 0, and the finish callback does nothing.
        CountDownHelper.startCountDown(holder?.getView<TextView>(R.id.auction_tv_follow_car_end_time), model?.remainingTime
                ?: 0) {
        }

        GlideImageLoader.getInstance().loadWithPlaceholderFadeAndRadius(model?.headstockUrl, holder?.getView<ImageView>(R.id.auction_iv_follow_car_image), R.mipmap.ic_list_picture_empty, R.mipmap.ic_list_picture_empty, 6, 0)

        holder?.itemView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                CarDetailActivity.start(mContext, model?.unifiedNumber, model?.aucCode, model?.aucType, model?.carDetailUrl)
            }

        })
        // Without a registered listener the tap does nothing. adapterPosition is read at tap time,
        // so it reflects the row's current place.
        holder?.getView<ImageView>(R.id.auction_iv_follow_my_follow_status)?.setOnClickListener {
            unFollowClickListener?.let {
                it.onUnFollowClicked(model?.aucCode, model?.unifiedNumber, holder.adapterPosition)
            }
        }
    }

    fun setOnUnFollowClickListener(listener: UnFollowClickListener) {
        unFollowClickListener = listener
    }
}
