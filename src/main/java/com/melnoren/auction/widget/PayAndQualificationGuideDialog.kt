/*
 * Shows a non-cancelable guide dialog with two requirements: the account balance and the
 * qualification review. The constructor flags decide what appears. accountBalanceFlag toggles
 * between the pay button and a deposit-standard line, and qualifyAuditStatus chooses between a
 * status label with an icon and a button that starts qualification. A tap on the pay or
 * qualification button reaches OnConfirmClickListener as type 0 or 1. The close icon alone
 * dismisses the dialog.
 */
package com.melnoren.auction.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.image.ScreenUtils
import app.image2.DensityUtils
import com.melnoren.auction.R

class PayAndQualificationGuideDialog(
    val mContext: Context,
    private val accountBalanceFlag: Boolean,
    private val qualifyAuditStatus:Int,
    private val accountBalance:String?,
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

    /**
     * Dismisses without hiding the keyboard, unlike the close handlers of the other dialogs.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * The listener gets 0 for pay and 1 for qualification. Neither button dismisses the dialog
     * here.
     */
    private fun onButtonClick(view: View) {
        if (view.id == R.id.dialog_go_pay) {
            confirmClickListener?.onConfirmClick(
                0
            )
        } else if(view.id == R.id.dialog_go_quality){
            confirmClickListener?.onConfirmClick(1)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setupView(context: Context) {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.pay_and_qualification_guide_dialog, null, false)
        // Set first, because every findViewById below searches the attached content.
        this.setContentView(contentView)

        //动态设置宽度
        val screenWidth = ScreenUtils.getScreenWidth()
        // For example, a 1080px screen where dp2px returns 120 for 40dp gives a 960px root layout.
        val width = screenWidth - DensityUtils.dp2px(context, 40f)

        val rlContentLayout: FrameLayout =
            findViewById(R.id.dialog_root_layout)

        val params = rlContentLayout.layoutParams
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rlContentLayout.layoutParams = params

        val tvSure: TextView = findViewById(R.id.dialog_go_pay)
        val tvGoQuaify: TextView = findViewById(R.id.dialog_go_quality)

        tvSure.setOnClickListener(clickListener)
        tvGoQuaify.setOnClickListener(clickListener)

        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<ImageView>(R.id.guide_dialog_close).setOnClickListener {
            onCloseClick(it)
        }

        // This deposit line is fixed text and does not depend on accountBalance or the flag.
        findViewById<TextView>(R.id.dialog_security_fund).text = "保证金≥5000元"

        if(accountBalanceFlag) {
            findViewById<TextView>(R.id.dialog_go_pay).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dialog_security_fund_standard).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.dialog_go_pay).visibility = View.GONE
            findViewById<TextView>(R.id.dialog_security_fund_standard).visibility = View.VISIBLE
        }

        // A null accountBalance is shown as 0.
        findViewById<TextView>(R.id.dialog_security_balance).text = "当前余额：${accountBalance ?: 0}元"

        when(qualifyAuditStatus) {
            0 -> {
                findViewById<TextView>(R.id.dialog_go_quality).visibility = View.GONE
                findViewById<TextView>(R.id.dialog_quality_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dialog_quality_status).text = "审核中"
                // Status 0 hides the qualification button and puts the status text with the
                // auditing icon in its place.
                showQualityIcon(R.mipmap.ic_dialog_auditing)
            }
            1 -> {
                findViewById<TextView>(R.id.dialog_go_quality).visibility = View.GONE
                findViewById<TextView>(R.id.dialog_quality_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dialog_quality_status).text = "已认证"
                // Status 1 looks the same as 0 but uses different text and the success icon.
                showQualityIcon(R.mipmap.ic_dialog_success)
            }
            else -> {
                // Any other status, for example -1 or 2, offers the qualification button and hides
                // the status label, which keeps any icon from the layout.
                findViewById<TextView>(R.id.dialog_go_quality).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dialog_quality_status).visibility = View.GONE
            }
        }
    }

    fun setConfirmClickListener(listener: OnConfirmClickListener?) {
        confirmClickListener = listener
    }

    /**
     * Puts the given drawable at the start side of the status label.
     */
    fun showQualityIcon(iconId: Int) {
        val drawable: Drawable =
            mContext.resources.getDrawable(iconId)
        // setCompoundDrawables draws with the drawable's own bounds, so without this line the icon
        // would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.dialog_quality_status).setCompoundDrawables(drawable, null, null, null)
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(type: Int)
    }

}
