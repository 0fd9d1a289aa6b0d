/*
 * Provides an abstract fragment base that inflates one shared title-bar layout and lets subclasses
 * fill the content area and tune the bar through overridable hooks. onCreate may register with
 * EventBus, then creates the presenter and registers it as a lifecycle observer. onViewCreated
 * then runs initData, setupViews, initListeners and loadData in that order. Views are looked up
 * through an id-keyed cache that is emptied in onDestroyView. One loading dialog is shared by
 * showLoading and hideLoading and dismissed in onDestroy.
 */
package com.melnoren.app.base.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver

import com.melnoren.app.common.R
import com.melnoren.common_net.mvp.IView

import app.router.NavigationHelper
import app.download.LoadingDialog
import app.download.ThrottledClickListener
import app.image2.DensityUtils

import org.greenrobot.eventbus.EventBus

/**
 *  Description: 带统一标题栏的Fragment基类
 *  Note: 支持自定义标题栏、灵活的UI配置
 */
abstract class BaseTitleFragment<P : LifecycleObserver> : BaseWrapFragment(), IView {

    /**
     * Assigned in onCreate after the presenter is added as a lifecycle observer; reading it
     * earlier throws, which isPresenterInitialized lets callers check first.
     */
    lateinit var presenter: P
    /**
     * Content container found in setupViews; addLayout, addRootView and clearRootView silently do
     * nothing until it is set.
     */
    lateinit var rootView: ViewGroup
    lateinit var basePageView: ViewGroup

    /**
     * Belongs to the fragment instance, not its view, so onFirstResume fires once even if the view
     * is destroyed and recreated.
     */
    private var hasResumed = false
    private var loadingDialog: Dialog? = null

    // ---------------------- View 缓存机制 ----------------------
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 获取或缓存视图
     */
    protected fun <T : View> findCachedView(id: Int): T? {
        // A lookup is stored only when it succeeds; with no view or an absent id, null is returned
        // and nothing is cached, so a later call tries again.
        if (!viewCache.containsKey(id)) {
            viewCache[id] = view?.findViewById<View>(id) ?: return null
        }
        return viewCache[id] as? T
    }

    /**
     * 清除缓存（在onDestroyView中调用）
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    // ---------------------- 生命周期管理 ----------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useEventBus()) {
            // onDestroy unregisters under the same useEventBus check, so the hook must return the
            // same value both times.
            EventBus.getDefault().register(this)
        }
        val observer = createPresenter()
        addLifecycleObserver(observer)
        presenter = observer
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 统一使用基础布局，通过配置控制标题栏内容
        return inflater.inflate(R.layout.fragment_base_title, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: initData runs before setupViews, so rootView and the title views aren't
        // set up there, while initListeners and loadData run after and can use them.
        super.onViewCreated(view, savedInstanceState)

        // 初始化数据
        initData(savedInstanceState)

        // 初始化视图
        setupViews(view, savedInstanceState)

        // 初始化监听器
        initListeners()

        // 加载数据
        loadData()
    }

    /**
     * 初始化视图
     */
    open fun setupViews(view: View, savedInstanceState: Bundle?) {
        // 设置内容布局容器
        basePageView = findCachedView<RelativeLayout>(R.id.base_container)!!
        // Both lookups use !!, so the base layout must contain base_container and root_content or
        // setup throws.
        rootView = findCachedView<LinearLayout>(R.id.root_content)!!

        // 设置标题栏
        findCachedView<View>(R.id.app_bar)?.visibility =
            if (shouldShowAppBar()) View.VISIBLE else View.GONE

        // 设置自定义标题栏
        setupCustomTitle()

        // 初始化返回按钮
        findCachedView<ImageView>(R.id.ivBack)!!.visibility =
            if (shouldShowBackButton()) View.VISIBLE else View.GONE
        // By default back finishes the hosting activity; setBackClickListener replaces this
        // listener.
        findCachedView<ImageView>(R.id.ivBack)?.setOnClickListener { onBackClick(it) }
    }

    /**
     * 初始化数据
     */
    open fun initData(savedInstanceState: Bundle?) {
        // 初始化数据
    }

    /**
     * 初始化监听器
     */
    open fun initListeners() {
        // 初始化监听器
    }

    /**
     * 加载数据
     */
    open fun loadData() {
        // 加载数据
    }

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    // ---------------------- 标题栏设置 ----------------------

    /**
     * 设置自定义标题
     */
    private fun setupCustomTitle() {
        // Without a custom layout the default title stays, and custom_search_layout keeps whatever
        // visibility the base layout gives it.
        val customLayoutRes = getCustomTitleLayout() ?: return

        // 隐藏默认标题
        val tvTitle = findCachedView<TextView>(R.id.tvTitle)
        tvTitle?.visibility = View.GONE
        // 创建自定义标题视图
        val customTitleView = layoutInflater.inflate(
            customLayoutRes,
            findCachedView<LinearLayout>(R.id.custom_search_layout),
            true
        )
        val customSearchLayout = findCachedView<LinearLayout>(R.id.custom_search_layout)
        customSearchLayout?.visibility = View.VISIBLE
        // With attachToRoot true, inflate returns the parent, so customTitleView is
        // custom_search_layout itself and these lookups search the custom content inflated into
        // it.
        customTitleView.findViewById<TextView>(R.id.tvRightTextView)
            ?.let { tv ->
                val rightText = getRightText()
                // A null or empty right text gives GONE; "Save" gives VISIBLE.
                tv.visibility =
                    if (rightText.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        // These settings target tvRightTextView in the custom layout, a different id from
        // tvRightView used by setRightText and getRightTextView.
        customTitleView.findViewById<TextView>(R.id.tvRightTextView)?.text = getRightText()
        // The one-argument setTextSize uses scaled pixels, so the default 14f means 14sp.
        customTitleView.findViewById<TextView>(R.id.tvRightTextView)
            ?.setTextSize(getTitleTextSize())
        // getRightTextColor must return a resolved color value, not a resource id, because it goes
        // straight to setTextColor.
        getRightTextColor()?.let { color ->
            customTitleView.findViewById<TextView>(R.id.tvRightTextView)
                ?.setTextColor(color)
        }
    }

    open fun getTitleTextSize(): Float = 14f

    /**
     * 获取右侧文字
     */
    open fun getRightText(): String? = null

    /**
     * 获取右侧文字颜色
     */
    open fun getRightTextColor(): Int? = null

    /**
     * 获取自定义标题布局（子类重写）
     */
    open fun getCustomTitleLayout(): Int? = null

    /**
     * 是否显示返回按钮
     */
    open fun shouldShowBackButton(): Boolean = true

    /**
     * 是否显示AppBar
     */
    open fun shouldShowAppBar(): Boolean = true

    /**
     * 是否使用EventBus
     */
    open fun useEventBus(): Boolean = false

    // ---------------------- 其他功能 ----------------------

    fun isPresenterInitialized(): Boolean = ::presenter.isInitialized

    override fun removeLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.removeObserver(observer)
    }

    fun addLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    override fun toLogin() {
        // NEW_TASK with CLEAR_TASK starts login in a fresh task, clearing the existing activities;
        // the current activity is also finished explicitly.
        NavigationHelper.navigateWithFlags(
            requireContext(),
            "/app/LoginActivity",
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        requireActivity().finish()
    }

    /**
     * Relies on the host activity implementing IView; when detached, activity is null and the
     * message is dropped.
     */
    override fun safeToast(message: String) {
        (activity as IView?)?.safeToast(message)
    }

    override fun showLoading(msg: String, isForce: Boolean) {
        // Nothing happens while the activity is finishing or a dialog is already showing, so
        // repeated calls don't stack dialogs.
        if (!isActivityFinished() && !isLoadingShowing()) {
            // An existing dialog is reused unless isForce is set: showLoading("A", false),
            // hideLoading, then showLoading("B", false) shows the dialog built with A, and B is
            // not passed to it; with isForce true a new dialog is built with B.
            if (loadingDialog == null || isForce) {
                loadingDialog = LoadingDialog(activity, msg)
            }
            loadingDialog?.show()
        }
    }

    open fun isActivityFinished(): Boolean {
        // The null check comes first because requireActivity throws when the fragment is detached.
        return activity == null || requireActivity().isFinishing
    }

    open fun isLoadingShowing(): Boolean {
        return !isActivityFinished() && loadingDialog != null && loadingDialog!!.isShowing
    }

    override fun hideLoading() {
        if (!isLoadingShowing()) return
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        // Dropping the reference after dismissing means a later showLoading builds a new dialog.
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first onResume of this instance calls onFirstResume; later resumes, such as
        // returning from another activity, skip it.
        if (!hasResumed) {
            onFirstResume()
            hasResumed = true
        }
    }

    open fun onFirstResume() {
        // 第一次可见时执行的操作
    }

    abstract fun createPresenter(): P

    override fun onDestroyView() {
        super.onDestroyView()
        // Without clearing, lookups after a new onCreateView could return views from the destroyed
        // hierarchy.
        clearViewCache()
    }

    /**
     * 获取右侧文字视图
     */
    fun getRightTextView(): TextView = findCachedView<TextView>(R.id.tvRightView)!!

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        findCachedView<TextView>(R.id.tvTitle)?.text = title
    }

    /**
     * 设置标题颜色
     */
    fun setTitleColor(@ColorRes color: Int) {
        // Takes a color resource id and resolves it against the current context.
        findCachedView<TextView>(R.id.tvTitle)?.setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    /**
     * 设置右侧文字
     */
    fun setRightText(text: String) {
        findCachedView<TextView>(R.id.tvRightView)?.apply {
            visibility = View.VISIBLE
            this.text = text
        }
    }

    /**
     * 设置右侧文字颜色
     */
    fun setRightTextColor(@ColorRes color: Int) {
        // Also expects a color resource id, resolved through resources.getColor.
        findCachedView<TextView>(R.id.tvRightView)?.setTextColor(resources.getColor(color))
    }

    /**
     * 设置右侧图标
     */
    fun setRightImage(res: Int, onClick: (() -> Unit)? = null) {
        findCachedView<ImageView>(R.id.ivRightImage)?.apply {
            visibility = View.VISIBLE
            setImageResource(res)
        }
        // Each call installs a new listener; a null onClick leaves the icon clickable but clicks
        // do nothing.
        findCachedView<ImageView>(R.id.ivRightImage)?.setOnClickListener(FunctionClickListener(onClick))
    }

    // 辅助点击监听器
    class FunctionClickListener(private val onClick: (() -> Unit)?) : ThrottledClickListener() {
        /**
         * The lambda is optional, so a null one makes this a no-op.
         */
        override fun onThrottledClick(v: View?) {
            onClick?.invoke()
        }
    }

    /**
     * Replaces any listener on tvRightView; passing null clears it.
     */
    fun setRightViewClickListener(listener: ThrottledClickListener?) {
        findCachedView<TextView>(R.id.tvRightView)?.apply {
            setOnClickListener(listener)
        }
    }

    /**
     * 设置返回按钮背景
     */
    fun setBackButtonBackground(@DrawableRes drawable: Int) {
        findCachedView<ImageView>(R.id.ivBack)?.apply {
            setBackgroundResource(drawable)
        }
    }

    /**
     * Replaces the finish-on-click listener set in setupViews.
     */
    fun setBackClickListener(listener: ThrottledClickListener?) {
        findCachedView<ImageView>(R.id.ivBack)?.apply {
            setOnClickListener(listener)
        }
    }

    fun showTitle() {
        findCachedView<TextView>(R.id.tvTitle)?.visibility = View.VISIBLE
    }

    fun hideTitle() {
        findCachedView<TextView>(R.id.tvTitle)?.visibility = View.GONE
    }
    fun showSearchLayout() {
        showAppBar()
        // The title is hidden so the custom search layout takes its place in the bar.
        findCachedView<TextView>(R.id.tvTitle)?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            }
        }
        findCachedView<LinearLayout>(R.id.custom_search_layout)?.visibility = View.VISIBLE
    }

    fun hideAppBar() {
        findCachedView<View>(R.id.app_bar)?.visibility = View.GONE
    }

    fun hideTitleBottomLine() {
        findCachedView<View>(R.id.view_title_bottom_line)?.visibility = View.GONE
    }

    fun showAppBar() {
        findCachedView<View>(R.id.app_bar)?.visibility = View.VISIBLE
    }

    /**
     * 添加布局到根视图
     * @param layoutResId 布局资源ID
     */
    fun addLayout(@LayoutRes layoutResId: Int) {
        if (::rootView.isInitialized) {
            // View.inflate with a parent attaches the new layout to rootView after any existing
            // children.
            View.inflate(requireContext(), layoutResId, rootView)
        }
    }

    /**
     * 添加视图到根视图
     * @param view 要添加的视图
     */
    fun addRootView(view: View) {
        if (::rootView.isInitialized) {
            rootView.addView(view)
        }
    }

    /**
     * 清空根视图
     */
    fun clearRootView() {
        if (::rootView.isInitialized) {
            // Removes everything in root_content, including layouts added through addLayout and
            // addRootView.
            rootView.removeAllViews()
        }
    }

}
