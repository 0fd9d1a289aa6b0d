/*
 * Provides a list screen with pull-to-refresh and load-more by combining a SmartRefreshLayout, a
 * RecyclerView and a BaseQuickAdapter inside a shared layout. initView inflates
 * activity_base_refresh and sets up the refresh switches and the layout manager. initData creates
 * and binds the adapter and can start a refresh automatically, and initListener sends both
 * gestures to onRefresh and onLoadMore, which subclasses override to fetch data. Results come back
 * through dealSuccess or onRefreshError. These stop the animations, switch between the list and
 * the empty view, and set the no-more-data footer. Views are found lazily by id, so initView must
 * run before anything touches them.
 */
package com.melnoren.app.base.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.ViewStubCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.common.R
import com.melnoren.app.common_widget.CustomClassicFoolter
import com.melnoren.app.common_widget.CustomClassicHeader
import com.melnoren.app.common_widget.CustomRefreshNoMoreDataBottom
import com.melnoren.app.common_widget.EmptyLayoutView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.image.ViewUtils as DimensUtils
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.download.GridSpacingDecoration
import app.download.SpaceItemDecoration

/**
 * 一个列表界面最常见的效果就是带下拉刷新和上拉加载的列表界面，本类就是实现此效果的封装类
 * 减少代码的重复编写
 *
 * 注意：
 * 默认加载的动画库为 [SmartRefreshLayout]
 *
 * @param <T> 为数据类型
 */
abstract class BaseRefreshActivity<T, P : LifecycleObserver> : BaseTitleActivity<P>(),
    OnLoadMoreListener,
    OnRefreshListener {
    /**
     * Each lazy delegate calls findViewById once and keeps the result; the !! makes the first
     * access throw if the layout holding that id has not been inflated yet.
     */
    private val mRefreshHeader: CustomClassicHeader by lazyFindView<CustomClassicHeader>(
        R.id.base_refresh_header)
    private val mRecyclerView: RecyclerView by lazyFindView<RecyclerView>(R.id.rv_base_list)
    private val mEmptyLayout: LinearLayout by lazyFindView<LinearLayout>(R.id.empty_layout)
    private val mFlContent: FrameLayout by lazyFindView<FrameLayout>(R.id.fl_content)

    private val mRefreshFooter: CustomClassicFoolter by lazyFindView<CustomClassicFoolter>(
        R.id.base_refresh_footer)
    val mRefreshLayout: SmartRefreshLayout by lazyFindView<SmartRefreshLayout>(R.id.base_refresh_layout)
    private val mFooterLayout: LinearLayout by lazyFindView<LinearLayout>(R.id.ll_footer_container)

    lateinit var mAdapter: BaseQuickAdapter<T, *>

    var pullEndView: View? = null

    val contentContainer: ViewGroup
        get() = mFlContent

    val footerContainerView: ViewGroup
        get() = mFooterLayout

    val listView: RecyclerView
        get() = mRecyclerView

    /**
     * Reading this property also makes the footer container visible.
     */
    val showFooterContainer: LinearLayout
        get() {
            mFooterLayout.visibility = View.VISIBLE
            return mFooterLayout
        }

    /**
     * 获取 item 间的间距样式，返回 null 时使用默认的间距样式
     * @return 不同的间距样式
     */
    open fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * 获取适配器 Adapter
     * @return 适配器
     */
    abstract fun createAdapter(): BaseQuickAdapter<T, *>

    /**
     * 空页面描述文字
     */
    protected open fun getEmptyTitle(): String = ""
    protected open fun getEmptyMessage(): String = ""

    protected open fun getEmptyViewMarginTop(): Int = 15

    protected open fun getEmptyViewMarginBottom(): Int = 120

    /**
     * 空页面图片样式,默认为列表空页面
     * @return 图片资源
     */
    protected open fun getEmptyImageRes(): Int = R.mipmap.ic_list_empty
    /**
     * 网格列数，小于 0 时使用线性列表
     *
     * @return 个数
     */
    open fun getSpanCount(): Int = -1
    open fun getItemSpacing(): Int = 0

    open fun getBackgroundColorRes(): Int = R.color.color_F8F8F8

    /**
     * 初始化自定义空布局
     */
    open fun getEmptyCustomView(): LinearLayout? = null

    protected open fun getEmptyClickListener(): ((() -> Unit)?) = null

    fun addFooterLayout(layoutId: Int) {
        mFooterLayout.visibility = View.VISIBLE
        layoutInflater.inflate(layoutId, footerContainerView, true)
    }

    /**
     * addView throws for a view that already has a parent, so the view is detached first.
     */
    fun addFooterLayoutView(view: View) {
        view.parent?.let {
            val viewGroup: ViewGroup = it as ViewGroup
            viewGroup.removeView(view)
        }

        mFooterLayout.visibility = View.VISIBLE
        mFooterLayout.addView(view)
    }

    override fun initData() {
        super.initData()

        // The adapter is created only here, and dealSuccess depends on it; bindToRecyclerView
        // connects the adapter to the list.
        mAdapter = createAdapter()
        mAdapter.bindToRecyclerView(mRecyclerView)

        // autoRefresh starts the header animation and calls onRefresh, so the first load takes the
        // same path as a manual pull.
        if (isAutoRefresh()) {
            mRefreshLayout.autoRefresh()
        }
    }

    // 渲染筛选布局
    @SuppressLint("RestrictedApi")
    protected fun inflateFilterView(@LayoutRes layoutId: Int) {
        (findCachedView(R.id.filter_view) as ViewStubCompat).setLayoutResource(layoutId)
        (findCachedView(R.id.filter_view) as ViewStubCompat).inflate()
    }


    /**
     * 初始化刷新监听
     */
    override fun initListener() {
        super.initListener()
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        super.initView()
        // Must run before initRefreshLayout and initRecyclerView, because every lazily found view
        // lives in this layout.
        inflateContent(R.layout.activity_base_refresh)
        initRefreshLayout()
        initRecyclerView()

        pullEndView =
            LayoutInflater.from(this).inflate(R.layout.ws_view_list_pull_end, null)
        mFlContent.setBackgroundColor(ContextCompat.getColor(this, getBackgroundColorRes()))
        (findCachedView(R.id.ivBack) as ImageView).setOnClickListener {
            finish()
        }
    }

    private fun initRecyclerView() {
        // Example: the default -1 gives a vertical linear list, while a span count of 2 gives a
        // two-column grid.
        if (getSpanCount() < 0) {
            val layoutManager =
                LinearLayoutManager(this)
            layoutManager.orientation = RecyclerView.VERTICAL
            mRecyclerView.setLayoutManager(layoutManager)
            var itemDecorationTmp = getItemDecoration()
            if (itemDecorationTmp == null) {
                // With no custom decoration, getItemSpacing is converted from dp to px; the
                // default of 0 still adds a SpaceItemDecoration with zero spacing.
                itemDecorationTmp =
                    SpaceItemDecoration(DimensUtils.dpToPx(this, getItemSpacing()))
            }
            mRecyclerView.addItemDecoration(itemDecorationTmp)
        } else {
            val gridLayoutManager =
                GridLayoutManager(this, getSpanCount())
            mRecyclerView.layoutManager = gridLayoutManager
            // In grid mode, getItemSpacing only decides whether to add spacing, and
            // GridSpacingDecoration always gets the fixed values 20 and 35.
            if (getItemSpacing() > 0) {
                mRecyclerView.addItemDecoration(
                    GridSpacingDecoration(
                        getSpanCount(), 20, 35))
            }
        }

        (mRecyclerView.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun initRefreshLayout() {
        // 设置是否开启下拉刷新功能
        mRefreshLayout.setEnableRefresh(isRefreshEnabled())
        // 设置是否开启上拉加载功能
        mRefreshLayout.setEnableLoadMore(isLoadMoreEnabled())

    }

    fun setRecyclerBackground(@ColorRes colorRes: Int) {
        mRecyclerView.setBackgroundResource(colorRes)
    }

    open fun isHeaderVisible(): Boolean = false

    open fun isAutoRefresh(): Boolean = true

    open fun isRefreshEnabled(): Boolean = true

    open fun isLoadMoreEnabled(): Boolean = true

    /**
     * 对刷新失败的处理
     */
    fun onRefreshError(msg: String, refreshState: RefreshState) {
        // A failed pull-down also turns load-more off, so the user cannot page a list that did not
        // refresh. dealSuccess turns it back on, and any other state only stops the load-more
        // animation.
        if (refreshState == RefreshState.PullDownToRefresh) {
            mRefreshLayout.finishRefresh()
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            mRefreshLayout.finishLoadMore()
        }
        safeToast(msg)
    }

    /**
     * 数据加载成功，对 recyclerview 等进行设置
     * @param dataList 数据列表泛型
     * @param refreshState 刷新的类型
     * @param num 与列表条目总数相等时，标记为没有更多数据
     * @param isLoadMore 为 false 时数据插入到列表头部
     */
    fun dealSuccess(
        dataList: List<T>?,
        refreshState: RefreshState,
        num: Int = -1,
        isLoadMore: Boolean = true,
    ) {
        // Turns load-more back on in case onRefreshError disabled it.
        mRefreshLayout.setEnableLoadMore(true)
        when (refreshState) {
            RefreshState.PullDownToRefresh -> mRefreshLayout.finishRefresh()
            RefreshState.PullUpToLoad -> mRefreshLayout.finishLoadMore()
            else -> {
                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadMore()
            }
        }

        // Non-empty pull-down data replaces the list. Non-empty data in any other state is
        // appended, or added at index 0 when isLoadMore is false. Empty or null data on a
        // pull-down shows the empty view and clears the adapter, while empty load-more data leaves
        // the list as it is.
        if (dataList?.isNotEmpty() == true) {
            if (refreshState == RefreshState.PullDownToRefresh) {
                showContentView()
                if (::mAdapter.isInitialized)
                    mAdapter.replaceData(dataList)
            } else if (::mAdapter.isInitialized) {
                if (isLoadMore) mAdapter.addData(dataList) else mAdapter.addData(0, dataList)
            }
        } else if (refreshState == RefreshState.PullDownToRefresh) {
            showEmptyView()
            mAdapter.setNewData(null)
        }

        // Example: with num=20, if the adapter holds 20 items after the update, no-more-data is
        // set and the no-more footer is installed. With the default num of -1 the sizes never
        // match, so load-more stays available.
        if (mAdapter.data != null) {
            mRefreshLayout.setNoMoreData(num == mAdapter.data.size)
            mRefreshLayout.setRefreshFooter(if (num == mAdapter.data.size) CustomRefreshNoMoreDataBottom(
                this) else CustomClassicFoolter(this))
        } else {
            mRefreshLayout.setNoMoreData(true)
            mRefreshLayout.setRefreshFooter(CustomRefreshNoMoreDataBottom(this))
        }

    }


    /**
     * 结束刷新和加载
     */
    fun finishRefreshing() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    /**
     * 显示没有数据时的布局
     * 默认使用内置布局
     */
    private fun showEmptyView() {
        // The empty view is rebuilt only when it is not on screen. isShown is also false while an
        // ancestor is hidden, so a rebuild can happen then too.
        if (!mEmptyLayout.isShown) {
            mEmptyLayout.visibility = View.VISIBLE
            mEmptyLayout.removeAllViews()
            val emptyCustomView = getEmptyCustomView()
            if (emptyCustomView != null) {
                mEmptyLayout.addView(emptyCustomView)
            } else {
                // With no custom view, the built-in view is built from the getEmpty* hooks and the
                // optional click callback.
                val view = EmptyLayoutView(this)
                view.showEmptyLayout(
                    getEmptyMessage(),
                    getEmptyImageRes(),
                    getEmptyViewMarginBottom(),
                    getEmptyViewMarginTop(),
                    getEmptyTitle(),
                    getEmptyClickListener()
                )
                mEmptyLayout.addView(view)
            }
        }
        if (mRecyclerView.isShown) {
            mRecyclerView.visibility = View.GONE
        }
    }

    private fun showContentView() {
        if (mEmptyLayout.isShown) {
            mEmptyLayout.visibility = View.GONE
        }
        if (!mRecyclerView.isShown) {
            mRecyclerView.visibility = View.VISIBLE
        }
    }


    /**
     * This map is separate from BaseActivity's private cache. Because both methods are overridden,
     * calls made through BaseActivity also use this map.
     */
    private var viewCache3: MutableMap<Int, View?> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache3.clear()
    }

    override fun findCachedView(id: Int): View? {
        return viewCache3[id] ?: let {
            val view: View? = findViewById(id)
            if (view != null) {
                viewCache3[id] = view
            }
            view
        }
    }

    fun <V : View> lazyFindView(
        id: Int
    ): kotlin.Lazy<V> {
        return kotlin.lazy {
            findViewById<V>(id)!!
        }
    }

    /**
     * Empty by default. Overrides should finish by calling dealSuccess, onRefreshError or
     * finishRefreshing, or the refresh animation keeps running.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun onRefresh(refreshLayout: RefreshLayout) {}
}
