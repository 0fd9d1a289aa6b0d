/*
 * Shows a non-cancelable dialog where the user types a bid price, with a line under the input
 * showing that price formatted. setupView inflates and attaches the layout, sizes the panel, and
 * adds a text watcher that clears a lone "0" and updates the formatted line. Any previous bid
 * other than "0" is then put into the field. The confirm button reads the field's current text and
 * sends it, with the operation type, last bid id and list position, to the OnConfirmClickListener.
 */
package com.melnoren.auction.widget

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.PriceTextUtils
import app.image.ScreenUtils
import app.image2.DensityUtils
import com.melnoren.auction.R

class OfferPriceDialog(
    val mContext: Context,
    private val operateType: Int,
    private val lastBidId: String? = null,
    private val lastBidPrice: String? = null,
    val position: Int = -1
) : Dialog(
    mContext,
    R.style.commonInputDialog
) {
    private var confirmClickListener: OnConfirmClickListener? = null
    var clickListener = View.OnClickListener { v ->
        onButtonClick(v)
    }

    init {
        setupView(context)
    }

    private fun onButtonClick(view: View) {
        if (view.id == R.id.auction_tv_offer_price_sure) {
            // The price is read from the field when the button is pressed, so it can be an empty
            // string after the watcher has cleared a "0".
            confirmClickListener?.onConfirmClick(operateType, lastBidId,
                findViewById<EditText>(R.id.auction_tv_offer_price_edittext).text.toString(),position
            )
        } else if (view.id == R.id.iv_offer_price_dialog_close) {
            hideKeyboard()
            dismiss()
        }
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    fun setupView(context: Context) {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_offer_price, null, false)
        // Must come before the findViewById calls below, which search the dialog's attached
        // content and not contentView.
        this.setContentView(contentView)
        //动态设置宽度
        val screenWidth = ScreenUtils.getScreenWidth()
        // For example, a 1080px screen where dp2px returns 120 for 40dp gives a 960px panel.
        val width = screenWidth - DensityUtils.dp2px(context, 40f)

        val rlContentLayout: RelativeLayout = findViewById(R.id.auction_offer_price_layout_content)

        val params = rlContentLayout.layoutParams
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rlContentLayout.layoutParams = params

        val ivClose: ImageView =
            findViewById(R.id.iv_offer_price_dialog_close)


        val tvSure: TextView = findViewById(R.id.auction_tv_offer_price_sure)

        ivClose.setOnClickListener(clickListener)
        tvSure.setOnClickListener(clickListener)

        val edittext: EditText = findViewById(R.id.auction_tv_offer_price_edittext)
        //数据过滤
        edittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Input that is empty or exactly "0" is erased and the tip line cleared, so "0"
                // can't stay as a bid. "05" or "10" pass through to formatting.
                if (editable == null || editable.isEmpty() || editable.toString() == "0") {
                    editable?.clear()
                    this@OfferPriceDialog.findViewById<TextView>(R.id.tv_confirm_deal_price_dialog_tips).text = ""
                } else {
                    // Any other text, for example "1500", shows as whatever
                    // PriceTextUtils.formatPrice returns for "1500".
                    this@OfferPriceDialog.findViewById<TextView>(R.id.tv_confirm_deal_price_dialog_tips).text = PriceTextUtils.formatPrice(editable.toString())
                }
            }
        })

        // A null lastBidPrice becomes "" and so still reaches setText(null), which leaves the
        // field empty. Because the watcher is already attached, a prefilled price also fills the
        // formatted tip line.
        if(!(lastBidPrice ?: "").contentEquals("0")) {
            findViewById<EditText>(R.id.auction_tv_offer_price_edittext).setText(lastBidPrice)
        }


        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun setConfirmClickListener(listener: OnConfirmClickListener?) {
        confirmClickListener = listener
    }

    interface OnConfirmClickListener {
        /**
         * Position is nullable with a default of -1, though this dialog always passes its non-null
         * position.
         */
        fun onConfirmClick(operateType: Int, lastBidId: String?, bidPrice: String?, position: Int? = -1)
    }

}
