/*
 * Shows one hall of auction cars as a paged, filterable list. The fragment's fields hold the
 * filter state, and each load turns that state into request parameters for the presenter. A
 * successful response updates the purchase-restriction flag, hands the page to the base refresh
 * fragment and restarts a one-second countdown over the rows. Bus events and activity results feed
 * brand, search and city choices back into the filters, patch one row after a bid, or reload after
 * authentication or recharge. The recharge and guide dialogs run the paths that `onConfirmClick`
 * picks.
 */
package com.melnoren.auction.home.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.download.ThrottledClickListener
import app.image.CityPrefs
import app.image.DateUtils2
import app.router.NavigationHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.base.activity.BaseTitleRefreshFragment
import com.melnoren.app.common_bean.BrandProvinceBean
import com.melnoren.app.common_bean.CitySelectedModel
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.common_router_service.JSBridgeWholeSaleService
import com.melnoren.app.common_webview.PayWebViewActivity
import com.melnoren.app.common_widget.dropdown.DropdownFilter
import com.melnoren.auction.R
import com.melnoren.auction.home.activity.CarDetailActivity
import com.melnoren.auction.home.adapter.HallAdapter
import com.melnoren.auction.home.bean.HallItemBean
import com.melnoren.auction.home.bean.RestrictionsBean
import com.melnoren.auction.home.presenter.HallPresenter
import com.melnoren.auction.mine.activity.AuthActivity
import com.melnoren.auction.mine.presenter.MinePresenter
import com.melnoren.auction.widget.PayAndQualificationGuideDialog
import com.melnoren.common_net.net.entity.PageListBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import filter.dropdown.ListFilterPopup
import filter.model.FilterOption
import filter.model.FilterTab
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import dialog.RechargeDialog
import com.scwang.smart.refresh.layout.constant.RefreshState as LoadType
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit
import router.RouterHolder
import toast.ToastUtil

class HallFragment :
    BaseTitleRefreshFragment<HallItemBean, HallPresenter>(),
    PayAndQualificationGuideDialog.OnConfirmClickListener {
    /**
     * Kept so that onDestroy can dismiss the recharge dialog if it is still showing.
     */
    private var rechargeDialog: RechargeDialog? = null
    /**
     * Guide dialog shown instead of the detail page when `authorized` is set; it is cleared when
     * closed through dismissRechargeDialog.
     */
    private var guideDialog: PayAndQualificationGuideDialog? = null
    /**
     * Set in onAttach; showGuideDialog shows nothing while this is null.
     */
    private var context: Context? = null
    private var fragmentRef: HallFragment? = null//fragment自身引用
    private var cityId: String? = null //城市id
    private var age: String? = null //车龄
    private var sortType: String? = null//排序方式
    private var licensePlate: String? = null //牌照
    private var mileage: String? = null//里程
    private var emissionStandard: String? = null //排放标准
    private var dynamicType: String? = null //燃料
    private var vehicleGrade: String? = null //三高等级
    private var brandId: String? = null
    private var seriesId: String? = null
    private var modelId: String? = null
    private var keyword: String? = null
    private var remainType: String? = null
    /**
     * Derived in updateAuthState from the last response's restrictions; while true, tapping a car
     * opens the guide dialog instead of the detail page.
     */
    private var authorized: Boolean = false
    private var restrictions: RestrictionsBean? = null
    private lateinit var mMinePresenter: MinePresenter

    /**
     * The same list instance is given to the adapter in createAdapter.
     */
    var items: MutableList<HallItemBean> = mutableListOf()

    private var timer: Disposable? = null

    /**
     * Tells the base class whether a result replaces the list or appends to it, and tells
     * onLoadFailed whether to roll back pageIndex.
     */
    private var loadType = LoadType.PullDownToRefresh
    /**
     * One-based page number sent as pageIndex; onLoadMore raises it before requesting, and
     * refreshList resets it to 1.
     */
    private var pageIndex = 1
    private var pageSize = 20

    /**
     * Number of rows that had more than one second left at the start of the latest timer tick;
     * zero stops the timer.
     */
    private var remainingCount: Int = 0

    /**
     * Becomes true only after a successful response, so refreshIfLoaded does nothing before the
     * first load.
     */
    private var loaded = false

    /** The car whose detail this list opened last; a bid there updates that row only. */
    private var detailAucCode: String? = null

    /** Set while the brand picker is open for this list, so the other hall tab ignores its answer. */
    private var brandRequested = false

    /**
     * Chosen from the "AUC_FRAGMENT_TYPE" argument in initData; selects the dictionaries and the
     * auctionType parameter.
     */
    private var auctionTypeName: String = "AUCTION_OPERATE_QUALITY"
    /**
     * 2 for "AUCTION_OPERATE_QUALITY", otherwise 1; it scopes the stored auction city that
     * CityPrefs clears.
     */
    private var auctionType = 2

    companion object {
        /**
         * Request codes for the search, city and brand screens, matched in onActivityResult.
         */
        const val REQUEST_SEARCH = 0x1001
        const val REQUEST_CITY = 0x1002
        const val REQUEST_BRAND = 0x1003
    }

    /**
     * 如果fragment已经加载过数据 刷新列表
     */
    fun refreshIfLoaded() {
        // Used from outside the fragment; it skips the reload until one load has succeeded.
        if (!loaded) return
        refreshList(true)
    }

    /**
     * 刷新列表 loading流程
     */
    fun refreshList(isShowLoading: Boolean = false) {
        // Restarting at page 1 with PullDownToRefresh makes the base class replace the list
        // instead of appending to it.
        pageIndex = 1
        loadType = LoadType.PullDownToRefresh
        loadData(isShowLoading)
    }

    /**
     * 首次显示加载配置字典后显示菜单
     */
    override fun onFirstResume() {
        super.onFirstResume()
        // The tabs from getFilterTabs are rebuilt and set again once the dictionaries for this
        // hall type have loaded.
        presenter.loadFilterDictionaries(auctionTypeName) {
            setFilterTabs(buildFilterItems())
        }
    }

    /**
     * 真正的接口 请求 流程
     */
    fun loadData(isShowLoading: Boolean) {
        val params = mutableMapOf<String, Any>()
        params["pageIndex"] = pageIndex
        params["pageSize"] = pageSize
        // Any name other than the quality hall sends auctionType 1, including the empty name set
        // when the argument key is absent.
        val isQuality = auctionTypeName == "AUCTION_OPERATE_QUALITY"
        params["auctionType"] = if (isQuality) 2 else 1
        // An empty city or "0" means no city filter; the filter callback stores "" when the city
        // is cleared.
        if (!cityId.isNullOrEmpty() && cityId != "0") {
            params["vehicleCityId"] = cityId!!
        }
        // Filter values come through getFilterValue, which turns empty strings into null, so these
        // `let` checks skip cleared filters.
        age?.let { params["age"] = it }
        sortType?.let { params["sortType"] = it }
        if (!licensePlate.isNullOrEmpty()) params["licensePlate"] = licensePlate.orEmpty()
        if (!mileage.isNullOrEmpty()) params["mileage"] = mileage.orEmpty()
        if (!emissionStandard.isNullOrEmpty()) params["emissionStandard"] = emissionStandard.orEmpty()
        if (!vehicleGrade.isNullOrEmpty()) params["vehicleGrade"] = vehicleGrade.orEmpty()
        dynamicType?.let { params["dynamicType"] = it }
        brandId?.let { params["brandId"] = it }
        seriesId?.let { params["seriesId"] = it }
        modelId?.let { params["modelId"] = it }
        // The search keyword is sent under the fuzzy brand/model query key.
        keyword?.let { params["brandModelFuzzyQuery"] = it }
        remainType?.let { params["remainType"] = it }
        // A null response still calls onLoadSuccess with two nulls, which clears `authorized`,
        // skips dealSuccess and restarts the timer.
        presenter.loadAuctionHall(
            isShowLoading,
            params,
            requestSuccess = { response ->
                loaded = true
                onLoadSuccess(response?.pageResult, response?.appListRestrictions)
            },
            requestFailure = { msg -> onLoadFailed(msg) },
        )
    }

    /**
     * 请求失败 提示关闭加载
     */
    private fun onLoadFailed(msg: String?) {
        // A failed pull-up gives the page back, so the next load-more asks for the same page
        // again; for example, if page 3 fails, pageIndex drops to 2 and the next pull-up requests
        // 3.
        if (loadType == LoadType.PullUpToLoad && pageIndex > 1) pageIndex--
        finishRefreshWithMessage(msg ?: "", loadType)
    }

    /**
     * 接口请求成功 关闭加载交给父类 更新购买资格状态 开始倒计时
     */
    private fun onLoadSuccess(data: PageListBean<HallItemBean>?, restrictions: RestrictionsBean?) {
        // Stored so that tapping a car can pass the same restrictions to the guide dialog.
        this.restrictions = restrictions
        updateAuthState()
        data?.let {
            dealSuccess(it.list?.toMutableList(), loadType, it.totalCount)
        }
        // Restarted after each successful load, so the countdown runs over the newly loaded rows.
        startTimer()
    }

    /**
     * 关闭引导弹窗
     */
    private fun dismissRechargeDialog() {
        // Despite its name, this closes the guide dialog, not the recharge dialog.
        guideDialog?.let { dialog ->
            dialog.dismiss()
            guideDialog = null
        }
    }

    /**
     * 更新购买资格 账户余额 是否已充值 是否实名认证
     */
    private fun updateAuthState() {
        val r = restrictions
        // Requires the register-time flag, then either the balance flag or an audit status other
        // than 1. For example, flag true, balance false and status 1 gives false, while status 2
        // gives true.
        authorized = r != null && r.accounTregisterTimeFlag &&
            (r.accountBalanceFlag || r.qualifyAuditStatus != 1)
        (mAdapter as? HallAdapter)?.gaosiImageVisible = authorized
    }

    /**
     * The amount entered in the dialog goes to submitRecharge, which opens the payment page.
     */
    private fun showRechargeDialog() {
        val dialog = RechargeDialog(requireContext())
        rechargeDialog = dialog
        dialog.show()
        dialog.setOnConfirm { amount ->
            submitRecharge(amount)
        }
    }

    /**
     * Any open guide dialog is closed first so only one is held; a null restriction falls back to
     * balance false, status 0 and a null balance.
     */
    private fun showGuideDialog(r: RestrictionsBean?) {
        dismissRechargeDialog()
        context?.let {
            guideDialog = PayAndQualificationGuideDialog(
                it,
                r?.accountBalanceFlag ?: false,
                r?.qualifyAuditStatus ?: 0,
                r?.accountBalance,
            )

            // Its confirm button calls back into onConfirmClick with 0 for recharge or 1 for
            // authentication.
            guideDialog?.setConfirmClickListener(this@HallFragment)
            guideDialog?.show()
        }
    }

    /**
     * 当前页面倒计时，已经到期的车不能继续减
     */
    private fun startTimer() {
        // Disposing the previous subscription keeps only one countdown ticking after repeated
        // loads.
        if (timer != null) {
            timer!!.dispose()
        }
        // The first tick fires at once, then one per second, on the main thread, because it
        // changes adapter data and redraws.
        timer =
            Flowable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { countIndex: Long ->
                    val list = mAdapter.data.filter { c -> (c.remainingTime ?: 0) > 1 }
                    this.remainingCount = list.size
                    mAdapter.data.forEach { c -> decrementRemainingTime(c) }
                    // Every row is redrawn on each tick so the countdown text stays current.
                    mAdapter.notifyDataSetChanged()
                    if (remainingCount == 0) {
                        timer?.dispose()
                    }
                }.doOnComplete {
                }.subscribe()
    }

    /**
     * A null time is read as 0 and stored as -1; values already below 0 stay unchanged, so
     * finished cars stop counting down.
     */
    private fun decrementRemainingTime(it: HallItemBean?) {
        var remainingTime = it?.remainingTime ?: 0
        if (remainingTime >= 0) {
            remainingTime--
            it?.remainingTime = remainingTime
        }
    }

    /**
     * The current keyword prefills the search screen; its answer comes back in onActivityResult
     * under REQUEST_SEARCH.
     */
    fun openSearch() {
        NavigationHelper.navigateFragmentForResult(
            "/lib_common/CommonSearchActivity",
            bundleOf(
                "SEARCH_HINT" to "搜你想要的车",
                "SEARCH_KEYWORD" to keyword,
            ),
            this,
            REQUEST_SEARCH,
        )
    }

    override fun createAdapter(): BaseQuickAdapter<HallItemBean, *> {
        return HallAdapter(data = this.items)
    }

    override fun createPresenter(): HallPresenter {
        // The base class calls this, and it also creates mMinePresenter, which submitRecharge
        // needs before any recharge.
        mMinePresenter = MinePresenter(this)
        return HallPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Without arguments the quality-hall default is kept; with arguments but no key, the name
        // becomes empty, which maps to hall type 1.
        if (arguments != null) {
            auctionTypeName = requireArguments().getString("AUC_FRAGMENT_TYPE") ?: ""
        }
        auctionType = if (auctionTypeName == "AUCTION_OPERATE_QUALITY") {
            2
        } else {
            1
        }
    }

    override fun loadData() {
        super.loadData()
        // Only taps on the car info area are handled; other child views fall through the `when`.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.auction_car_info_layout -> {
                    if (authorized) {
                        showGuideDialog(restrictions)
                    } else {
                        // Remembered so that a later refresh event patches only this car's row;
                        // the position is passed to the detail screen and comes back in that
                        // event.
                        detailAucCode = item.aucCode
                        CarDetailActivity.startWithPosition(
                            this.requireContext(),
                            item.unifiedNumber,
                            item.aucCode,
                            item.aucType,
                            item.carDetailUrl,
                            position
                        )
                    }
                }
            }
        }
    }

    override fun shouldShowBackButton(): Boolean = false

    override fun getEmptyIcon(): Int {
        return R.mipmap.ic_list_empty
    }

    override fun getEmptyTitle(): String {
        return "竞拍车源准备中，敬请期待"
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        super.setupViews(view, savedInstanceState)
        hideAppBar()
        hideTitleBottomLine()
    }

    override fun getFilterTabs(): List<FilterTab> {
        return buildFilterItems()
    }

    /**
     * Called both by getFilterTabs and again after the dictionaries load, so the tabs are always
     * built fresh.
     */
    private fun buildFilterItems(): List<FilterTab> {
        val items = mutableListOf<FilterTab>()
        items +=
            FilterTab(
                tabText = "品牌车型",
                filterMenu =
                    ListFilterPopup(
                        requireActivity(),
                    ),
                onClick =
                    object : ThrottledClickListener() {
                        override fun onThrottledClick(v: View?) {
                            // Marks that the coming brand event belongs to this fragment;
                            // onActivityResult clears the mark when the picker closes.
                            brandRequested = true
                            NavigationHelper.navigateFragmentForResult(
                                "/app/SelectUsedCarBrandActivity",
                                bundleOf(
                                    "selectContent" to null,
                                    "containAll" to false,
                                ),
                                this@HallFragment,
                                REQUEST_BRAND,
                            )
                        }
                    },
            )
        // The sort and "more" popups are built by the presenter from the activity.
        items += FilterTab(tabText = "排序", filterMenu = presenter.createSortPopup(requireActivity()))

        items += FilterTab(tabText = "更多", filterMenu = presenter.createFilterPopup(requireActivity()))
        return items
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the auction city stored for this hall type along with stopping the countdown and
        // closing any open dialogs.
        CityPrefs.clearAuctionCity(auctionType)
        if (timer != null && !timer!!.isDisposed) {
            timer!!.dispose()
        }
        if (rechargeDialog != null && rechargeDialog!!.isShowing) {
            rechargeDialog!!.dismiss()
        }
        if (guideDialog != null && guideDialog!!.isShowing) {
            guideDialog!!.dismiss()
        }
    }

    /**
     * Returns null for a null or empty join, so loadData can skip the key.
     */
    private fun getFilterValue(filterMap: DropdownFilter.FilterSelection, key: String): String? {
        return if (filterMap.joinKeys(key).isNullOrEmpty()) {
            null
        } else {
            filterMap.joinKeys(key)
        }
    }

    /**
     * 充值提交接口
     * @param amount 充值金额
     */
    private fun submitRecharge(amount: String) {
        val params = mutableMapOf<String, Any>()
        params["amount"] = amount
        // On success the returned URL opens in the payment web view; on failure the message is
        // shown as a toast.
        mMinePresenter.recharge(
            params,
            requestSuccess = { url ->
                PayWebViewActivity.start(requireContext(), url, "收银台")
            },
            requestFailure = { msg ->
                ToastUtil.show(msg)
            },
        )
    }

    override fun getFilterSelectedCallback(): (DropdownFilter.FilterSelection) -> Unit {
        // Filter keys map onto fields here; the brand ids themselves come from the brand event, so
        // a selection only clears them when its brandId is blank.
        return { selection ->
            age = getFilterValue(selection, "CL")
            sortType = getFilterValue(selection, "sortType")
            licensePlate = getFilterValue(selection, "PZ")
            mileage = getFilterValue(selection, "LC")
            emissionStandard = getFilterValue(selection, "PFBZ")
            dynamicType = getFilterValue(selection, "RL")
            vehicleGrade = getFilterValue(selection, "SGDJ")
            remainType = getFilterValue(selection, "BLJ")
            // A cleared city also clears the stored city for this hall type and leaves cityId as
            // "", which loadData skips.
            cityId = if (selection.joinKeys("vehicleCityId").isNullOrEmpty()) {
                CityPrefs.clearAuctionCity(auctionType)
                ""
            } else {
                selection.joinKeys("vehicleCityId")
            }
            keyword = getFilterValue(selection, "keyWord")
            if (selection.joinKeys("brandId").isNullOrBlank()) {
                brandId = null
                seriesId = null
                modelId = null
            }
            // With no conditions left, every filter is reset; cityId is already "" from the step
            // above.
            if (selection.conditions.isEmpty()) {
                age = null
                sortType = null
                licensePlate = null
                mileage = null
                emissionStandard = null
                dynamicType = null
                vehicleGrade = null
                keyword = null
                brandId = null
                seriesId = null
                modelId = null
                remainType = null
                CityPrefs.clearAuctionCity(auctionType)
            }
            // Every selection change restarts the list at page 1 with the loading indicator.
            refreshList(true)
        }
    }

    /**
     * 0 opens the recharge dialog, 1 opens authentication, and other values are ignored.
     */
    override fun onConfirmClick(type: Int) {
        when (type) {
            0 -> {
                //去充值
                showRechargeDialog()
            }

            1 -> {
                //去认证
                AuthActivity.start(requireContext(), AuthActivity.FromType.AUCTION_HALL_FRAGMENT)
            }

            else -> {}
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker has closed; its answer, if any, came through the event before this.
        if (requestCode == REQUEST_BRAND) brandRequested = false
        // Cancelled screens or a missing intent change nothing besides the brand flag above.
        if (resultCode != Activity.RESULT_OK || null == data) return
        when (requestCode) {
            REQUEST_SEARCH -> {
                // A null keyword still sets the option, with an empty key and display.
                keyword = data.getStringExtra("SEARCH_KEYWORD")
                setFilterOption(
                    "keyWord",
                    FilterOption(
                        key = keyword ?: "",
                        display = keyword ?: "",
                        selected = true,
                    ),
                )
            }

            REQUEST_CITY -> {
                val citySelectedModel: CitySelectedModel = data.getSerializableExtra("CitySelectedModel") as CitySelectedModel
                // The city chosen here is stored and also pushed to the wholesale bridge service
                // for this hall type under the "LOCATION_COUNTRY" scope.
                cityId = citySelectedModel.cityId.toString()
                setFilterOption(
                    "vehicleCityId",
                    FilterOption(
                        key = citySelectedModel.cityId.toString(),
                        display = citySelectedModel.cityName,
                        selected = true,
                    ),
                )
                RouterHolder.getInstance().navigation(JSBridgeWholeSaleService::class.java).setBuyCarCityMap(
                    citySelectedModel.proName,
                    citySelectedModel.proId,
                    citySelectedModel.cityName,
                    citySelectedModel.cityId,
                    citySelectedModel.regionName,
                    citySelectedModel.regionId,
                    "LOCATION_COUNTRY",
                    auctionType,
                )
            }

            else -> {}
        }
    }

    @Subscribe
    fun onEventMainThread(event: EventCenter<Any>) {
        when (event.eventCode) {
            "EVENT_FOR_SELECT_BRAND_MODEL" -> {
                // Checked first so that a selection made from the other hall tab is not applied
                // here.
                if (!brandRequested) return
                val carBean = event.data as? BrandProvinceBean ?: return
                brandId = carBean.brandId
                seriesId = carBean.serialId
                modelId = carBean.carId
                // The option shows brand, series and car names separated by spaces; it is keyed by
                // carId and stamped with the current time.
                setFilterOption(
                    "brandId",
                    FilterOption(
                        key = carBean.carId,
                        display = carBean.brandName + " " + carBean.serialName + " " + carBean.carName,
                        selected = true,
                        selectedTime = DateUtils2.nowMillis(),
                    ),
                )
                // Applying the brand reloads at once with the loading indicator.
                refreshList(true)
            }

            "EVENT_FOR_AUCTION_REFRESH_LIST",
            -> {
                if (event.data !is MutableMap<*, *>) return
                // The position arrives as a string and is parsed here.
                var position = (event.data as? Map<*, *>)?.get("position") as String?
                val positionNum = position?.toInt() ?: -1
                // A missing position becomes -1 and fails this range check, so the event changes
                // nothing. Only the car this list opened is patched.
                if (positionNum in 0 until mAdapter.itemCount && mAdapter.data[positionNum].aucCode == detailAucCode) {
                    mAdapter.data[positionNum].remainPriceDesc = (event.data as? Map<*, *>)?.get("priceDesc") as String?
                    mAdapter.data[positionNum].topPrice = (event.data as? Map<*, *>)?.get("price") as String?
                    mAdapter.notifyItemChanged(positionNum)
                }
            }

            "EVENT_FOR_AUCTION_AUTH_SUCCESS",
            "EVENT_FOR_AUCTION_RECHARGE_SUCCESS",
            -> {
                // After authentication or recharge succeeds, the guide dialog is closed and the
                // list reloads without the loading indicator, which also recomputes `authorized`.
                dismissRechargeDialog()
                refreshList()
            }
        }
    }

    /**
     * Registers the fragment with the event bus so onEventMainThread receives events.
     */
    override fun useEventBus(): Boolean = true

    override fun isShowTotalCount(): Boolean {
        return true
    }

    override fun getBackgroundColorRes(): Int {
        return R.color.white
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Moves to the next page and marks the load as an append; onLoadFailed undoes this if the
        // request fails.
        pageIndex++
        loadType = LoadType.PullUpToLoad
        loadData(false)
    }

    /**
     * A pull-down starts again from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        refreshList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Saved here because showGuideDialog reads this field instead of requireContext.
        this.context = context
        this.fragmentRef = this
    }

    override fun isLightStatusBar(): Boolean = false
}
