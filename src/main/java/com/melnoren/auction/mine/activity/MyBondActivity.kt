/*
 * Shows a deposit account's balance, a reminder text and its list of deposit entries for the
 * account id passed in the launch intent, and lets the user start a recharge. A recharge amount
 * from RechargeDialog goes to MinePresenter.recharge, and its result opens PayWebViewActivity. A
 * recharge-success event received through EventBus reloads the account detail. Pull-to-refresh and
 * load-more are both off, so the list changes only when loadAccountDetail runs again and
 * showAccountDetail hands the whole list to dealSuccess.
 */
package com.melnoren.auction.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import app.router.NavigationHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.base.activity.BaseRefreshActivity
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.common_webview.PayWebViewActivity
import com.melnoren.auction.R
import com.melnoren.auction.mine.adapter.MyBondAdapter
import com.melnoren.auction.mine.bean.AccountDetailBean
import com.melnoren.auction.mine.bean.DepositAccountDetails
import com.melnoren.auction.mine.presenter.MinePresenter
import com.scwang.smart.refresh.layout.constant.RefreshState as RefreshMode
import dialog.RechargeDialog
import org.greenrobot.eventbus.Subscribe
import toast.ToastUtil

/**
 * 我的保证金
 */
class MyBondActivity : BaseRefreshActivity<DepositAccountDetails, MinePresenter>() {
    /**
     * start is the launch path that puts the account id under ACCOUNT_ID_KEY, which
     * loadAccountDetail reads back from the intent.
     */
    companion object {
        const val ACCOUNT_ID_KEY = "accountId"

        fun start(context: Context, accountId: String) {
            val intent = Intent(context, MyBondActivity::class.java)
            intent.putExtra(ACCOUNT_ID_KEY, accountId)
            context.startActivity(intent)
        }
    }

    /**
     * Created in initView and used in initListener; if initListener ran first, the safe calls
     * would attach no confirm handler.
     */
    private var dialog: RechargeDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_my_bond)
    }

    override fun initView() {
        super.initView()
        setCenterTitle("我的保证金")
        hideTitleBottomLine()
        dialog = RechargeDialog(this)
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.auction_tv_my_bond_des).setOnClickListener {
            NavigationHelper.navigateWithBundle(
                "/partner/JSWebView",
                bundleOf(
                    "url" to "https://static.m.auction.example/deposit/baozhengjinshuoming/index.html",
                    "title" to "保证金说明"
                )
            )
        }
        findViewById<Button>(R.id.auction_btn_mine_recharge).setOnClickListener {
            dialog?.show()
        }
        // The value the dialog passes to its confirm callback is sent as "amount"; the presenter's
        // success result is handed to PayWebViewActivity, and a null failure message becomes an
        // empty toast.
        dialog?.setOnConfirm {
            val params = mutableMapOf<String, Any>()
            params["amount"] = it
            presenter.recharge(params, {
                PayWebViewActivity.start(this@MyBondActivity, it, "收银台")
            }, {
                ToastUtil.show(it ?: "")
            })
        }
    }

    override fun initData() {
        super.initData()
        loadAccountDetail()
    }

    private fun loadAccountDetail() {
        // A missing extra is sent as an empty accountId rather than left out of the map.
        presenter.loadAccountDetail(
            mapOf("accountId" to (intent.getStringExtra(ACCOUNT_ID_KEY) ?: "")), {
                showAccountDetail(it)
            }, {
                ToastUtil.show(it)
            }
        )
    }

    @Subscribe
    fun onEventMainThread(event: EventCenter<*>) {
        // Only the recharge-success code reloads the detail so the balance and list reflect the
        // new payment; any other event code is ignored.
        when (event.eventCode) {
            "EVENT_FOR_AUCTION_RECHARGE_SUCCESS" -> {
                loadAccountDetail()
            }
        }
    }

    private fun showAccountDetail(data: AccountDetailBean?) {
        // A null result leaves the previously shown values untouched.
        if (data == null) return
        // A null balance renders as "￥-- 元".
        findViewById<TextView>(R.id.auction_tv_my_balance).text = "￥${data.accountBalance ?: "--"} 元"
        findViewById<TextView>(R.id.auction_tv_my_bound_tips).text = data.topUpRemindRemark ?: ""
        // The total passed is the list size, so a null list gives 0 as the total and null as the
        // data.
        dealSuccess(data.depositAccountDetails?.toList(), RefreshMode.PullDownToRefresh, data.depositAccountDetails?.size ?: 0)
    }

    override fun createAdapter(): BaseQuickAdapter<DepositAccountDetails, *> {
        return MyBondAdapter()
    }

    override fun getEmptyMessage(): String {
        return "暂无数据"
    }

    /**
     * With load-more and refresh both false, the list is filled only through loadAccountDetail.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getEmptyImageRes(): Int {
        return R.mipmap.ic_record_empty
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter(this)
    }

}
