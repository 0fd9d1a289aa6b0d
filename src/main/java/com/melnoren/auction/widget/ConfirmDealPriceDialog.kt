/*
 * Shows a non-cancelable dialog with a tip text and a two-item wheel, and reports the user's
 * choice for one order. The constructor runs loadOptions to build the wheel adapter, then
 * setupView to inflate the layout and wire the views. Scrolling the wheel updates selectedIndex,
 * and the confirm button turns that index into a boolean for the registered
 * OnConfirmClickListener. Order id, bid type and position are passed through to the listener
 * unchanged.
 */
package com.melnoren.auction.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.image.ScreenUtils
import app.image2.DensityUtils
import com.contrarywind.view.WheelView
import com.melnoren.auction.R
import com.contrarywind.adapter.ArrayWheelAdapter

class ConfirmDealPriceDialog(
    val mContext: Context,
    private val mTipsStr: String,
    private val mOrderId: String?,
    private val mBidType: Int,
    private val mPosition: Int
) : Dialog(
    mContext,
    R.style.commonInputDialog
) {
    var wheelView: WheelView? = null
    var options: ArrayWheelAdapter<String>? = null
    /**
     * Starts at 0, so pressing confirm without touching the wheel reports the first option, and
     * isAccept is true.
     */
    private var selectedIndex = 0

    private var confirmClickListener: OnConfirmClickListener? = null
    /**
     * Declared above the init block, so Kotlin assigns it before setupView hands it to the close
     * and confirm views.
     */
    var clickListener = View.OnClickListener { v ->
        onButtonClick(v)
    }

    init {
        // Must come before setupView, because setupView passes options to the wheel; in the other
        // order the wheel would get a null adapter.
        loadOptions()
        setupView(context)
    }

    private fun onWheelItemSelected(textView: TextView, position: Int) {
        selectedIndex = position
        // The tip stays visible for every index except 0, so choosing the second wheel item shows
        // it and going back to the first hides it again.
        textView.visibility = if (position == 0) View.GONE else View.VISIBLE
    }

    private fun onButtonClick(view: View) {
        if (view.id == R.id.auction_tv_confirm_deal_price_sure) {
            // Index 0, the first item added in loadOptions, maps to true and any other index to
            // false; the dialog does not dismiss itself here.
            confirmClickListener?.onConfirmClick(selectedIndex == 0, mOrderId, mBidType, mPosition)
        } else if (view.id == R.id.iv_confirm_deal_price_dialog_close) {
            hideKeyboard()
            dismiss()
        }
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && currentFocus != null) {
            if (this.currentFocus?.windowToken != null) {
                imm.hideSoftInputFromWindow(
                    this.currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    fun setupView(context: Context) {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_confirm_deal_price, null, false)
        //动态设置宽度
        val screenWidth = ScreenUtils.getScreenWidth()
        // For example, a 1080px screen where dp2px returns 120 for 40dp gives a 960px panel.
        val width = screenWidth - DensityUtils.dp2px(context, 40f)

        val rlContentLayout: RelativeLayout = contentView.findViewById(R.id.layout_content)

        val params = rlContentLayout.layoutParams
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rlContentLayout.layoutParams = params

        val ivClose: ImageView =
            contentView.findViewById(R.id.iv_confirm_deal_price_dialog_close)
        wheelView = contentView.findViewById(R.id.wv_select_wheel)
        wheelView?.setCyclic(false)
        val tvSure: TextView = contentView.findViewById(R.id.auction_tv_confirm_deal_price_sure)

        val tips: TextView = contentView.findViewById(R.id.tv_confirm_deal_price_dialog_tips)
        tips.text = mTipsStr

        //设置滚轮
        wheelView?.setTextSize(18f)
        // Works here only because loadOptions already ran in init.
        wheelView?.setAdapter(options)
        wheelView?.setTextColorCenter(ContextCompat.getColor(context, R.color.color_111111))
        wheelView?.setTextColorOut(ContextCompat.getColor(context, R.color.color_999999))
        wheelView?.setOnItemSelectedListener {
            onWheelItemSelected(tips, it)
        }

        ivClose.setOnClickListener(clickListener)
        tvSure.setOnClickListener(clickListener)

        // With back press and outside touches both disabled, the close icon is the only way this
        // dialog dismisses itself.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Views were looked up on contentView directly, so attaching it last is fine here.
        this.setContentView(contentView)
    }

    fun loadOptions() {
        val list = mutableListOf<String>()
        list.add("接受")
        list.add("不接受")
        options = ArrayWheelAdapter(list)
    }

    fun setConfirmClickListener(listener: OnConfirmClickListener?) {
        confirmClickListener = listener
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(isAccept: Boolean, orderId: String?, bidType: Int, position: Int)
    }

}
