/*
 * Shows the recharge layout with an amount field and cancel and confirm buttons, and passes a
 * valid amount to the listener.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.melnoren.auction.R
import toast.ToastUtil

/**
 * Asks for the deposit amount to recharge, in yuan; an empty or zero amount is refused here, before any call.
 */
class RechargeDialog(context: Context) : Dialog(context, R.style.RechargeDialog) {
    private var onConfirm: ((String) -> Unit)? = null

    fun setOnConfirm(listener: (String) -> Unit) {
        onConfirm = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recharge)
        val amount = findViewById<EditText>(R.id.et_recharge_amount)!!
        findViewById<View>(R.id.tv_recharge_cancel)!!.setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_recharge_confirm)!!.setOnClickListener {
            val text = amount.text.toString().trim()
            // Non-numeric text parses to null and counts as 0, so "abc", "0.00" and "-5" are all
            // refused while "12.5" passes.
            if (text.isEmpty() || (text.toBigDecimalOrNull()?.signum() ?: 0) <= 0) {
                ToastUtil.show("请输入充值金额")
                return@setOnClickListener
            }
            // Closes before the callback runs; the trimmed text goes on as typed, not parsed, and
            // nothing more happens if no listener was set.
            dismiss()
            onConfirm?.invoke(text)
        }
    }
}
