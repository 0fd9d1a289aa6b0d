/*
 * Shows a paged list of the user's offers for one order status. It loads 20 rows per page through
 * MyOfferPresenter and hands each page to the base refresh fragment. After each successful page, a
 * one-second ticker counts down every row's remainingTime and redraws the list until all rows have
 * run out. Adapter callbacks drive the row actions: accepting or rejecting a deal price, bidding
 * through one of two dialogs, and uploading a transfer photo. The click handlers store aucCode,
 * and the bid submission reads it later.
 */
package com.melnoren.auction.offer.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import app.image.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.base.activity.BaseRefreshFragment
import com.melnoren.auction.R
import com.melnoren.auction.home.presenter.CarDetailPresenter
import com.melnoren.auction.mine.bean.OfferResBean
import com.melnoren.auction.mine.helper.MineDialogOperateHelper
import com.melnoren.auction.offer.activity.UploadTransferPhotoActivity
import com.melnoren.auction.offer.adapter.MyOfferAdapter
import com.melnoren.auction.offer.bean.MyOfferBean
import com.melnoren.auction.offer.presenter.MyOfferPresenter
import com.melnoren.auction.widget.OfferPriceDialog
import com.melnoren.common_net.net.entity.PageListBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.scwang.smart.refresh.layout.constant.RefreshState as AppManager
import toast.ToastUtil
import java.util.concurrent.TimeUnit

/**
 * The fragment listens both to the adapter and to OfferPriceDialog, so the two onConfirmClick
 * overloads differ only by their parameter lists.
 */
class OfferFragment : BaseRefreshFragment<MyOfferBean, MyOfferPresenter>(),
    MyOfferAdapter.OnConfirmDealPriceListener, MyOfferAdapter.OnOfferListener,
    OfferPriceDialog.OnConfirmClickListener {
    private var priceDialog: OfferPriceDialog? = null
    /**
     * Counts the rows whose remainingTime was below 1 at the start of the latest tick; the ticker
     * compares it with the row count.
     */
    private var mExpiredCount = 0
    private var orderStatus = 0
    private var offerAdapter: MyOfferAdapter? = null
    /**
     * The countdown subscription, replaced after every successful page and disposed in onDestroy.
     */
    private var disposable: Disposable? = null

    //刷新类型
    private var refreshType = AppManager.PullDownToRefresh

    //当前页码
    private var currentPageIndex = 1

    //上传图片
    private var uploadPos = -1
    /**
     * Set by onOfferClicked or onUploadTransferPhotoClicked. The bid submission in onConfirmClick
     * sends it, so it must be set before a dialog is confirmed.
     */
    private var aucCode = ""

    override fun createPresenter(): MyOfferPresenter {
        return MyOfferPresenter(this)
    }

    override fun createAdapter(): BaseQuickAdapter<MyOfferBean, *> {
        // The adapter gets whatever orderStatus holds at the moment the base class calls this.
        offerAdapter = MyOfferAdapter(R.layout.item_offer_list_layout, orderStatus)
        offerAdapter?.setOnConfirmDealPriceListener(this)
        offerAdapter?.setOnOfferListener(this)
        return offerAdapter!!
    }

    override fun initListener() {
        if (arguments != null) {
            // Falls back to 0 when the key is absent. It is set before super.initListener() so the
            // field already holds the argument value during the base setup.
            orderStatus = requireArguments().getInt(ORDER_STATUS_KEY, 0)
        }
        super.initListener()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        showLoading()
        doRequestData(true)
    }

    fun reloadData() {
        showLoading()
        doRequestData(true)

    }

    override val emptyMessage: String get() {
        return "暂无出价信息"
    }

    override val emptyImageRes: Int get() {
        return R.mipmap.ic_no_data_4_7_5
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        refreshType = AppManager.PullDownToRefresh
        doRequestData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // The page advances before the request, and doRequestData(false) keeps this index instead
        // of resetting it.
        currentPageIndex++
        refreshType = AppManager.PullUpToLoad
        doRequestData(false)
    }

    /**
     * A refresh resets to page 1 and the pull-down type, so dealSuccess treats the result as a
     * refresh. Otherwise the page and type set by onLoadMore are used. Nothing is requested when
     * no presenter is attached.
     */
    fun doRequestData(isRefresh: Boolean) {
        if (isRefresh) {
            currentPageIndex = 1
            refreshType = AppManager.PullDownToRefresh
        }
        val option = mutableMapOf(
            "pageIndex" to currentPageIndex,
            "pageSize" to 20,
            "aucOrderStatus" to orderStatus
        )
        if (hasPresenter()) {
            mPresenter.loadOfferList(
                option,
                { handleSuccessPage(it) },
                { errorMsg -> handleError(errorMsg) }
            )
        }
    }

    private fun handleError(errorMsg: String?) {
        // Uses a fixed message when the presenter gives none, reported with the current
        // refreshType.
        finishWithError(errorMsg ?: "获取数据失败，请重试！", refreshType)
    }

    private fun handleSuccessPage(result: PageListBean<MyOfferBean>?) {
        if (result == null) return
        dealSuccess(result.list?.toMutableList(), refreshType, result.totalCount)
        startIntervalTimer()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun startIntervalTimer() {
        // Any running ticker is disposed first, so each row is decremented only once per second.
        disposable?.dispose()
        disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Rows are counted before they are decremented. A row at 2 is seen as 2, then 1,
                // then 0 on the third tick. That is when it first counts as expired and drops to
                // -1, and later ticks count it at -1.
                val filterList: List<MyOfferBean> =
                    mAdapter.data.filter { data -> (data.remainingTime ?: 0) < 1 }
                mExpiredCount = filterList.size
                for (model in mAdapter.data) {
                    recalcRemaining(model)
                }
                mAdapter.notifyDataSetChanged()
                // Stops once every row was expired at the start of a tick. With an empty list, 0
                // equals 0, so it stops on the first tick, which fires at once because the initial
                // delay is 0.
                if (mExpiredCount == mAdapter.data.size) {
                    disposable?.dispose()
                }
            }
            .doOnComplete { }
            .subscribe()
    }

    override fun onConfirmClick(accept: Boolean, orderId: String, type: Int, pos: Int) {
        val statusType = if (accept) TYPE_ACCEPT else TYPE_REJECT
        val params = mapOf("type" to statusType, "id" to orderId)
        // The lambda runs only on success. Accept sends "1" and reject sends "2", with the order
        // id under "id".
        mPresenter.confirmDeal(params) {
            // 关闭对话框
            offerAdapter?.dismissConfirmDialog()

            // 更新列表
            if (type == 1) {
                // 移除该条目
                val currentData = offerAdapter?.data
                // A type of 1 removes the row; any other type keeps the row and sets
                // confirmPriceFlag to 2.
                if (pos < (currentData?.size ?: 0)) {
                    currentData?.removeAt(pos)
                    offerAdapter?.notifyItemRemoved(pos)
                }
            } else {
                // 更新确认状态
                if (pos >= 0 && pos < (offerAdapter?.data?.size ?: 0)) {
                    val item = offerAdapter?.getItem(pos)
                    item?.confirmPriceFlag = 2
                    offerAdapter?.notifyItemChanged(pos)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer updates the adapter after destruction.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onConfirmClick(operateType: Int, lastBidId: String?, bidPrice: String?, position: Int?) {
        // A null lastBidId or bidPrice is left out of the request instead of being sent.
        val option: MutableMap<String, Any> = LinkedHashMap()
        option["operateType"] = operateType
        if (lastBidId != null) {
            option["lastBidId"] = lastBidId
        }
        if (bidPrice != null) {
            option["bidPrice"] = bidPrice
        }
        option["aucCode"] = aucCode
        mPresenter.submitBidPrice(option, BidSubmitCallback(operateType, this, position))
    }

    override fun onOfferClicked(
        aucType: String,
        aucCode: String,
        offerPrice: String?,
        operateType: Int,
        lastBidId: String?,
        topPrice: String,
        remainPrice: String,
        pos: Int
    ) {
        this.aucCode = aucCode
        // An aucType of "2" bids through the helper dialog, and PriceUpdateCallback writes its
        // result into the row. Any other type opens an OfferPriceDialog whose confirm comes back
        // to onConfirmClick(operateType, ...).
        if (aucType == "2") {
            MineDialogOperateHelper.showOfferPriceDialog(
                activity as Activity,
                childFragmentManager,
                CarDetailPresenter(this),
                aucCode,
                operateType,
                lastBidId,
                topPrice,
                remainPrice,
                PriceUpdateCallback(
                    pos,
                    this
                )
            )
        } else {
            // The dialog is kept in priceDialog so BidSubmitCallback can dismiss it. offerPrice is
            // multiplied by 10000 before it is passed in.
            priceDialog = OfferPriceDialog(
                requireContext(),
                1,
                lastBidId,
                NumberUtils.multiplyToString(offerPrice, 10000),
                pos
            )
            priceDialog?.setConfirmClickListener(this)
            priceDialog?.show()
        }
    }

    class PriceUpdateCallback(private val position: Int, private val fragment: OfferFragment) :
        Function1<String?,Unit> {
        override fun invoke(text: String?) {
            onPriceUpdated(text)
        }

        fun onPriceUpdated(it: String?) {
            // Does nothing when the position is no longer inside the list.
            if (position >= 0 && position < (fragment.offerAdapter?.itemCount ?: 0)) {
                val item = fragment.offerAdapter?.getItem(position)
                item?.apply {
                    // The returned text becomes both the top price and the bid price, and the item
                    // is sent as the change payload.
                    topPrice = it
                    bidPrice = it
                }
                fragment.offerAdapter?.notifyItemChanged(position, item)
            }
        }
    }

    /**
     * 出价提交回调
     */
    class BidSubmitCallback(
        private val operateType: Int,
        private val fragment: OfferFragment,
        private val position: Int?
    ) : Function1<OfferResBean?, Unit> {
        override fun invoke(it: OfferResBean?) {
            handleResult(it)
        }

        private fun handleResult(it: OfferResBean?) {
            // An operateType of 1 is reported as a changed bid; any other value is reported as a
            // new bid.
            if (operateType == 1) {
                ToastUtil.show("修改出价成功")
            } else {
                ToastUtil.show("出价成功")
            }
            // 关闭弹窗
            fragment.priceDialog?.dismiss()
            // 更新列表
            val index = position ?: 0
            // A null position falls back to row 0. An out-of-range index skips only the row
            // update; the toast and the dismiss above still happen.
            if (index >= 0 && index < (fragment.offerAdapter?.itemCount ?: 0)) {
                val bean = fragment.offerAdapter?.getItem(index)
                bean?.apply {
                    bidTime = it?.bidTime
                    // bidTime, bidPrice and id all come from the response, with the price
                    // formatted to two decimals.
                    bidPrice = NumberUtils.formatStringFixed(it?.bidPrice?.toString(), 2)
                    id = it?.id
                }
                fragment.offerAdapter?.notifyItemChanged(index)
            }
        }
    }

    // 剩余时间未小于0时减一秒，为空按0处理
    fun recalcRemaining(item: MyOfferBean?) {
        // A null time is read as 0, passes the check and is written back as -1. Values already
        // below 0 stay unchanged.
        var remaining = item?.remainingTime ?: 0
        if (remaining >= 0) {
            remaining--
            item?.remainingTime = remaining
        }
    }
    override fun onUploadTransferPhotoClicked(position: Int, aucCode: String) {
        this.uploadPos = position
        this.aucCode = aucCode
        val uploadIntent = Intent(getContext(), UploadTransferPhotoActivity::class.java)
        uploadIntent.putExtra("key_auc_code", aucCode)
        // The code 10001 links this launch to the check in onActivityResult.
        startActivityForResult(uploadIntent, 10001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            // Only a successful upload reloads from page 1, and only when orderStatus is 60 or 50.
            if (this.orderStatus == 60 ||
                this.orderStatus == 50) {
                // 刷新列表
                doRequestData(true)
            }
        }
    }

    companion object {
        /**
         * The argument key read in initListener. TYPE_ACCEPT and TYPE_REJECT are the "type" values
         * sent when a deal price is confirmed.
         */
        const val ORDER_STATUS_KEY = "AUC_ORDER_STATUS"
        const val TYPE_ACCEPT = "1"
        const val TYPE_REJECT = "2"
    }
}
