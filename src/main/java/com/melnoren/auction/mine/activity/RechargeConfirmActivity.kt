/*
 * Runs the deposit top-up screen. The user types an amount or fills it in with the quick button,
 * and submit checks it before asking RechargePresenter to start the payment. The cashier URL
 * returned on success opens in PayWebViewActivity. The screen stays open until an EventBus event
 * with the recharge-success code arrives and finishes it. initView finds every view by id, so it
 * needs the activity_recharge_confirm layout inflated in onCreate.
 */
package com.melnoren.auction.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.download.ThrottledClickListener
import app.router.NavigationHelper
import com.melnoren.app.base.activity.BaseTitleActivity
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.common_webview.PayWebViewActivity
import com.melnoren.auction.R
import com.melnoren.auction.mine.presenter.RechargePresenter
import org.greenrobot.eventbus.Subscribe
import toast.ToastUtil

class RechargeConfirmActivity : BaseTitleActivity<RechargePresenter>() {

    /**
     * Opts this screen into EventBus delivery so that onEventMainThread can receive the success
     * event.
     */
    override fun isEventBusEnabled(): Boolean = true

    override fun createPresenter(): RechargePresenter = RechargePresenter(this)

    override fun initView() {
        super.initView()
        (findViewById<View>(R.id.auction_tv_fast_charge) as TextView).text =
            "充5000元"
        (findViewById<View>(R.id.tv_charge_left_remind) as TextView).text =
            "保证金余额不足5000元时，会影响出价！"
        findViewById<EditText>(R.id.auction_et_recharge).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty amount or a lone leading zero is cleared
                if (s == null || s.length == 0 || s.toString() == "0") {
                    s?.clear()
                }
            }
        })
        // Opens the deposit explanation page through the router's web view route, passing the
        // address under the "url" key.
        findViewById<TextView>(R.id.tv_recharge_hint).setOnClickListener {
            NavigationHelper.navigateWithBundle(
                "/partner/JSWebView",
                Bundle().apply {
                    putString(
                        "url",
                        "https://static.m.auction.example/auction/deposit/index.html"
                    )
                })
        }
        // Fills in the quick amount, which is a multiple of 100 and so passes the submit check.
        findViewById<TextView>(R.id.auction_tv_fast_charge).setOnClickListener {
            findViewById<EditText>(R.id.auction_et_recharge).setText("5000")
        }
        // The checks run in order and stop at the first failure with a toast: non-empty text, a
        // whole multiple of 100, then the agreement checkbox. For example, "250" fails because 250
        // % 100 is 50, while "5000" passes.
        findViewById<TextView>(R.id.auction_tv_submit).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                val amountStr = findViewById<EditText>(R.id.auction_et_recharge).text.toString()
                if (amountStr.length == 0) {
                    ToastUtil.show("请输入充值额度")
                    return
                }
                try {
                    val parsedAmount = Integer.parseInt(amountStr)
                    if (parsedAmount % 100 != 0) {
                        ToastUtil.show("请输入100的倍数")
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.show("请输入100的倍数")
                    return
                }
                if (!findViewById<AppCompatCheckBox>(R.id.cb_recharge).isChecked) {
                    ToastUtil.show("请阅读并勾选《保证金使用说明》")
                    return
                }
                val params = mutableMapOf<String, Any>()
                // The raw input string is sent, not the parsed number.
                params["amount"] = findViewById<EditText>(R.id.auction_et_recharge).text.toString()
                // The first callback opens the returned cashier URL. The second shows the failure
                // message, or an empty toast when the message is null.
                presenter.recharge(params, { checkUrl ->
                    PayWebViewActivity.start(this@RechargeConfirmActivity, checkUrl, "收银台")
                }, { message -> ToastUtil.show(message ?: "") })
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_recharge_confirm)
        setCenterTitle("保证金充值")
    }

    @Subscribe
    fun onEventMainThread(eventCenter: EventCenter<*>) {
        // Closes the screen only for the recharge-success code and ignores other events.
        if (eventCenter.eventCode == "EVENT_FOR_AUCTION_RECHARGE_SUCCESS") {
            finish()
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, RechargeConfirmActivity::class.java))
        }
    }
}
