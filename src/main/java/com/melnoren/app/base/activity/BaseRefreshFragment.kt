/*
 * Provides a generic list fragment that connects a SmartRefreshLayout, a RecyclerView backed by a
 * BaseQuickAdapter of T, an empty-state area, optional top and bottom containers and a dropdown
 * filter. initView registers the fragment as the refresh and load-more listener, initListener
 * builds the adapter, and initData applies the filter, the refresh flags, the layout manager and
 * the background. Subclasses fetch data in onRefresh or onLoadMore and report back through
 * dealSuccess or finishWithError with the RefreshState (aliased AppManager) that started the
 * request. That state decides which indicator finishes, whether rows are replaced or added, the
 * no-more-data footer and the total count line. Views are looked up by id on demand, and dropdown
 * lookups go through a cache that is cleared when the view is destroyed.
 */
package com.melnoren.app.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.common.R
import com.melnoren.app.common_widget.CustomClassicFoolter
import com.melnoren.app.common_widget.CustomClassicHeader
import com.melnoren.app.common_widget.CustomRefreshNoMoreDataBottom
import com.melnoren.app.common_widget.EmptyLayoutView
import com.melnoren.app.common_widget.dropdown.DropdownFilter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.download.DividerItemDecoration
import app.download.GridSpacingDecoration
import filter.model.FilterGroup
import filter.model.FilterOption
import filter.model.FilterTab
import com.scwang.smart.refresh.layout.constant.RefreshState as AppManager

/**
 * Base for refreshable lists of T, where P is only passed through to BaseFragment. Subclasses must
 * supply createAdapter and may override the open properties to change the empty-state content,
 * column count, flags and filters.
 */
abstract class BaseRefreshFragment<T, P : LifecycleObserver> :
    BaseFragment<P>(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Inflated in initData without a parent, so its root layout params are not applied and nothing
     * here attaches it.
     */
    var pullEndView: View? = null
    /**
     * Holds views found by findCachedView, keyed by id; only successful lookups are stored, and
     * clearViewCache empties it.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // ================= 延迟绑定 View（关键）
    private val topCustomLayout by bindView<LinearLayout>(R.id.common_refresh_top_custom_layout)
    private val bottomCustomLayout by bindView<LinearLayout>(R.id.common_refresh_bottom_custom_layout)
    private val bottomFilterCustomLayout by bindView<LinearLayout>(R.id.common_refresh_filter_bottom_custom_layout)
    private val refreshHeader by bindView<CustomClassicHeader>(R.id.base_refresh_header)
    private val emptyLayout by bindView<LinearLayout>(R.id.empty_layout)
    private val contentLayout by bindView<FrameLayout>(R.id.fl_content)
    /**
     * Public so subclasses can reach the list; like the other bound views, it is looked up again
     * on every read.
     */
    val recyclerView by bindView<RecyclerView>(R.id.rv_base_list)
    private val totalCountView by bindView<TextView>(R.id.tv_base_list_total_count)
    private val refreshFooter by bindView<CustomClassicFoolter>(R.id.base_refresh_footer)
    private val refreshLayout by bindView<SmartRefreshLayout>(R.id.base_refresh_layout)
    lateinit var mAdapter: BaseQuickAdapter<T, *>
    open val emptyImageRes: Int
        get() = R.mipmap.ic_list_empty
    /**
     * A negative value, the default, keeps a vertical linear list; any other value makes
     * initLayoutManager build a grid with that many spans.
     */
    open val colmumCount: Int
        get() = -1
    open val isTotalCountVisible: Boolean
        get() = false
    /**
     * When non-empty, this replaces the generated 共<count><unit> text in dealSuccess.
     */
    open val totalCountText: String
        get() = ""
    open val emptyMessage: String
        get() = ""
    open val emptyTextSize: Int
        get() = 15
    open val emptyImageSize: Int
        get() = 120
    /**
     * When non-null, showEmptyState adds this view instead of building an EmptyLayoutView from the
     * other empty properties.
     */
    open val emptyCustomView: LinearLayout?
        get() = null
    open val emptyTitle: String
        get() = ""
    open val emptyButtonAction: (() -> Unit)?
        get() = null
    /**
     * Applied by initRefreshState, while isLoadMoreEnabled is also re-applied by every
     * dealSuccess.
     */
    open val isRefreshEnabled: Boolean
        get() = true
    open val isLoadMoreEnabled: Boolean
        get() = true
    /**
     * Dropping cached views here keeps findCachedView from returning views of the destroyed
     * hierarchy after the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * 成功后只需要调用这个
     * @param list 数据
     * @param refreshState 标识
     * @param totalCount 总数
     */
    fun dealSuccess(
        list: List<T>?, refreshState: AppManager,
        totalCount: Int = -1, isAppend: Boolean = true
    ) {
        // Every success restores load-more to isLoadMoreEnabled, undoing the disable done by
        // finishWithError after a failed pull-down.
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled)
        // Stops only the indicator of the gesture that started the request; any other state
        // finishes nothing.
        when (refreshState) {
            AppManager.PullDownToRefresh -> {
                refreshLayout.finishRefresh()
            }

            AppManager.PullUpToLoad -> {
                refreshLayout.finishLoadMore()
            }

            else -> {}
        }
        // An empty result on pull-up leaves the existing rows alone, so the list only goes blank
        // after a pull-down.
        if (list == null || list.isEmpty()) { // 列表为null或列表内容为空
            if (refreshState === AppManager.PullDownToRefresh) { // 下拉刷新时设为空状态
                showEmptyState()
                mAdapter.setNewData(null)
            }
        } else {
            if (refreshState === AppManager.PullDownToRefresh) { // 下拉刷新时替换数据并隐藏空状态
                hideEmptyState()
                if (::mAdapter.isInitialized) {
                    mAdapter.replaceData(list)
                }
            } else {
                // 上拉加载时添加数据
                if (::mAdapter.isInitialized) {
                    // Any state other than pull-down ends up here, and isAppend false puts the new
                    // page above the rows already shown.
                    if (isAppend) {
                        mAdapter.addData(list)
                    } else {
                        mAdapter.addData(0, list)
                    }
                }
            }
        }
        // No-more-data is set only when totalCount equals the adapter size. With the default -1 it
        // is never set, while totalCount 20 with 20 rows after loading marks the end and swaps in
        // CustomRefreshNoMoreDataBottom.
        refreshLayout.setNoMoreData(totalCount == mAdapter.data.size)
        refreshLayout.setRefreshFooter(if (totalCount == mAdapter.data.size) CustomRefreshNoMoreDataBottom(requireActivity()) else CustomClassicFoolter(
            requireContext()
        ))
        if (isTotalCountVisible) {
            totalCountView.visibility = View.VISIBLE
            if (totalCountText.isNotEmpty()) {
                totalCountView.text = totalCountText
            } else {
                // Without a non-negative totalCount the adapter size is shown instead; for
                // example, 7 rows with the default unit give 共7辆车.
                totalCountView.text = "共" + (if (totalCount >= 0) totalCount else mAdapter.data.size) + unitName()
            }
        }
    }

    /**
     * 失败后只需要调用这个
     * @param msg 错误信息
     * @param refreshState 标识
     */
    fun finishWithError(msg: String, refreshState: AppManager) {
        // Load-more stays off until a later dealSuccess turns it back on, whereas a failed pull-up
        // leaves it enabled.
        if (refreshState === AppManager.PullDownToRefresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.finishLoadMore()
        }
        safeToast(msg)
    }

    fun startRefresh() {
        // Plays the header animation and, through the listener set in initView, calls onRefresh.
        refreshLayout.autoRefresh()
    }

    fun getSmartRefreshLayout(): SmartRefreshLayout {
        return refreshLayout
    }

    /**
     * 初始化筛选条件
     */
    fun initFilter() {
        // Reads the open filterTabs. The safe casts let layouts without the dropdown skip
        // filtering, unlike setFilterTabs, resetFilter and addFilterOption, whose hard casts
        // require it.
        if (!filterTabs.isNullOrEmpty()) {
            //可以传空（！）
            (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter?)?.setFilterTab(filterTabs?: emptyList())
            (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter?)?.visibility = View.VISIBLE
            //筛选条件改变回调
            (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter?)?.onFilterSelectedCallback = filterSelectedCallback
        } else {
            (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter?)?.visibility = View.GONE
        }
    }

    /**
     * Non-empty tabs make initFilter show the dropdown and attach filterSelectedCallback, while
     * null or empty tabs hide it.
     */
    open val filterTabs: List<FilterTab>?
        get() = null


    open val filterSelectedCallback: ((DropdownFilter.FilterSelection) -> Unit)?
        get() = null


    /**
     * 重制筛选条件
     */
    fun resetFilter(filterKey: String) {
        (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter).setFilterConditions(
            listOf(FilterGroup(filterKey, emptyList()))
        )
    }

    /**
     * 通过filterKey添加筛选条件
     */
    fun addFilterOption(filterKey: String, filterOption: FilterOption) {
        (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter).addFilterOptionNotify(
            filterKey, filterOption
        )
    }

    /**
     * 设置筛选条件
     */
    fun setFilterTabs(list: List<FilterTab>?) {
        // Visibility follows the list argument, and the hard casts
        // throw if the dropdown is absent.
        if (!list.isNullOrEmpty()) {
            (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter).setFilterTab(list?: emptyList())
            (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter).visibility = View.VISIBLE
            (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter).onFilterSelectedCallback = filterSelectedCallback
        } else {
            (findCachedView(R.id.hall_dropdownFilter) as DropdownFilter).visibility = View.GONE
        }
    }

    /**
     * 单位名称
     */
    open fun unitName(): String {
        // Suffix of the generated total count text; override it for other item kinds.
        return "辆车"
    }

    /**
     * 展示空状态
     */
    fun showEmptyState() {
        // isShown is false while any ancestor is hidden or the view is detached, so in that case
        // the content is rebuilt even if emptyLayout is already visible; otherwise the existing
        // empty view is kept.
        if (!emptyLayout.isShown) {
            // 显示空状态
            emptyLayout.visibility = View.VISIBLE
            // Cleared first so repeated calls never stack more than one empty view.
            emptyLayout.removeAllViews()
            if (emptyCustomView != null) {
                emptyLayout.addView(emptyCustomView)
            } else {
                val customView = EmptyLayoutView(requireContext())
                customView.showEmptyLayout(
                    emptyMessage,
                    emptyImageRes,
                    emptyImageSize,
                    emptyTextSize,
                    emptyTitle,
                    emptyButtonAction
                )
                emptyLayout.addView(customView)
            }
        }
        if (recyclerView.isShown) {
            // 隐藏RecyleView
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * 隐藏空状态
     */
    fun hideEmptyState() {
        // Whatever the prior state, this leaves the list visible and the empty area gone.
        if (emptyLayout.visibility != View.GONE) {
            // 隐藏空状态
            emptyLayout.visibility = View.GONE
        }
        if (recyclerView.visibility != View.VISIBLE) {
            // 显示RecyleView
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * 添加顶部布局
     */
    fun addTopView(view: View) {
        // Clearing first keeps at most one custom top view.
        clearTopView()
        topCustomLayout.addView(view)
    }

    /**
     * 顶部布局填充
     */
    fun inflateTopView(@LayoutRes resource: Int): View {
        // Inflating with topCustomLayout as root attaches the layout and returns the container,
        // not the inflated child. Existing top views are not cleared, so repeated calls add up.
        return View.inflate(
            requireContext(), resource,
            topCustomLayout
        )
    }

    /**
     * 清除顶部布局
     */
    fun clearTopView() {
        topCustomLayout.removeAllViews()
    }

    /**
     * 底部布局填充
     */
    fun inflateBottomView(@LayoutRes resource: Int): View {
        // Unlike inflateTopView, previous bottom content is removed first; the returned view is
        // bottomCustomLayout itself.
        clearBottomView()
        return View.inflate(
            requireContext(),
            resource,
            bottomCustomLayout
        )
    }

    fun getBottomCustomView(): LinearLayout {
        return bottomCustomLayout
    }

    fun getBottomFilterView(): LinearLayout {
        return bottomFilterCustomLayout
    }

    fun clearBottomView() {
        bottomCustomLayout.removeAllViews()
    }

    /**
     * 底部布局填充
     */
    fun inflateBottomFilterView(@LayoutRes resource: Int): View {
        // Same pattern as inflateBottomView, applied to the filter container: old content is
        // removed and the container is returned.
        clearBottomFilterView()
        return View.inflate(
            requireContext(),
            resource,
            bottomFilterCustomLayout
        )
    }

    /**
     * 清除底部筛选布局
     */
    fun clearBottomFilterView() {
        bottomFilterCustomLayout.removeAllViews()
    }

    open var index: Int = -1

    /**
     * -1 means no divider; any other value becomes the height passed to DividerItemDecoration, in
     * linear mode only.
     */
    open val dividerHeight: Int
        get() = -1

    /**
     * Only its sign is read here: a positive value adds GridSpacingDecoration in grid mode.
     */
    open var ratio: Float = 0f

    /**
     * Called from initListener; the result becomes mAdapter, which dealSuccess and the empty-state
     * code rely on.
     */
    abstract fun createAdapter(): BaseQuickAdapter<T, *>

    /**
     * 初始化
     */
    override fun initData(view: View, savedInstanceState: Bundle?) {
        // Sets up the filter, refresh flags and layout manager before inflating the pull-end view
        // and painting the content background.
        super.initData(view, savedInstanceState)
        initFilter()
        initRefreshState()
        initLayoutManager()
        pullEndView = LayoutInflater.from(requireContext()).inflate(R.layout.ws_view_list_pull_end, null)
        contentLayout.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                getBackgroundColorRes
            )
        )
    }

    /**
     * Colour resource for the fl_content background, resolved through ContextCompat in initData.
     */
    open val getBackgroundColorRes: Int
        get() = R.color.color_F8F8F8

    fun initLayoutManager() {
        if (colmumCount < 0) {
            val mLayoutManager = LinearLayoutManager(requireContext())
            mLayoutManager.orientation = RecyclerView.VERTICAL
            if (dividerHeight != -1) {
                val divider = DividerItemDecoration(
                    context, 1, dividerHeight
                )
                recyclerView.addItemDecoration(divider)
            }
            recyclerView.layoutManager = mLayoutManager
        } else {
            //设置展示列数
            val gridLayoutManager = GridLayoutManager(requireContext(), colmumCount)
            recyclerView.layoutManager = gridLayoutManager
            if (ratio > 0) {
                recyclerView.addItemDecoration(
                    GridSpacingDecoration(
                        3,
                        20, 35
                    )
                )
            }
        }
    }

    /**
     * 初始化刷新状态
     */
    fun initRefreshState() {
        // Reads the open flags each time, so a subclass can change them and call this again to
        // apply them.
        refreshLayout.setEnableRefresh(isRefreshEnabled)
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled)
    }

    override fun initListener() {
        super.initListener()
        // The adapter is created and attached to rv_base_list here; dealSuccess assumes this has
        // already run.
        mAdapter = createAdapter()
        mAdapter.bindToRecyclerView(recyclerView)
    }

    override fun initView() {
        super.initView()
        // Registers this fragment so pull gestures reach its onRefresh and onLoadMore overrides.
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated tree holds every id read by the bindView properties; attachToRoot is false
        // because the fragment system adds the returned view itself.
        return inflater.inflate(
            R.layout.common_refresh_layout,
            container, false
        )
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {}

    /**
     * 加载
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    /**
     * Resolves the view on every read, in the current fragment view, so these properties must not
     * be read before onCreateView has returned a view.
     */
    fun <V : View> Fragment.bindView(id: Int): Lazy<V> {
        return object : Lazy<V> {
            override val value: V
                get() = view?.findViewById<V>(id) as V

            /**
             * Reports initialized whenever a view exists, since value is never stored.
             */
            override fun isInitialized(): Boolean = view != null
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Misses are not cached, so a null lookup is retried on the next call; a found view is stored
     * and reused until clearViewCache runs.
     */
    override fun findCachedView(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                map[id] = view
                return view
            }
        }
        return view
    }
}
