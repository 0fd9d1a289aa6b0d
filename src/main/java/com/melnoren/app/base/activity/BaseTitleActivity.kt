/*
 * Wraps each subclass screen in a shared title-bar layout with a content container, and builds a
 * presenter through the subclass that it registers on the activity lifecycle. onCreate sets the
 * layout, captures the outer and content containers, then creates, registers and stores the
 * presenter; screen content then goes into the content container through inflateContent or
 * addView. Title-bar views are reached through findCachedView, whose id-keyed map is shared by
 * every setter until clearViewCache empties it. A single loading dialog is kept in a field, reused
 * across showLoading calls unless forceNew is passed, and dismissed in onDestroy.
 */
package com.melnoren.app.base.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import app.download.LoadingDialog
import app.download.ThrottledClickListener
import app.image2.DensityUtils
import app.router.NavigationHelper
import toast.ToastUtil
import com.melnoren.app.common.R
import com.melnoren.common_net.mvp.IView

/**
 * P is bounded by LifecycleObserver so the presenter from createPresenter can be added straight to
 * this activity's lifecycle.
 */
abstract class BaseTitleActivity<P : LifecycleObserver> : BaseActivity(), IView {

    var progressDialog: ProgressDialog? = null
    var loadingDialog: Dialog? = null

    /**
     * Both containers are assigned in onCreate; using getBasePageView, getRootView,
     * inflateContent, addView or clearRootView before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBasePageView: ViewGroup
    private lateinit var mRootView: ViewGroup
    /**
     * Reading presenter before setPresenter has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: P

    /**
     * Maps view ids to views already found; only non-null results are stored.
     */
    private val viewCache2 = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lookups below, and the non-null assertions throw if it
        // lacks base_container or layout_content.
        setContentView(R.layout.activity_base_title_layout)
        mBasePageView = findViewById<ViewGroup>(R.id.base_container)!!
        mRootView = findViewById<ViewGroup>(R.id.layout_content)!!
        val presenter = createPresenter()
        addLifecycleObserver(presenter)
        setPresenter(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing and dropping the reference here means a later showLoading on this instance
        // would build a new dialog.
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is routed to the back action; returning true reports it as handled.
        onBackPressed()
        return true
    }

    fun addLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    override fun removeLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.removeObserver(observer)
    }

    override fun initView() {
        super.initView()
        // The custom search layout is set up before the back icon, whose visibility comes from
        // isBackIconVisible and whose default click finishes the activity.
        setupCustomSearch()
        (findCachedView(R.id.image_back) as ImageView?)?.apply {
            visibility = if (isBackIconVisible()) View.VISIBLE else View.GONE
        }
        (findCachedView(R.id.image_back) as ImageView?)?.setOnClickListener {
            finish()
        }
    }

    open fun isBackIconVisible() = true

    open fun needsTitleBar(): Boolean = true

    private fun isActivityAlive(): Boolean {
        // Below API 17 the check returns true without looking at finishing or destroyed state;
        // from 17 up, alive means neither finishing nor destroyed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isFinishing && !isDestroyed
    }

    fun inflateContent(@LayoutRes resource: Int): View {
        // With a non-null root the layout is attached to mRootView and mRootView itself is
        // returned, not the inflated child.
        return View.inflate(this, resource, mRootView)
    }

    fun hideTitleBottomLine() {
        findCachedView(R.id.view_title_bottom_line)!!.visibility = View.GONE
    }

    fun hideAppBar() {
        findCachedView(R.id.app_bar)!!.visibility = View.GONE

    }

    fun showAppBar() {
        findCachedView(R.id.app_bar)!!.visibility = View.VISIBLE
    }

    /**
     * Messages are dropped silently once the activity is finishing or destroyed.
     */
    override fun safeToast(message: String) {
        if (isActivityAlive()) {
            ToastUtil.show(message)
        }
    }

    open fun isLoadingShowing(): Boolean {
        // While finishing this reports false even if the dialog is still on screen.
        if (isCurrentpageFinish()) {
            return false
        }
        loadingDialog?.let {
            if (it.isShowing) {
                return true
            }
        }
        return false
    }

    override fun showLoading(msg: String, forceNew: Boolean) {
        // When a dialog is already showing, msg and forceNew are ignored; for example, show "A",
        // hide, then show "B" without forceNew redisplays the dialog built with "A".
        if (isCurrentpageFinish() || isLoadingShowing()) {
            return
        }
        if (loadingDialog == null || forceNew) {
            loadingDialog = LoadingDialog(this, msg)
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        // Because isLoadingShowing is false while finishing, a visible dialog is not dismissed
        // here in that state; onDestroy dismisses it.
        if (isLoadingShowing().not()) {
            return
        }
        loadingDialog?.dismiss() ?: Unit
    }

    open fun isCurrentpageFinish(): Boolean {
        return isFinishing
    }


    abstract fun createPresenter(): P

    fun getBasePageView(): ViewGroup = mBasePageView

    fun getRootView(): ViewGroup = mRootView

    val presenter: P get() = mPresenter

    fun setPresenter(presenter: P) {
        mPresenter = presenter
    }

    override fun toLogin() {
        // NEW_TASK together with CLEAR_TASK starts the login route in a fresh task with the
        // existing task's activities removed, and this activity then finishes.
        NavigationHelper.navigateWithFlags(this, "/app/LoginActivity", android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
        finish()
    }

    fun safeToastRes(resId: Int) {
        safeToast(
            resources.getString(resId)
        )
    }

    fun clearRootView() {
        mRootView.removeAllViews()
    }

    /**
     * Needed after views are removed or replaced, since the cache would otherwise keep returning
     * the detached instances.
     */
    override fun clearViewCache() {
        viewCache2.clear()

    }

    // Looks the view up once and keeps it in the cache for later calls
    override fun findCachedView(id: Int): View? {
        var view = viewCache2[id]
        if (view == null) {
            // A missing id is not cached, so it is looked up again on every call.
            view = findViewById<View>(id) ?: return null
            viewCache2[id] = view
        }
        return view
    }

    /**
     * Passing null clears the click handler, including the finish handler set in initView.
     */
    fun setBackIcon(@DrawableRes resId: Int, listener: ThrottledClickListener? = null) {
        (findCachedView(R.id.image_back) as ImageView?)?.setImageResource(resId)
        (findCachedView(R.id.image_back) as ImageView?)?.setOnClickListener(listener)
    }

    fun setCustomBackCallBack(listener: ThrottledClickListener? = null) {
        (findCachedView(R.id.image_back) as ImageView?)?.setOnClickListener(listener)
    }


    fun setupCustomSearch() {
        // A null layout resource skips the whole setup; otherwise the centre title is hidden and
        // the custom layout is inflated into custom_search_layout, which must contain
        // tvRightTextView or the cast throws.
        val layoutId = getCustomSearchLayoutRes() ?: return
        val tvCarSourceTitle = findCachedView(R.id.tv_car_source_title) as TextView
        tvCarSourceTitle.visibility = View.GONE
        val customContainer = findCachedView(R.id.custom_search_layout) as LinearLayout
        val customView = layoutInflater.inflate(layoutId, customContainer, true)
        customContainer.visibility = View.VISIBLE
        val tvRight = customView.findViewById<View>(R.id.tvRightTextView) as TextView
        // A null or empty right text hides the view, but the text, size and listener are still
        // applied.
        tvRight.visibility = if (getRightText().isNullOrEmpty()) View.GONE else View.VISIBLE
        tvRight.text = getRightText()
        // The default of 14 is read by TextView.setTextSize(float) as sp.
        tvRight.textSize = getRightTextSize()
        tvRight.setOnClickListener(getRightClickListener())

        val colorResId = getRightTextColor()
        // The colour is applied only when the hook returns a resource id.
        if (colorResId != null) {
            tvRight.setTextColor(resources.getColor(colorResId))
        }
    }

    open fun getRightTextSize(): Float = 14f

    open fun getRightText(): String? = null
    open fun getRightTextColor(): Int? = null
    open fun getRightClickListener(): ThrottledClickListener? = null

    // 允许自定义
    open fun getCustomSearchLayoutRes(): Int? = null


    /**
     * 右择文字
     */
    fun setRightTitle(title: String, listener: ThrottledClickListener? = null) {
        (findCachedView(R.id.tv_right) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.tv_right) as TextView).text = title
        (findCachedView(R.id.tv_right) as TextView).setOnClickListener(listener)
    }

    /**
     * 带有图片和文字
     */
    fun setRightTitleAndDrawableRight(title: String, @DrawableRes resId: Int = R.mipmap.ic_down_arrow_gray, listener: ThrottledClickListener? = null) {
        (findCachedView(R.id.tv_right) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.tv_right) as TextView).text = title
        val drawableRight = ContextCompat.getDrawable(this, resId)
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size; the 5dp padding is converted to pixels for the current density.
        drawableRight?.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
        (findCachedView(R.id.tv_right) as TextView).setCompoundDrawables(null, null, drawableRight, null)
        (findCachedView(R.id.tv_right) as TextView).compoundDrawablePadding = DensityUtils.dp2px(this, 5f)
        (findCachedView(R.id.tv_right) as TextView).setOnClickListener(listener)
    }


    fun setRightTitleClick(listener: ThrottledClickListener? = null) {
        // A null listener leaves the current handler in place, unlike setRightTitle, which clears
        // it.
        if (listener != null) {

            (findCachedView(R.id.tv_right) as TextView).setOnClickListener(listener)
        }
    }

    fun setRightTitleColor(@ColorRes resId: Int) {
        (findCachedView(R.id.tv_right) as TextView).setTextColor(ContextCompat.getColor(this, resId))
    }

    fun setCenterTitle(title: String) {
        (findCachedView(R.id.tv_car_source_title) as TextView).text = title
    }

    fun setCenterTitleColor(@ColorRes resId: Int) {
        (findCachedView(R.id.tv_car_source_title) as TextView).setTextColor(ContextCompat.getColor(this, resId))
    }


    /**
     * Makes the right-side icon visible with the given handler; the icon defaults to
     * title_icon_search.
     */
    fun showRightImageView(clickListener: ThrottledClickListener, @DrawableRes searchIconResId: Int = R.mipmap.title_icon_search) {
        (findCachedView(R.id.image_search) as ImageView).visibility = View.VISIBLE
        (findCachedView(R.id.image_search) as ImageView).setOnClickListener(clickListener)
        (findCachedView(R.id.image_search) as ImageView).setImageResource(searchIconResId)
    }

    fun addView(view: View) {
        // Appends after any children already in the content container.
        mRootView.addView(view)
    }
}
