/*
 * Base fragment that shows a paged list inside a pull-to-refresh layout, with an optional dropdown
 * filter, custom top and bottom slots, an empty state and a total-count label. setupViews adds the
 * shared refresh layout and sets up the filters, the refresh flags and the layout manager.
 * initListeners creates the adapter and binds it to the list, and loadData attaches this fragment
 * as the refresh and load-more listener. Subclasses fetch data in onRefresh and onLoadMore and
 * pass results to dealSuccess, dealPagedSuccess or finishRefreshWithMessage, which end the
 * animation, update the adapter data and choose the footer.
 */
package com.melnoren.app.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.DividerItemDecoration
import app.download.GridSpacingDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.common.R
import com.melnoren.app.common_widget.CustomClassicFoolter
import com.melnoren.app.common_widget.CustomClassicHeader
import com.melnoren.app.common_widget.CustomRefreshNoMoreDataBottom
import com.melnoren.app.common_widget.EmptyLayoutView
import com.melnoren.app.common_widget.dropdown.DropdownFilter
import com.orhanobut.hawk.Hawk
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import filter.model.FilterGroup
import filter.model.FilterOption
import filter.model.FilterTab
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 * T is the item type held by the adapter; P is passed through to BaseTitleFragment.
 */
abstract class BaseTitleRefreshFragment<T, P : LifecycleObserver> : BaseTitleFragment<P>(),
    OnRefreshListener, OnLoadMoreListener {
    /**
     * Inflated in setupViews from ws_view_list_pull_end with no parent; nothing in this class
     * attaches it, so it appears only where a subclass adds it.
     */
    var pullEndView: View? = null
    /**
     * Each binding looks up its id on every access, in the current fragment view. It throws if
     * the fragment view is not created yet.
     */
    private val headerView by bindView<CustomClassicHeader>(R.id.base_refresh_header)
    private val mTopCustomView by bindView<LinearLayout>(R.id.common_refresh_top_custom_layout)
    private val mBottomCustomView by bindView<LinearLayout>(R.id.common_refresh_bottom_custom_layout)
    private val mBottomFilterCustomView by bindView<LinearLayout>(R.id.common_refresh_filter_bottom_custom_layout)
    private val recyclerView by bindView<RecyclerView>(R.id.rv_base_list)
    private val emptyLayout by bindView<LinearLayout>(R.id.empty_layout)
    private val contentLayout by bindView<FrameLayout>(R.id.fl_content)

    private val totalCountText by bindView<TextView>(R.id.tv_base_list_total_count)
    /**
     * Public accessors over the private bindings, so they follow the same rule: reading them
     * before the fragment view exists throws.
     */
    val listView: RecyclerView
        get() = recyclerView
    val smartRefreshLayout: SmartRefreshLayout
        get() = refreshLayout

    private val footerView by bindView<CustomClassicFoolter>(R.id.base_refresh_footer)
    private val refreshLayout by bindView<SmartRefreshLayout>(R.id.base_refresh_layout)
    /**
     * Any value below zero selects a vertical linear list; a positive value builds a grid with
     * that many spans.
     */
    open fun getGridSpanCount() = -1
    /**
     * Set in initListeners from createAdapter; reading it through getAdapter before that throws
     * UninitializedPropertyAccessException, which is why some branches of dealSuccess check
     * isInitialized first.
     */
    lateinit var mAdapter: BaseQuickAdapter<T, *>
    /**
     * Appended after the count in the total label, so a count of 12 shows "共12" followed by this
     * text.
     */
    open fun getTotalUnit() = "辆车"

    /**
     * 获取筛选选项列表
     */
    open fun getFilterTabs(): List<FilterTab>? = null

    /**
     * Shows or hides the filter bar's bottom line; the cast throws if no view with that id is
     * found.
     */
    open fun setShowFilterBottomLine(bottom: Boolean = false) {
        (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter)
            .setIsShowFilterBottomLine(bottom)
    }

    /**
     * Calls getFilterTabs twice, once for the check and once to fill the bar. A null or empty
     * result hides the bar; otherwise the tabs, the visibility and the selection callback are set
     * together.
     */
    private fun updateFilterTabs() {
        if (getFilterTabs().isNullOrEmpty()) {
            (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter).visibility = View.GONE
        } else {
            (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter)
                .setFilterTab(getFilterTabs() ?: emptyList())
            (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter).visibility = View.VISIBLE

            (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter).onFilterSelectedCallback =
                getFilterSelectedCallback()
        }
    }
    /**
     * View.inflate with a root attaches the layout to that slot and returns the slot, not the
     * inflated child; the same holds for the two methods below.
     */
    fun inflateTopView(@LayoutRes resource: Int): View {
        return View.inflate(requireContext(), resource, mTopCustomView)
    }

    fun inflateBottomView(@LayoutRes resource: Int): View {
        return View.inflate(requireContext(), resource, mBottomCustomView)
    }
    fun inflateBottomFilterView(@LayoutRes resource: Int): View {
        return View.inflate(requireContext(), resource, mBottomFilterCustomView)
    }
    open fun getDividerHeight() = -1
    /**
     * Runs once from setupViews. A divider is added only when getDividerHeight returns something
     * other than -1, and grid spacing only when getGridSpacing is above zero.
     */
    private fun setupLayoutManager() {
        if (getGridSpanCount() < 0) {
            val layoutManager = LinearLayoutManager(requireContext())
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            if (getDividerHeight()!=-1){
                val itemDecoration = DividerItemDecoration(
                    context,
                    LinearLayoutManager.VERTICAL,
                    getDividerHeight()
                )
                listView.addItemDecoration(itemDecoration)
            }

            listView.layoutManager = layoutManager
        } else {
            val layoutManager = GridLayoutManager(requireContext(), getGridSpanCount())
            listView.layoutManager = layoutManager
            if (getGridSpacing() > 0) {
                listView.addItemDecoration(
                    GridSpacingDecoration(
                        3,
                        20,
                        35
                    )
                )
            }
        }
    }

    /**
     * Applied once in setupViews. Later, a non-empty pull-down result resets load-more from
     * isLoadMoreEnabled, while an empty page in dealPagedSuccess or a pull-down failure in
     * finishRefreshWithMessage turns it off.
     */
    private fun updateRefreshState() {
        smartRefreshLayout.setEnableRefresh(isRefreshEnabled())
        smartRefreshLayout.setEnableLoadMore(isLoadMoreEnabled())
    }

    /**
     * Sends the filter bar one FilterGroup with the given key and no options.
     */
    fun selectFilterKey(filterKey: String){
        // 更新筛选项列表
        (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter)
            .setFilterConditions(listOf(FilterGroup(filterKey, emptyList())))
    }
    fun setFilterOption(filterKey: String, filterOption: FilterOption){
        // 更新筛选项列表
        (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter)
            .addFilterOptionNotify(filterKey, filterOption)
    }
    fun setFilterTabs(tabs: List<FilterTab>?) {
        // Visibility depends on the tabs argument.
        if (tabs.isNullOrEmpty()) {
            (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter).visibility = View.GONE
        } else {
            // 更新筛选项列表
            (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter)
                .setFilterTab(tabs ?: emptyList())
            (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter).visibility = View.VISIBLE
            (findCachedView<View>(R.id.hall_dropdownFilter) as DropdownFilter).onFilterSelectedCallback =
                getFilterSelectedCallback()
        }
    }
    /**
     * 获取筛选选项变化监听回调
     */
    open fun getFilterSelectedCallback(): ((selection: DropdownFilter.FilterSelection) -> Unit)? =
        null
    /**
     * Read at setup; isLoadMoreEnabled is read again after each non-empty pull-down result.
     */
    open fun isRefreshEnabled(): Boolean = true
    open fun isLoadMoreEnabled(): Boolean = true


    fun setAdapter(adapter: BaseQuickAdapter<T, *>) {
        this.mAdapter = adapter
    }

    /**
     * The empty view is rebuilt only when it is not currently shown, and isShown is also false
     * while any ancestor is hidden. getEmptyCustomView is called twice, so an override that builds
     * a new view on each call has the second instance added.
     */
    open fun showEmptyView() {
        if (!emptyLayout.isShown) {
            emptyLayout.visibility = View.VISIBLE
            emptyLayout.removeAllViews()
            if (getEmptyCustomView() != null) {
                emptyLayout.addView(getEmptyCustomView())
            } else {
                emptyLayout.addView(EmptyLayoutView(requireContext()).apply {
                    showEmptyLayout(
                        getEmptyTitle(),
                        getEmptyIcon(),
                        getEmptyHeight(),
                        getEmptyPaddingTop(),
                        getEmptyMessage(),
                        getEmptyButtonAction()
                    )
                })
            }
        }
        // Hides the list so that only the empty state is visible; showContent reverses both
        // changes.
        if (listView.isShown) {
            listView.visibility = View.GONE
        }
    }

    open fun isShowTotalCount() = false
    private fun showContent() {
        if (emptyLayout.visibility != View.GONE) {
            emptyLayout.visibility = View.GONE
        }
        if (listView.visibility != View.VISIBLE) {
            listView.visibility = View.VISIBLE
        }
    }

    // 空数据
    open fun getEmptyTitle(): String = ""
    open fun getEmptyIcon(): Int = R.mipmap.ic_list_empty
    open fun getEmptyHeight() = 120
    open fun getEmptyPaddingTop() = 15
    open fun getEmptyMessage(): String = ""
    open fun getEmptyButtonAction(): (() -> Unit)? = null
    /**
     * When this is non-null it replaces the default EmptyLayoutView, and the title, icon, height,
     * padding, message and action above go unused.
     */
    open fun getEmptyCustomView(): LinearLayout? = null
    open fun getGridSpacing(): Int {
        return 0
    }

    /**
     * The bound views live inside common_refresh_layout, so addRootView must run before the
     * filter, refresh and layout-manager steps that look them up by id.
     */
    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        super.setupViews(view, savedInstanceState)
        val inputView = LayoutInflater.from(requireContext())
            .inflate(R.layout.common_refresh_layout, null)

        addRootView(inputView)
        updateFilterTabs()
        updateRefreshState()
        setupLayoutManager()
        pullEndView = LayoutInflater.from(requireContext())
            .inflate(R.layout.ws_view_list_pull_end, null)
        contentLayout.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                getBackgroundColorRes()
            )
        )

    }

    open fun getBackgroundColorRes() = R.color.color_F8F8F8
    fun getAdapter(): BaseQuickAdapter<T, *> {
        return mAdapter
    }

    /**
     * The adapter is created here, after setupViews has set the layout manager, and bound to the
     * list; every getAdapter call relies on this having run.
     */
    override fun initListeners() {
        super.initListeners()
        setAdapter(createAdapter())
        getAdapter().bindToRecyclerView(listView)

    }

    /**
     * The listeners are attached only here, so pull gestures made before loadData runs do not
     * reach onRefresh or onLoadMore.
     */
    override fun loadData() {
        super.loadData()
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

    abstract fun createAdapter(): BaseQuickAdapter<T, *>

    /**
     * Empty hooks; subclasses load the page here and report back through dealSuccess,
     * dealPagedSuccess or finishRefreshWithMessage.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * Starts a pull-down refresh from code; it reaches onRefresh only after loadData has set the
     * listener.
     */
    fun autoRefresh2() {
        smartRefreshLayout.autoRefresh()
    }

    /**
     * refreshState tells which gesture produced the page, and count is the total number of items
     * the source reports. For results that do not come from a pull-down, showContent true appends
     * the page and false inserts it at position 0.
     */
    fun dealSuccess(
        list: List<T>?,
        refreshState: RefreshState,
        count: Int = 0,
        showContent: Boolean = true
    ) {
        // Ends whichever animation is running; any other state, such as None, leaves both
        // animations as they are.
        when (refreshState) {
            RefreshState.PullDownToRefresh -> {
                refreshLayout.finishRefresh()
            }
            RefreshState.PullUpToLoad -> {
                refreshLayout.finishLoadMore()
            }
            else -> {

            }
        }
        // An empty page clears the list only on pull-down; an empty load-more page keeps the items
        // already shown.
        if (list.isNullOrEmpty()) {
            if (refreshState == RefreshState.PullDownToRefresh) {
                showEmptyView()
                getAdapter().setNewData(null)
            }
        } else {
            // A pull-down result replaces all data; every other state, None included, adds to the
            // existing data.
            if (refreshState == RefreshState.PullDownToRefresh) {
                showContent()
                if (::mAdapter.isInitialized) getAdapter().replaceData(list)
                refreshLayout.setEnableLoadMore(isLoadMoreEnabled())
            } else if (::mAdapter.isInitialized) {
                if (showContent) {
                    getAdapter().addData(list)
                } else {
                    getAdapter().addData(0, list)
                }
            }
        }
        // The end of the list is found by comparing count with the loaded size. With count 45 and
        // 45 items the footer becomes CustomRefreshNoMoreDataBottom; with 20 items it stays
        // CustomClassicFoolter. With the default count of 0, only an empty list marks the end.
        if (getAdapter().data != null) {
            refreshLayout.setNoMoreData(count == getAdapter().data.size)
            refreshLayout.setRefreshFooter(if (count == getAdapter().data.size) CustomRefreshNoMoreDataBottom(
                requireContext()
            ) else CustomClassicFoolter(requireContext()))
        } else {
            refreshLayout.setNoMoreData(true)
            refreshLayout.setRefreshFooter(
                CustomRefreshNoMoreDataBottom(
                    requireContext()
                )
            )
        }
        // The label shows count, not the adapter size, and this class only ever makes it visible.
        if (isShowTotalCount()) {
            totalCountText.visibility = View.VISIBLE
            totalCountText.text = "共" + count + getTotalUnit()
        }
    }

    /**
     * Follows the same flow as dealSuccess, but the end-of-list check uses fullCount when the Hawk
     * flag key_personalized_extend_switch is true.
     */
    fun dealPagedSuccess(
        lists: List<T>,
        refreshState: RefreshState,
        count: Int = 0,
        fullCount: Int = 0,
        showContent: Boolean = true
    ) {
        // Hawk returns the default true when the key was never stored, so fullCount is used unless
        // the flag is off. With count 30, fullCount 50 and 30 loaded items, load-more stays open;
        // with the flag off, the same page marks no more data.
        val realCount =
            if (Hawk.get("key_personalized_extend_switch", true)) fullCount else count

        when (refreshState) {
            RefreshState.PullDownToRefresh -> {
                refreshLayout.finishRefresh()
            }
            RefreshState.PullUpToLoad -> {
                refreshLayout.finishLoadMore()
            }
            else -> {

            }
        }
        // Unlike dealSuccess, an empty page in any state but load-more clears the list and turns
        // load-more off. A later pull-down must turn it back on.
        if (lists.isNullOrEmpty() && refreshState != RefreshState.PullUpToLoad) {
            showEmptyView()
            refreshLayout.setEnableLoadMore(false)
            getAdapter().setNewData(null)

        } else {
            if (refreshState == RefreshState.PullDownToRefresh) {
                showContent()
                if (::mAdapter.isInitialized) getAdapter().replaceData(lists)
                refreshLayout.setEnableLoadMore(isLoadMoreEnabled())
            } else if (::mAdapter.isInitialized) {
                if (showContent) {
                    getAdapter().addData(lists)
                } else {
                    getAdapter().addData(0, lists)
                }
            }
        }
        if (getAdapter().data != null) {
            refreshLayout.setNoMoreData(realCount == getAdapter().data.size)
            refreshLayout.setRefreshFooter(if (realCount == getAdapter().data.size) CustomRefreshNoMoreDataBottom(
                requireContext()
            ) else CustomClassicFoolter(requireContext()))
        } else {
            refreshLayout.setNoMoreData(true)
            refreshLayout.setRefreshFooter(
                CustomRefreshNoMoreDataBottom(
                    requireContext()
                )
            )
        }
        // The label still shows count, not realCount.
        if (isShowTotalCount()) {
            totalCountText.visibility = View.VISIBLE
            totalCountText.text = "共" + count + getTotalUnit()
        }

    }

    /**
     * On pull-down the list is cleared and load-more is turned off; any other state is treated as
     * load-more and only ends that animation. In both cases the message is shown through
     * safeToast.
     */
    fun finishRefreshWithMessage(msg: String, refreshState: RefreshState) {
        if (refreshState == RefreshState.PullDownToRefresh) {
            refreshLayout.finishRefresh()
            getAdapter().setNewData(null)
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.finishLoadMore()
        }
        safeToast(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun <V : View> Fragment.bindView(id: Int): Lazy<V> =
        object : Lazy<V> {
            override val value: V
                get() = view?.findViewById<V>(id)
                    ?: throw NullPointerException("null cannot be cast to non-null type V of com.melnoren.app.base.activity.BaseTitleRefreshFragment.bindView")

            // Reports only whether the fragment view exists, not whether the id resolves in it.
            override fun isInitialized(): Boolean = view != null
        }
}
