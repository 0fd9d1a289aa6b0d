/*
 * Shows the auction account screen: deposit balance, verification status, a top-up reminder and a
 * three-entry menu, all filled from one presenter call in loadData2. That call runs again on every
 * onResume and when the recharge-success or verification-success event arrives over the event bus.
 * Any handler that opens another screen first clears refreshOnResume, so the next onResume skips
 * one reload and sets the flag back. The recharge dialog is created in setupViews; loadData
 * attaches its confirm handler through a safe call, so the handler exists only if setupViews ran
 * first.
 */
package com.melnoren.auction.mine.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.melnoren.app.base.activity.BaseTitleFragment
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.common_router_service.JSBridgeUserInfoUtilService
import com.melnoren.app.common_webview.PayWebViewActivity
import com.melnoren.app.common_widget.mineitem.adapter.CommonMineAdapter
import com.melnoren.app.common_widget.mineitem.bean.MineItemBean
import com.melnoren.app.common.tools.utils.CallUtil
import com.melnoren.auction.R
import com.melnoren.auction.home.activity.MainActivity
import com.melnoren.auction.mine.activity.AuthActivity
import com.melnoren.auction.mine.activity.MyBondActivity
import com.melnoren.auction.mine.activity.MyFollowActivity
import com.melnoren.auction.mine.helper.MineDialogOperateHelper
import com.melnoren.auction.mine.presenter.MinePresenter
import dialog.RechargeDialog
import app.image.EmptyContextHelper
import app.download.ThrottledClickListener
import app.router.NavigationHelper
import org.greenrobot.eventbus.Subscribe
import router.RouterHolder
import toast.ToastUtil

/**
 * The presenter type comes from the generic parameter, and createPresenter supplies an instance
 * bound to this fragment.
 */
class MineFragment : BaseTitleFragment<MinePresenter>() {
    private var mineAdapter: CommonMineAdapter? = null
    private var rechargeDialog: RechargeDialog? = null

    // Skips one reload in onResume after returning from a screen opened here
    private var refreshOnResume = true

    override fun createPresenter(): MinePresenter {
        return MinePresenter(this)
    }

    /**
     * Set from the bond response, or an empty string when the response is null, and passed on to
     * the bond screen.
     */
    private var accountId: String? = null
    /**
     * True only when the verification status is exactly 1.
     */
    private var authed = false
    /**
     * Codes 0, 1 and 2 each map to a fixed label; null or any other value, such as 3, falls
     * through to the not-verified warning.
     */
    private fun formatAuthStatus(authenticationStatus: Int?): String {
        return when (authenticationStatus) {
            0 -> "审核中"
            1 -> "已认证"
            2 -> "被拒绝"
            else -> "资质未认证，会影响竞拍出价！"
        }
    }

    private fun initAdapter() {
        mineAdapter = CommonMineAdapter()
        requireView().findViewById<RecyclerView>(R.id.auction_rv_mine).adapter =
            mineAdapter
        // The item's value string picks the target. Any value other than "auth" or "setting",
        // including "follow", opens the follow list. The reload flag is cleared before navigating
        // so returning here does not refetch.
        mineAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MineItemBean
            refreshOnResume = false
            if ("auth" == item.value) {
                AuthActivity.start(requireContext(), AuthActivity.FromType.MINE_FRAGMENT)
            } else if ("setting" == item.value) {
                NavigationHelper.navigate("/vip/SettingActivity")
            } else {
                MyFollowActivity.start(requireContext())
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarDarkIcon(false, 0.2f)
            .init()
    }

    override fun shouldShowBackButton(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun loadData2() {
        showLoading()
        // Covers calls from onResume or an event that arrive before the presenter field is set.
        if (!isPresenterInitialized()) {
            presenter = MinePresenter(this)
        }
        if (isPresenterInitialized()) {
            // On success the balance shows as a currency string, for example a null bean gives
            // "￥0.0元". The menu is rebuilt from scratch and replaces the adapter's list on each
            // load. A failure shows the returned message, or a network-error text when it is null.
            // Views are looked up with view?. because getView() is null once the view is
            // destroyed.
            presenter.loadAuctionBond(
                { bean ->
                    view?.findViewById<TextView>(R.id.auction_tv_mine_my_balance)
                        ?.also {
                            it.text = "￥${bean?.accountBalance ?: 0.0}元"
                        }

                    authed = bean?.authenticationStatus == 1
                    accountId = bean?.accountId ?: ""
                    view?.findViewById<ImageView>(R.id.auction_iv_auth_status)
                        ?.also {
                            it.setImageResource(if (authed) R.mipmap.ic_authed else R.mipmap.ic_not_authed)
                        }

                    val list = mutableListOf<MineItemBean>()
                    // The raw status is passed along with its label so the adapter gets both.
                    val mineAuth = MineItemBean(
                        "资质认证",
                        formatAuthStatus(bean?.authenticationStatus),
                        "auth",
                        bean?.authenticationStatus
                    )
                    val mineFollow = MineItemBean("我的关注", "", "follow")
                    val mineSetting = MineItemBean("设置", "", "setting")
                    list.add(mineAuth)
                    list.add(mineFollow)
                    list.add(mineSetting)

                    view?.findViewById<TextView>(R.id.auction_tv_mine_tips)
                        ?.also {
                            it.text = bean?.topUpRemindRemark ?: ""
                        }
                    mineAdapter?.setNewData(list)
                },
                { code ->
                    ToastUtil.show(code ?: "网络异常，请重试")
                })
        }
    }

    @Subscribe
    fun onEventMainThread(eventCenter: EventCenter<*>) {
        // Both recognised event codes trigger a full reload; any other code is ignored.
        when (eventCenter.eventCode) {
            "EVENT_FOR_AUCTION_RECHARGE_SUCCESS" -> {
                loadData2()
            }

            "EVENT_FOR_AUCTION_AUTH_SUCCESS" -> {
                loadData2()
            }

            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A cleared flag consumes exactly one resume: that resume is skipped and the next one
        // reloads again.
        if (refreshOnResume) {
            loadData2()
        } else {
            refreshOnResume = true
        }
    }

    override fun loadData() {
        super.loadData()
        // Wires the click handlers. Throttled listeners are used where a click opens a screen or
        // dialog.
        requireView().findViewById<RelativeLayout>(R.id.auction_rl_mine_my_bond)
            .setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    refreshOnResume = false
                    // A missing account id is sent as an empty string.
                    MyBondActivity.start(requireContext(), accountId ?: "")
                }
            })
        requireView().findViewById<ImageView>(R.id.auction_tv_back)
            .setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    (requireActivity() as? MainActivity)
                        ?.handleOperate("AUCTION_OPERATE_TO_HOME")
                }
            })

        requireView().findViewById<Button>(R.id.auction_btn_mine_recharge)
            .setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    EmptyContextHelper.showNothing(requireContext(), "cpp_wd_bzjcz")
                    rechargeDialog?.show()
                }
            })
        // The confirmed amount is sent under the key "amount". On success the returned URL opens
        // in the payment web view with the reload flag cleared. The refresh after payment then
        // comes from the recharge-success event. Errors show the message, or an empty string when
        // it is null.
        rechargeDialog?.setOnConfirm {
            val param = mutableMapOf<String, Any>()
            param.put("amount", it)
            presenter.recharge(param, { url ->
                refreshOnResume = false
                PayWebViewActivity.start(requireContext(), url, "收银台")
            }, { msg -> ToastUtil.show(msg ?: "") })
        }
        requireView().findViewById<TextView>(R.id.auction_tv_mine_bond_des)
            .setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    NavigationHelper.navigateWithBundle(
                        "/partner/JSWebView", bundleOf(
                            "url" to "https://static.auction.example/bond/index.html",
                            "title" to "保证金使用说明"
                        )
                    )
                }
            })
    }


    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        super.setupViews(view, savedInstanceState)

        // The screen layout is inflated separately and added under the base class root, and the
        // base app bar is hidden.
        val contentView = View.inflate(requireContext(), R.layout.fragment_mine_layout, null)
        addRootView(contentView)
        hideAppBar()
        initAdapter()
        // Created here so that loadData can attach its confirm handler.
        this@MineFragment.rechargeDialog = RechargeDialog(requireContext())

        // The router lookup can return null; the mobile field then receives null text.
        val instance =
            RouterHolder.router().navigation(JSBridgeUserInfoUtilService::class.java)

        requireView().findViewById<TextView>(R.id.auction_tv_mine_mobile)
            .setText(instance?.getLoginMobile())

        // Opens the contact-service dialog; its confirm callback dials the service number through
        // CallUtil.
        requireView().findViewById<TextView>(R.id.tv_server_phone)
            .setOnClickListener {
                MineDialogOperateHelper.showContactServiceDialog(
                        requireActivity(),
                        childFragmentManager
                    ) { _: Dialog?, _: View? ->
                        CallUtil(
                            "13800000000", requireActivity()
                        ).call()
                    }
            }
    }

    /**
     * Registers this fragment on the event bus so onEventMainThread receives the reload events.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
