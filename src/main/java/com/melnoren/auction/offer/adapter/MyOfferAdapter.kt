/*
 * Binds each MyOfferBean to one row of a bid list, choosing which price, status and action views
 * to show from the adapter-wide aucOrderStatus rather than from any field of the item. convert
 * fills the shared car details first, then one branch per status resets every optional view and
 * wires the action button, and finally it sets the transfer rows and the row click that opens
 * CarDetailActivity. Confirming a deal price takes three steps: the action button opens a
 * ConfirmDealPriceDialog with this adapter as its listener, onConfirmClick opens a second yes/no
 * CommonDialog, and that dialog's positive button passes the choice to the host's
 * OnConfirmDealPriceListener. The host also supplies an OnOfferListener for price changes and
 * transfer-photo uploads, and can close the last confirmation dialog through dismissConfirmDialog.
 */
package com.melnoren.auction.offer.adapter

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import countdown.CountDownHelper
import app.download.CommonDialog
import app.image2.GlideImageLoader
import app.support.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.auction.R
import com.melnoren.auction.home.activity.CarDetailActivity
import com.melnoren.auction.offer.bean.MyOfferBean
import com.melnoren.auction.widget.ConfirmDealPriceDialog

/**
 * aucOrderStatus is one value for the whole adapter, so every row takes the same branch in
 * convert. Because it is a var, the host can change it, but rows already on screen only pick up
 * the change when they are bound again.
 */
class MyOfferAdapter(layoutResId: Int, var aucOrderStatus: Int) : BaseQuickAdapter<MyOfferBean, MyOfferAdapter.ViewHolder?>(layoutResId),
    ConfirmDealPriceDialog.OnConfirmClickListener {

    /**
     * Listener set by the host. While it is null, the change-price and upload clicks do nothing.
     */
    private var offerListener: OnOfferListener? = null
    private var confirmDealPriceListener: OnConfirmDealPriceListener? = null
    /**
     * Holds only the most recently created confirmation dialog, because each tap on the confirm
     * button replaces it.
     */
    private var confirmDialog: ConfirmDealPriceDialog? = null

    /**
     * holder and bean are nullable, so every access goes through ?. and a null holder makes the
     * whole bind a no-op. Holders are recycled, so every view whose state depends on the item must
     * be set on each call, in both the shown and the hidden case.
     */
    public override fun convert(holder: ViewHolder?, bean: MyOfferBean?) {
        GlideImageLoader.getInstance().loadWithPlaceholderFadeAndRadius(
            bean?.headstockUrl ?: "", holder?.carImage,
            R.mipmap.ic_list_picture_empty, R.mipmap.ic_list_picture_empty, 6, 0
        )
        // In this library's BaseViewHolder, setGone(id, true) shows the view and false sets it to
        // GONE, so the top price row appears only when topPrice is non-empty. For example, "12.5"
        // is displayed as "12.5万".
        if (!TextUtils.isEmpty(bean?.topPrice)) {
            holder?.setGone(R.id.tv_auction_offer_top_price, true)
            var topPrice = bean?.topPrice
            if (TextUtils.isEmpty(topPrice)) {
                topPrice = "--"
            }
            holder?.setText(R.id.tv_auction_offer_top_price,  "$topPrice" + "万")
        } else {
            holder?.setGone(R.id.tv_auction_offer_top_price, false)
        }
        var remainPrice: String? = bean?.remainPrice
        if (!TextUtils.isEmpty(remainPrice)) {
            holder?.setGone(R.id.tv_auction_offer_remain_price, true)
            if (TextUtils.isEmpty(remainPrice)) {
                remainPrice = "--"
            }
            holder?.setText(R.id.tv_auction_offer_remain_price, "保留价 $remainPrice" + "万")
        } else {
            holder?.setGone(R.id.tv_auction_offer_remain_price, false)
        }
        if (!TextUtils.isEmpty(bean?.reAuctionName)) {
            holder?.setGone(R.id.auction_iv_car_retake, true)
            holder?.setText(R.id.auction_iv_car_retake, bean?.reAuctionName)
        } else {
            holder?.setGone(R.id.auction_iv_car_retake, false)
        }
        // The countdown's completion lambda hides the action button once time runs out.
        // remainingTime defaults to 0 when the bean is null.
        if (aucOrderStatus == 20) {
            // The status-20 branch further down sets this visibility again based on remainingTime,
            // and because that code runs later, its result is what the row shows.
            holder?.optionBtnText?.visibility = View.VISIBLE
            val endTimeTv: TextView? = holder?.getView(R.id.auction_offer_tv_car_end_time)
            val remainingTime = bean?.remainingTime ?: 0
            CountDownHelper.startCountDown(endTimeTv, remainingTime) {
                holder?.optionBtnText?.visibility = View.GONE
            }
        } else {
            holder?.setText(R.id.auction_offer_tv_car_end_time, "已结束")
            holder?.getView<TextView>(R.id.auction_offer_tv_car_end_time)?.setBackgroundResource(R.drawable.auction_half_round_111111_radius_4)
        }

        holder?.carNameText?.text = bean?.carName
        // The car info line is joined with "/". For example, registerDate "2019-05", empty
        // mileage, empty plate and a transfer count of 1 give "2019-05/--万公里/1次过户". An empty date
        // becomes "未上牌", and an empty plate or a null count adds no segment at all.
        val carInfoSb = StringBuilder()

        if (!TextUtils.isEmpty(bean?.registerDate)) {
            carInfoSb.append("${bean?.registerDate}")
        } else {
            carInfoSb.append("未上牌")
        }
        if (!TextUtils.isEmpty(bean?.mileage)) {
            carInfoSb.append("/${bean?.mileage}万公里")
        } else {
            carInfoSb.append("/--万公里")
        }
        if (!TextUtils.isEmpty(bean?.licensePlate)) {
            carInfoSb.append("/${bean?.licensePlate}")
        }
        bean?.vehicleTransferredCount?.let {
            carInfoSb.append("/${it}次过户")
        }

        holder?.setText(R.id.auction_offer_tv_car_info, carInfoSb)
        holder?.localCityText?.visibility = if (TextUtils.isEmpty(bean?.vehicleCityName)) View.GONE else View.VISIBLE
        holder?.localCityText?.text = bean?.vehicleCityName
        holder?.offerTimeText?.text = bean?.bidTime
        // A null bidPrice gives "--万". An empty string is not replaced, so it shows as "万" alone.
        holder?.myOfferText?.text = "${bean?.bidPrice ?: "--"}万"
        holder?.businessNameText?.text = "商拓姓名：" + (bean?.developmentName ?: "--")
        // This listener is replaced on every bind, so a recycled holder always dials the phone
        // number of its current bean.
        holder?.callBusinessText?.setOnClickListener(View.OnClickListener { v ->
            try {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // FLAG_ACTIVITY_NEW_TASK allows starting the dialer when mContext is not an
                // Activity. ActivityNotFoundException is caught for devices that have no dialer.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean?.developmentPhone))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        })
        holder?.offerStatusText?.text = bean?.bidOrderSubStatusName ?: "--"
        holder?.setGone(R.id.auction_offer_tv_offer_status, !TextUtils.isEmpty(bean?.bidOrderSubStatusName))
        // Each branch sets the visibility of every optional view so that no state carries over
        // from the row this holder showed before. Statuses not listed here change none of these
        // views.
        when (aucOrderStatus) {
            20 -> {
                holder?.optionBtnText?.visibility = if ((bean?.remainingTime ?: 0) > 0) View.VISIBLE else View.GONE
                holder?.optionBtnText?.text = "修改价格"
                holder?.offerStatusIcon?.visibility = View.GONE
                holder?.dealPriceTipsText?.visibility = View.GONE
                holder?.dealPriceText?.visibility = View.GONE
                holder?.failReasonTipsText?.visibility = View.GONE
                holder?.failReasonText?.visibility = View.GONE
                holder?.transacTypeTipsText?.visibility = View.GONE
                holder?.transacTypeText?.visibility = View.GONE
                holder?.businessNameText?.visibility = View.GONE
                holder?.callBusinessText?.visibility = View.GONE
                if (holder != null) {
                    // adapterPosition is read when the click happens, not at bind time, so the
                    // listener gets the row's current position even after items have been inserted
                    // or removed. confirmType is always 1 here, and a missing top price or remain
                    // price is passed as "0".
                    holder.optionBtnText.setOnClickListener { v -> offerListener?.onOfferClicked(bean?.aucType ?: "", bean?.aucCode ?: "", bean?.bidPrice, 1, bean?.id?.toString(), bean?.topPrice ?: "0", bean?.remainPrice ?: "0", holder.adapterPosition) }
                }
            }
            30, 31 -> {
                val confirmPriceFlag: Int? = bean?.confirmPriceFlag
                // The confirm button appears only when confirmPriceFlag is exactly 1. A null flag
                // hides it.
                if (confirmPriceFlag == 1) {
                    holder?.optionBtnText?.visibility = View.VISIBLE
                    holder?.optionBtnText?.text = "确认成交价"
                } else {
                    holder?.optionBtnText?.visibility = View.GONE
                }
                holder?.offerStatusIcon?.visibility = if (bean?.firstBidFlag == true) View.VISIBLE else View.GONE
                holder?.dealPriceTipsText?.visibility = View.GONE
                holder?.dealPriceText?.visibility = View.GONE
                holder?.failReasonTipsText?.visibility = View.GONE
                holder?.failReasonText?.visibility = View.GONE
                holder?.transacTypeTipsText?.visibility = View.GONE
                holder?.transacTypeText?.visibility = View.GONE
                holder?.businessNameText?.visibility = View.GONE
                holder?.callBusinessText?.visibility = View.GONE
                if (holder != null) {
                    // The listener is attached even while the button is GONE. It can only fire
                    // once the flag shows the button.
                    holder.optionBtnText.setOnClickListener { v -> showBreakPriceDialog(bean, holder, v) }
                }
            }
            70 -> {
                holder?.optionBtnText?.visibility = View.GONE
                holder?.offerStatusIcon?.visibility = View.GONE
                holder?.dealPriceTipsText?.visibility = View.VISIBLE
                holder?.dealPriceText?.visibility = View.VISIBLE
                holder?.dealPriceTipsText?.text = "中标价格："
                holder?.dealPriceText?.text = if (!TextUtils.isEmpty(bean?.winBidPrice)) bean?.winBidPrice + "万元" else "--万元"
                holder?.failReasonTipsText?.visibility = View.GONE
                holder?.failReasonText?.visibility = View.GONE
                holder?.transacTypeTipsText?.visibility = View.GONE
                holder?.transacTypeText?.visibility = View.GONE
                holder?.businessNameText?.visibility = View.GONE
                holder?.callBusinessText?.visibility = View.GONE
                // Clears any change-price or confirm click that a status-20 or status-30/31 bind
                // left on this recycled holder.
                holder?.optionBtnText?.setOnClickListener(null)
            }
            50, 60 -> {
                holder?.optionBtnText?.visibility = View.GONE
                holder?.offerStatusIcon?.visibility = View.GONE
                holder?.dealPriceTipsText?.visibility = View.VISIBLE
                holder?.dealPriceText?.visibility = View.VISIBLE
                holder?.dealPriceTipsText?.text = "成交价："
                holder?.dealPriceText?.text = "${bean?.dealPrice ?: "--"}万元"
                holder?.failReasonTipsText?.visibility = View.GONE
                holder?.failReasonText?.visibility = View.GONE
                holder?.transacTypeTipsText?.visibility = View.GONE
                holder?.transacTypeText?.visibility = View.GONE
                holder?.businessNameText?.visibility = View.GONE
                holder?.callBusinessText?.visibility = View.GONE
                // This line overrides the GONE set two lines above, so in these statuses the
                // business name is always shown. The call button appears only when there is a
                // phone number.
                holder?.businessNameText?.visibility = View.VISIBLE
                holder?.callBusinessText?.visibility = if (TextUtils.isEmpty(bean?.developmentPhone)) View.GONE else View.VISIBLE
                holder?.optionBtnText?.setOnClickListener(null)
            }
            40 -> {
                holder?.optionBtnText?.visibility = View.GONE
                holder?.dealPriceTipsText?.visibility = View.VISIBLE
                holder?.dealPriceText?.visibility = View.VISIBLE
                holder?.dealPriceTipsText?.text = "中标价格："
                holder?.dealPriceText?.text = if (!TextUtils.isEmpty(bean?.winBidPrice)) bean?.winBidPrice + "万元" else "--万元"
                holder?.failReasonTipsText?.visibility = View.GONE
                holder?.failReasonText?.visibility = View.GONE
                holder?.transacTypeTipsText?.visibility = View.GONE
                holder?.transacTypeText?.visibility = View.GONE
                holder?.offerStatusIcon?.visibility = View.GONE
                holder?.businessNameText?.visibility = View.VISIBLE
                holder?.callBusinessText?.visibility = if (TextUtils.isEmpty(bean?.developmentPhone)) View.GONE else View.VISIBLE
                holder?.optionBtnText?.setOnClickListener(null)
            }
        }
        // The transfer deposit and deadline texts are always set, but each row is shown only when
        // its own source field is non-empty.
        holder?.uploadTransferPhotoText?.text = bean?.transferButtonName
        holder?.callBusinessText?.let { AppUtils.expandTouchAreaAsync(it) }
        holder?.uploadTransferPhotoText?.let { AppUtils.expandTouchAreaAsync(it) }
        holder?.setGone(R.id.auction_offer_tv_transfer_margin, !TextUtils.isEmpty(bean?.transferSum))
        holder?.setText(R.id.auction_offer_tv_transfer_margin, "过户保证金：${bean?.transferSum}(${bean?.transferStatusName})")
        holder?.setGone(R.id.auction_offer_tv_transfer_end_date, !TextUtils.isEmpty(bean?.transferDeadlineDate))
        holder?.setText(R.id.auction_offer_tv_transfer_end_date, "过户截止日期：${bean?.transferDeadlineDate}")
        // && binds tighter than ||, so the upload button is hidden unless the status is 50 or 60
        // and a button name is present. For example, status 60 with a name shows the button, while
        // status 40 with a name hides it.
        holder?.uploadTransferPhotoText?.visibility = if (aucOrderStatus != 50 && aucOrderStatus != 60 || TextUtils.isEmpty(bean?.transferButtonName)) View.GONE else View.VISIBLE
        if (holder != null) {
            // The upload click is wired for every row, but only a visible button can receive it.
            // Like the change-price click, it reads the position when tapped.
            holder.uploadTransferPhotoText.setOnClickListener { v ->
                offerListener?.onUploadTransferPhotoClicked(holder.adapterPosition, bean?.aucCode ?: "")
            }
        }
        // Tapping anywhere else on the row opens the car detail screen with the item's identifiers
        // and detail URL, passed as nullable values.
        holder?.itemView?.setOnClickListener { v ->
            CarDetailActivity.start(mContext, bean?.unifiedNumber, bean?.aucCode, bean?.aucType, bean?.carDetailUrl)
        }
    }

    /**
     * Closes only the dialog stored in confirmDialog. An earlier dialog that was replaced is not
     * reachable from here.
     */
    fun dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog!!.dismiss()
        }
    }

    /**
     * The penalty text is filled in only when bidType is 1; otherwise the dialog gets an empty
     * tips string. The adapter registers itself as the dialog's listener, so the dialog's choice
     * comes back through onConfirmClick below.
     */
    private fun showBreakPriceDialog(bean: MyOfferBean?, holder: ViewHolder, v: View) {
        val breakPriceTips = if (bean?.bidType == 1) "需支付违约扣款：${bean?.breakPrice}元" else ""
        confirmDialog = ConfirmDealPriceDialog(mContext, breakPriceTips, bean?.id?.toString(), bean?.bidType ?: 0, holder.adapterPosition)
        confirmDialog!!.setConfirmClickListener(this)
        confirmDialog?.show()
    }

    /**
     * Runs when the user confirms in the second dialog. A null id is passed on as "", since the
     * host interface takes a non-null String. The dialog is dismissed even when no host listener
     * is set.
     */
    private fun onConfirmDealPriceConfirmed(accept: Boolean, id: String?, type: Int, position: Int, dialog: DialogInterface?, which: Int) {
        if (confirmDealPriceListener != null) {
            confirmDealPriceListener!!.onConfirmClick(accept, id ?: "", type, position)
        }
        dialog?.dismiss()
    }

    /**
     * Cancelling closes the second dialog without telling the host, so nothing is recorded for
     * that choice.
     */
    private fun onConfirmDialogCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    interface OnOfferListener {
        fun onOfferClicked(auctionType: String, auctionCode: String, currentPrice: String?, confirmType: Int, orderId: String?, retailPrice: String, keepPrice: String, position: Int)
        fun onUploadTransferPhotoClicked(position: Int, auctionCode: String)
    }

    fun setOnOfferListener(listener: OnOfferListener) {
        offerListener = listener
    }

    /**
     * Receives the accept or reject choice from ConfirmDealPriceDialog and asks the user to
     * confirm it. Accepting always uses the plain acceptance message. Rejecting uses the penalty
     * warning when type is 1 and a plain rejection message for any other type.
     */
    override fun onConfirmClick(accept: Boolean, id: String?, type: Int, position: Int) {
        val dialogBuilder = CommonDialog.Builder(mContext, CommonDialog.DialogType.DIALOG_COMMON)
        var content = "确定接受此成交价？"
        if (type == 1) {
            if (!accept) {
                content = "不接受此成交价将产生100元违约金，确定不接受？"
            }
        } else {
            if (!accept) {
                content = "确定不接受此成交价？"
            }
        }
        dialogBuilder.setMessage(content, 15)
        dialogBuilder.setPositiveButton("确认") { dialog, which -> onConfirmDealPriceConfirmed(accept, id, type, position, dialog, which) }
        dialogBuilder.setNegativeButton("取消") { dialog, which -> onConfirmDialogCancel(dialog, which) }
        dialogBuilder.create().show()
    }

    /**
     * The host implements this to act on a confirmed accept or reject. Its onConfirmClick takes a
     * non-null id, unlike the dialog callback of the same name that the adapter itself implements.
     */
    interface OnConfirmDealPriceListener {
        fun onConfirmClick(accept: Boolean, id: String, type: Int, position: Int)
    }

    fun setOnConfirmDealPriceListener(listener: OnConfirmDealPriceListener) {
        confirmDealPriceListener = listener
    }

    /**
     * Looks up every child view once when the holder is created, so convert can reach them through
     * fields and not through repeated findViewById calls. Each of these ids must exist in the item
     * layout, because the fields are non-null TextView and ImageView types.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var carImage: ImageView
        var carNameText: TextView
        var carInfoText: TextView
        var endTimeText: TextView
        var localCityText: TextView
        var offerTimeText: TextView
        var myOfferText: TextView
        var dealPriceTipsText: TextView
        var dealPriceText: TextView
        var failReasonTipsText: TextView
        var failReasonText: TextView
        var transacTypeTipsText: TextView
        var transacTypeText: TextView
        var optionBtnText: TextView
        var offerStatusText: TextView
        var businessNameText: TextView
        var callBusinessText: TextView
        var uploadTransferPhotoText: TextView
        var offerStatusIcon: ImageView

        init {
            carImage = itemView.findViewById(R.id.auction_offer_iv_car_image)
            endTimeText = itemView.findViewById(R.id.auction_offer_tv_car_end_time)
            carNameText = itemView.findViewById(R.id.auction_offer_tv_car_name)
            carInfoText = itemView.findViewById(R.id.auction_offer_tv_car_info)
            localCityText = itemView.findViewById(R.id.auction_offer_tv_local_city)
            myOfferText = itemView.findViewById(R.id.auction_offer_tv_my_offer)
            offerTimeText = itemView.findViewById(R.id.auction_offer_tv_offer_time)
            dealPriceTipsText = itemView.findViewById(R.id.auction_offer_tv_deal_price_tips)
            dealPriceText = itemView.findViewById(R.id.auction_offer_tv_deal_price)
            failReasonTipsText = itemView.findViewById(R.id.auction_offer_tv_fail_reason_tips)
            failReasonText = itemView.findViewById(R.id.auction_offer_tv_fail_reason)
            transacTypeTipsText = itemView.findViewById(R.id.auction_offer_tv_transac_type_tips)
            transacTypeText = itemView.findViewById(R.id.auction_offer_tv_transac_type)
            optionBtnText = itemView.findViewById(R.id.auction_offer_tv_option_btn)
            offerStatusText = itemView.findViewById(R.id.auction_offer_tv_offer_status)
            businessNameText = itemView.findViewById(R.id.auction_offer_tv_business_name)
            callBusinessText = itemView.findViewById(R.id.auction_offer_tv_call_business)
            uploadTransferPhotoText = itemView.findViewById(R.id.auction_offer_tv_upload_transfer_photo)
            offerStatusIcon = itemView.findViewById(R.id.auction_offer_iv_offer_status)
        }
    }
}
