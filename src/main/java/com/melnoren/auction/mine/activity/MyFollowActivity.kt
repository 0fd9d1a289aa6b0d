/*
 * Shows the user's followed auction items as a list paged 20 at a time, with unfollow on each row
 * and a per-second countdown of each item's remaining time. onRefresh and onLoadMore set the
 * shared pageIndex and loadMode before calling loadList, and the presenter callbacks read both
 * when they run. Each successful page load restarts the countdown, which decrements every item's
 * remainingTime and redraws the list until all items have run out. An unfollow request removes its
 * row only after the presenter reports success.
 */
package com.melnoren.auction.mine.activity

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.base.activity.BaseRefreshActivity
import com.melnoren.auction.R
import com.melnoren.auction.mine.adapter.MyFollowAdapter
import com.melnoren.auction.mine.bean.MyFollowBean
import com.melnoren.auction.mine.presenter.MyFollowPresenter
import com.melnoren.common_net.net.entity.PageListBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.scwang.smart.refresh.layout.constant.RefreshState as RefreshMode
import toast.ToastUtil

/**
 * 我的关注
 */
class MyFollowActivity : BaseRefreshActivity<MyFollowBean, MyFollowPresenter>(),
    MyFollowAdapter.UnFollowClickListener {

    /**
     * One-based page number; load-more raises it before the request, and a failed load-more puts
     * it back.
     */
    private var pageIndex: Int = 1
    /**
     * Read by the callbacks to tell dealSuccess and onRefreshError whether the data replaces the
     * list or extends it.
     */
    private var loadMode: RefreshMode = RefreshMode.PullDownToRefresh
    private var adapter: MyFollowAdapter? = null

    private var countdownDisposable: Disposable? = null
    /**
     * Number of items whose remainingTime was below 1 (null counts as 0) at the start of a tick,
     * before that tick's decrement.
     */
    private var remainingCount = 0

    override fun initView() {
        super.initView()
        setCenterTitle("我的关注")
        hideTitleBottomLine()
    }

    override fun initData() {
        super.initData()
        pageIndex = 1
        loadList(true)
    }

    override fun createPresenter(): MyFollowPresenter {
        return MyFollowPresenter(this)
    }

    override fun createAdapter(): BaseQuickAdapter<MyFollowBean, *> {
        adapter = MyFollowAdapter()
        adapter?.setOnUnFollowClickListener(this)
        return adapter!!
    }

    override fun getEmptyImageRes(): Int {
        return R.mipmap.ic_list_empty
    }

    override fun isAutoRefresh(): Boolean {
        return false
    }

    override fun getEmptyMessage(): String {
        return "暂无关注"
    }

    /**
     * Only the codes that are not null go into the request.
     */
    override fun onUnFollowClicked(auctionCode: String?, unifyCode: String?, position: Int) {
        val params = mutableMapOf<String, String>()
        if (auctionCode != null)
            params["aucCode"] = auctionCode
        if (unifyCode != null)
            params["unifiedNumber"] = unifyCode
        // Captured before the request so the row can be matched by identity afterwards, not by a
        // position that may have shifted.
        val item = mAdapter.data.getOrNull(position)
        presenter.follow(params) {
            // The list can change while the request is in flight. The clicked item is looked up
            // again so its current row is removed, and nothing is removed if it is gone.
            val index = mAdapter.data.indexOfFirst { it === item }
            if (index >= 0) {
                ToastUtil.show("取消成功")
                mAdapter.data.removeAt(index)
                mAdapter.notifyItemRemoved(index)
            }
        }
    }

    private fun loadList(show: Boolean) {
        // Snapshot of the page this request asks for. For example, load-more raises 2 to 3 and the
        // request fails; pageIndex goes back to 2, so the next load-more asks for 3 again. If a
        // refresh has already reset it to 1, it is left alone.
        val requested = pageIndex
        val params = mapOf(
            "pageIndex" to pageIndex,
            "pageSize" to 20
        )
        // show is true only for the first load from initData.
        presenter.loadFollowList(params, show, {
            showPageData(it)
            startCountdown()
        }, {
            if (requested > 1 && pageIndex == requested) pageIndex = requested - 1
            showErrorMessage(it ?: "获取数据失败，请重试！")
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        pageIndex++
        loadMode = RefreshMode.PullUpToLoad
        loadList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        pageIndex = 1
        loadMode = RefreshMode.PullDownToRefresh
        loadList(false)
    }

    private fun showErrorMessage(errorMsg: String) {
        onRefreshError(errorMsg, loadMode)
    }

    private fun showPageData(data: PageListBean<MyFollowBean>?) {
        // A null page is ignored, leaving the list and loading state as they were.
        if (data != null) {
            dealSuccess(data.list?.toList(), loadMode, data.totalCount)
        }
    }

    // Ticks every second; stops once every item's remaining time has run out
    private fun startCountdown() {
        // Disposing the previous timer keeps a reload from running two timers that would each
        // decrement every item once a second.
        countdownDisposable?.dispose()
        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The first tick fires at once. Counting before the decrement means an item at 1
                // drops to 0 on this tick and is counted on the next one. An empty list gives 0
                // equal to size 0, so the timer stops at once.
                remainingCount = mAdapter.data.filter { (it.remainingTime ?: 0) < 1 }.size
                for (model in mAdapter.data) {
                    tickRemainingTime(model)
                }
                mAdapter.notifyDataSetChanged()
                if (remainingCount == mAdapter.data.size) {
                    countdownDisposable?.dispose()
                }
            }
            .doOnComplete {
            }
            .subscribe()
    }

    /**
     * A null remainingTime is treated as 0 and becomes -1; a value already below 0 is left as it
     * is, so a finished item stays at -1.
     */
    private fun tickRemainingTime(model: MyFollowBean?) {
        val time = model?.remainingTime ?: 0
        if (time < 0) return
        model?.remainingTime = time - 1
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.let { if (!it.isDisposed) it.dispose() }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyFollowActivity::class.java)
            context.startActivity(intent)
        }
    }

}
