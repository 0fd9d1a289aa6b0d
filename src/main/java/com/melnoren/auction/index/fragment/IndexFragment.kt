/*
 * Shows the auction hall as a paged list under a header of three category counts, using
 * HallPresenter for the list and MinePresenter for recharge. Every list request goes through
 * requestHallList, whose success path refreshes the header, stores the restrictions, recomputes
 * the qualification flag and hands the page to the base class, then restarts a one-second
 * countdown over each item's remainingTime. pageIndex and refreshMode are shared by refresh,
 * load-more and the failure handler, so refreshList resets both before asking for page 1. Item
 * clicks open the car detail or a guide dialog leading to recharge or authentication, and EventBus
 * events reload the list or patch one row.
 */
package com.melnoren.auction.index.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.base.activity.BaseTitleRefreshFragment
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.common_webview.PayWebViewActivity
import com.melnoren.auction.R
import com.melnoren.auction.home.activity.CarDetailActivity
import com.melnoren.auction.home.activity.MainActivity
import com.melnoren.auction.home.adapter.HallAdapter
import com.melnoren.auction.home.bean.AuctionHallResponseBean
import com.melnoren.auction.home.bean.HallItemBean
import com.melnoren.auction.home.bean.RestrictionsBean
import com.melnoren.auction.home.presenter.HallPresenter
import com.melnoren.auction.mine.activity.AuthActivity
import com.melnoren.auction.mine.helper.MineDialogOperateHelper
import com.melnoren.auction.mine.presenter.MinePresenter
import com.melnoren.auction.widget.PayAndQualificationGuideDialog
import com.melnoren.common_net.net.entity.PageListBean
import com.orhanobut.hawk.Hawk
import com.scwang.smart.refresh.layout.api.RefreshLayout

import dialog.RechargeDialog

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import app.download.ThrottledClickListener

import org.greenrobot.eventbus.Subscribe

import com.scwang.smart.refresh.layout.constant.RefreshState as AppManager

import toast.ToastUtil

/**
 * The fragment is its own guide-dialog confirm listener, so the dialog's choice arrives in
 * onConfirmClick.
 */
class IndexFragment : BaseTitleRefreshFragment<HallItemBean, HallPresenter>(), PayAndQualificationGuideDialog.OnConfirmClickListener{


    /**
     * Recomputed on each tick from the items whose remainingTime is above 1; when it reaches zero
     * the ticker disposes itself.
     */
    private var activeCount = 0 //有效（未结束）车辆数量
    /**
     * Inflated once, when the adapter has no header yet, then reused so that later pages overwrite
     * its counts instead of adding a second header.
     */
    private var headerView2 : View? = null
    private var items = mutableListOf<HallItemBean>()
    /**
     * Kept so that startCountdown and onDestroy can stop the running ticker; without it, each
     * refresh would start another timer and items would lose more than one second per tick.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Page numbers start at 1. The value is reset by refreshList and raised before a load-more; a
     * failed load-more lowers it again, so a failed page 3 leaves it at 2 for the retry.
     */
    private var pageIndex = 1
    private var pageSize =  20
    /**
     * RefreshState is imported under the alias AppManager; this value tells dealSuccess and
     * finishRefreshWithMessage whether the result is a pull-down refresh or a pull-up load.
     */
    private var refreshMode = AppManager.PullDownToRefresh // 下拉刷新模式
    /**
     * Replaced by every successful response. While it is null, item clicks on the car info area do
     * nothing.
     */
    private var restrictions: RestrictionsBean? = null
    private var qualified = false

    private var guideDialog: PayAndQualificationGuideDialog? = null

    /**
     * Held so that onDestroy can dismiss it if it is still showing.
     */
    private var loadingDialog2: RechargeDialog? = null

    private lateinit var fragment : IndexFragment

    /**
     * Set in onAttach; showPayGuideDialog builds its dialog only while this is non-null.
     */
    private var context: Context? = null
    /**
     * Assigned inside createPresenter, so openPayment depends on createPresenter having run first.
     */
    private lateinit var minePresenter: MinePresenter

    override fun createAdapter(): BaseQuickAdapter<HallItemBean, *> {
        return HallAdapter()
    }

    /**
     * Besides returning the hall presenter, this creates the MinePresenter that the recharge flow
     * uses.
     */
    override fun createPresenter(): HallPresenter {
        minePresenter = MinePresenter(this)
        return HallPresenter(this)
    }



    /**
     * Starts the first load with scrollToTop true, then checks the stored auth-success flag.
     */
    override fun initListeners() {
        super.initListeners()

        // 页面初始化完成后主动刷新
        refreshList(true)
        // 页面初始化完成后，判断是否显示认证成功，是否显示保证金弹窗
        showGuideDialog()

    }

    override fun loadData() {
        super.loadData()
        // 列表子项点击监听
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {

                R.id.auction_car_info_layout -> {
                    // 判断进入详情，还是弹出保证金引导
                    restrictions?.let {
                        // The detail page opens only when qualified is false; otherwise the guide
                        // dialog receives the current restrictions.
                        if (!qualified) {
                            // 进入详情
                            CarDetailActivity.startWithPosition(
                                requireContext(),
                                item.unifiedNumber,
                                item.aucCode,
                                item.aucType,
                                item.carDetailUrl,
                                position
                            )
                        }else{
                            // 弹出保证金引导弹窗
                            showPayGuideDialog(it)
                        }
                    }

                }
            }
        }
    }



    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        super.setupViews(view, savedInstanceState)
        setTitle("示例平台")
        hideTitleBottomLine()
    }

    override fun shouldShowBackButton(): Boolean {
        return false
    }

    override fun getEmptyIcon(): Int {
        return R.mipmap.ic_list_empty
    }

    override fun getEmptyTitle(): String {
        return "竞拍车源准备中，敬请期待"
    }

    /**
     * The empty state appears only while the stored switch is true; an absent key counts as true.
     */
    override fun showEmptyView() {
        val switch = Hawk.get("key_personalized_extend_switch", true)
        if (switch) super.showEmptyView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        refreshList()
    }

    /**
     * The page number is raised before the request; requestHallList's failure path undoes it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        pageIndex++
        refreshMode = AppManager.PullUpToLoad
        requestHallList()
    }

    override fun getBackgroundColorRes() = R.color.white

    @SuppressLint("SetTextI18n")
    private fun updateHeader(data: AuctionHallResponseBean?) {
        // On the first success this is 0 and the header is added; on later responses it is 1 and
        // the existing header is reused.
        val headerCount = mAdapter.headerLayoutCount
        if (headerCount == 0){
            // 添加头视图
            headerView2 =
                layoutInflater.inflate(R.layout.view_index_header_view, null)
            mAdapter.addHeaderView(headerView2)
        }
        val highQualityLay = headerView2?.findViewById<LinearLayout>(R.id.auction_lin_high_quality_car)
        val personalCarLay = headerView2?.findViewById<RelativeLayout>(R.id.auction_lin_personal_car)
        val myFavoriteLay = headerView2?.findViewById<RelativeLayout>(R.id.auction_lin_my_subscribe)

        val highQualityCountTv = headerView2?.findViewById<TextView>(R.id.auction_tv_high_quality_car_count)
        val personalCarCountTv = headerView2?.findViewById<TextView>(R.id.auction_tv_personal_car_count)
        val myFavoriteCountTv = headerView2?.findViewById<TextView>(R.id.auction_tv_my_subscribe_count)
        val recommendTv = headerView2?.findViewById<TextView>(R.id.auction_index_tv_recommend)

        // A null response or a null count is shown as "0辆车".
        highQualityCountTv?.text = (data?.lightNum ?: 0).toString() + "辆车"
        personalCarCountTv?.text = (data?.shadeNum ?: 0).toString() + "辆车"
        myFavoriteCountTv?.text = (data?.favNum ?: 0).toString() + "辆车"

        // The same throttled listener is attached again on every update, so the three entries keep
        // sharing one handler.
        highQualityLay?.setOnClickListener(clickListener)
        personalCarLay?.setOnClickListener(clickListener)
        myFavoriteLay?.setOnClickListener(clickListener)

        // 控制热门推荐的显隐
        recommendTv?.let {
            val switch = Hawk.get("key_personalized_extend_switch", true)
            it.visibility = if (switch) View.VISIBLE else View.GONE
        }
    }

    /**
     * Always requests page 1 in pull-down mode; pull-to-refresh and event-driven reloads use the
     * default scrollToTop of false.
     */
    private fun refreshList(scrollToTop: Boolean = false) {
        pageIndex = 1
        refreshMode = AppManager.PullDownToRefresh
        requestHallList(scrollToTop)
    }

    private fun requestHallList(scrollToTop: Boolean = false) {
        val param: MutableMap<String, Any> = mutableMapOf()
        param["pageIndex"] = pageIndex
        param["pageSize"] = pageSize
        // On success the header is updated before applyPage; on failure the page number is rolled
        // back only when the request was a load-more.
        this.presenter.loadAuctionHall(
            isRefresh = scrollToTop,
            params = param,
            requestSuccess = {
                updateHeader(it)
                applyPage(it?.pageResult, it?.appListRestrictions)
            },
            requestFailure = {
                if (refreshMode == AppManager.PullUpToLoad) pageIndex--
                showError(it)
            }
        )
    }

    /**
     * Restrictions are overwritten even with null, which makes qualified false until a later
     * response carries them again.
     */
    private fun applyPage(pageBean: PageListBean<HallItemBean>?, restric: RestrictionsBean?) {
        // 更新当前是否已有保证金
        restrictions = restric
        updateQualification()
        // A null page skips the list update, but the countdown still restarts below.
        pageBean?.let {
            val switch = Hawk.get("key_personalized_extend_switch", true)
            // With the switch off, an empty list with a total of 0 is passed in, and header and
            // empty view are shown together.
            if (switch) {
                dealSuccess(
                    it.list?.toMutableList(),
                    refreshMode,
                    it.totalCount
                )
                mAdapter.setHeaderAndEmpty(false)
            } else {
                // 热门推荐关闭，展示空态
                mAdapter.setHeaderAndEmpty(true)
                dealPagedSuccess(
                    mutableListOf(),
                    refreshMode,
                    0
                )
            }
        }
        // 列表更新完成后开始倒计时
        startCountdown()
    }

    /**
     * A null message is passed on as an empty string, together with the current refresh mode.
     */
    private fun showError(message: String?) {
        finishRefreshWithMessage(
            msg = message ?: "",
            refreshState = refreshMode
        )
    }

    // 头部入口点击
    private val clickListener = object : ThrottledClickListener(){
        // Each header entry forwards a fixed operation code to MainActivity; if the host activity
        // is not a MainActivity, the click does nothing.
        override fun onThrottledClick(v: View?) {
            when(v?.id){

                R.id.auction_lin_high_quality_car -> {
                    // 优质车源
                    (requireActivity() as? MainActivity)?.handleOperate("AUCTION_OPERATE_QUALITY")
                }

                R.id.auction_lin_personal_car ->{
                    // 个人车源
                    (requireActivity() as? MainActivity)?.handleOperate("AUCTION_OPERATE_PERSONAL")
                }

                R.id.auction_lin_my_subscribe ->{
                    // 我的关注
                    (requireActivity() as? MainActivity)?.handleOperate("AUCTION_OPERATE_SUBSCRIBE")
                }
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one guide dialog is referenced at a time.
     * Null restrictions give false, 0 and a null balance.
     */
    private fun showPayGuideDialog(restri: RestrictionsBean?) {
        // 若已存在旧弹窗，先移除
        dismissGuideDialog()

        this.context?.let {
            guideDialog = PayAndQualificationGuideDialog(
                mContext = it,
                accountBalanceFlag = restri?.accountBalanceFlag ?: false,
                qualifyAuditStatus = restri?.qualifyAuditStatus ?: 0,
                accountBalance = restri?.accountBalance
            )
            // 设置确认点击回调
            guideDialog?.setConfirmClickListener(this)
            // 显示弹窗
            guideDialog?.show()
        }


    }


    /**
     * Type 0 starts recharge and type 1 opens authentication; any other value is ignored.
     */
    override fun onConfirmClick(type: Int) {
        when (type) {
            0 -> {
                // 立即缴纳保证金
                showRechargeDialog()
            }

            1 -> {
                // 去认证
                AuthActivity.start(requireContext(), AuthActivity.FromType.AUCTION_HALL_FRAGMENT)
            }
        }
    }

    /**
     * Each call creates a new dialog and replaces the old reference; its confirm callback passes
     * the entered amount to openPayment.
     */
    private fun showRechargeDialog() {
        loadingDialog2 = RechargeDialog(requireContext())
        loadingDialog2?.show()
        loadingDialog2?.setOnConfirm {
            openPayment(it)
        }
    }

    private fun openPayment(amount: String?){
        // A null amount goes as an empty one, keyed as "amount".
        val map  = mutableMapOf<String, Any>().apply {
            put("amount", amount ?: "")
        }
        // On success the presenter's result is opened in PayWebViewActivity titled "收银台"; on
        // failure a toast shows the message, or an empty string if it is null.
        minePresenter.recharge(
            params = map,
            requestSuccess = {
                // 打开支付收银台
                PayWebViewActivity.start(requireContext(),it,"收银台")
            },
            requestFailure = {
                ToastUtil.show(it?:"")
            }
        )
    }

    /**
     * interval with an initial delay of 0 emits at once and then every second, on the main thread.
     * Each tick counts the active items before decrementing them. Example with remaining times 3
     * and 1: tick 1 counts 1 and leaves 2 and 0; tick 2 counts 1 and leaves 1 and -1; tick 3
     * counts 0 and leaves 0 and -1, then the ticker stops.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun startCountdown() {
        // 销毁上一次倒计时
        countdownDisposable?.dispose()
        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                //先统计出有效拍卖的车辆数目
                val activeItems = mAdapter.data.filter { (it.remainingTime ?: 0) > 1 } //统计有效的拍卖车辆
                // 更新全部数据
                activeCount = activeItems.size
                for (item in mAdapter.data) {
                    countDown(item)
                }
                mAdapter.notifyDataSetChanged()

                // Once no item is above 1, the ticker stops; the next list response starts it
                // again.
                if (activeCount == 0) {
                    countdownDisposable?.dispose()
                }

            }
            .doOnComplete {
                // 全部倒计时结束
            }
            .subscribe()
    }

    /**
     * Values of 0 or more drop by one, so a value can reach -1 and then stays there. A null value
     * is treated as 0 and becomes -1.
     */
    private fun countDown(item: HallItemBean?) {
        // 更新剩余时间
        val remainTime = item?.remainingTime ?: 0
        if (remainTime >= 0) {
            val remainingTime = remainTime - 1
            item?.remainingTime = remainingTime
        }
    }

    /**
     * qualified is true only when accounTregisterTimeFlag holds and either accountBalanceFlag
     * holds or qualifyAuditStatus is not 1; null restrictions give false. The result is also
     * passed to HallAdapter's gaosiImageVisible.
     */
    private fun updateQualification() {
        qualified = restrictions?.let {
            it.accounTregisterTimeFlag
            && (it.accountBalanceFlag || (it.qualifyAuditStatus != 1))
        } ?: false

        // 更新模板里的资质状态
        (mAdapter as? HallAdapter)?.gaosiImageVisible = qualified
    }

    override fun useEventBus(): Boolean {
        return true
    }


    /**
     * Subscribed with EventBus's default thread mode, so the handler runs on whichever thread
     * posts the event.
     */
    @Subscribe
    fun onEventMainThread(event: EventCenter<Any?>) {
        // After authentication or recharge succeeds, the guide dialog closes and page 1 is
        // reloaded.
        when (event.eventCode) {
            "EVENT_FOR_AUCTION_AUTH_SUCCESS", "EVENT_FOR_AUCTION_RECHARGE_SUCCESS" -> {
                dismissGuideDialog()
                refreshList()
            }

            "EVENT_FOR_AUCTION_REFRESH_LIST" -> {
                // 竞拍刷新列表
                if (event.data is MutableMap<*, *>) {
                    val map = event.data as? Map<String, Any?>
                    // The position arrives as a String; when it is missing, -1 is used and the row
                    // update is skipped.
                    val pos = (map?.get("position") as String?)?.toInt()?:-1
                    // Accepts positions from 0 up to itemCount - 2; for example, an itemCount of 5
                    // admits 0 to 3.
                    if (pos in 0..<mAdapter.itemCount-1){
                        // The price fields are overwritten in place. The notify call adds
                        // headerLayoutCount because the header occupies the adapter's first
                        // positions.
                        mAdapter.data[pos].remainPriceDesc = map?.get("priceDesc") as String?
                        mAdapter.data[pos].topPrice = map?.get("price") as String?
                        mAdapter.notifyItemChanged(pos + mAdapter.headerLayoutCount)
                    }
                }

            }
        }
    }

    /**
     * Clearing the reference makes later calls no-ops until a new dialog is shown.
     */
    private fun dismissGuideDialog() {
        guideDialog?.let {
            it.dismiss()
            guideDialog = null
        }
    }

    /**
     * The stored flag defaults to false. It is cleared before the dialog opens, so one set flag
     * yields exactly one dialog.
     */
    private fun showGuideDialog() {
        // 统计有效拍卖数量
        updateCount()
        // 认证 -> 缴纳保证金
        val showAuthSuccessDialog =
            Hawk.get("SHOW_AUCTION_GUIDE_DIALOG", false)
        if (showAuthSuccessDialog) {
            // 缓存标志位消除后，再弹窗
            Hawk.put("SHOW_AUCTION_GUIDE_DIALOG", false)
            // The dialog's callback opens AuthActivity and marks it as coming from the auction
            // hall.
            MineDialogOperateHelper.showAuthSuccessDialog(callback = { _ ->
                AuthActivity.start(requireActivity(), AuthActivity.FromType.AUCTION_HALL_FRAGMENT)
            }, activity = requireActivity(), childFragmentManager = this.childFragmentManager)
        }

    }

    private fun updateCount() {
        activeCount = items.size
    }

    /**
     * Disposing the ticker stops it from touching the adapter after destruction; dialogs that are
     * still showing are dismissed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.let { if (!it.isDisposed) it.dispose() }
        loadingDialog2?.let { if (it.isShowing) it.dismiss() }
        guideDialog?.let { if (it.isShowing) it.dismiss() }
    }


    /**
     * Stores the context that showPayGuideDialog requires before it can build a dialog.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        this.fragment = this
    }
}
