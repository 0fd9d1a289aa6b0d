/*
 * Links a presenter, a loading dialog and a one-time lazy load to the fragment lifecycle. onCreate
 * registers with EventBus if the subclass opts in, then builds the presenter with createPresenter
 * and adds it as a lifecycle observer. onViewCreated runs initParams, initData, initListener and
 * initView, in that order. The first onResume calls lazyLoad a single time. showLoading and
 * hideLoading reuse one dialog, which onDestroy dismisses, and toLogin starts the login route in a
 * cleared task.
 */
package com.melnoren.app.base.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.TouchDelegate
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.melnoren.common_net.mvp.IView
import app.image2.DensityUtils
import org.greenrobot.eventbus.EventBus
import app.router.NavigationHelper
import app.download.LoadingDialog

abstract class BaseFragment<P : LifecycleObserver> : Fragment(), IView {
    private var loadingDialog: Dialog? = null
    /**
     * Set after the first lazyLoad and never reset, so lazyLoad runs at most once for each
     * fragment instance, even when its view is rebuilt.
     */
    private var hasLoaded: Boolean = false
    private var viewCache: MutableMap<Int, View?> = LinkedHashMap()

    abstract fun createPresenter(): P
    lateinit var mPresenter: P
    fun addLifecycleObserver(lifecycleObserver: LifecycleObserver) {
        lifecycle.addObserver(lifecycleObserver)
    }

    open fun isEventBusEnabled(): Boolean = false
    /**
     * Reading the lateinit mPresenter before onCreate assigns it throws, so callers can check this
     * first.
     */
    fun hasPresenter(): Boolean = ::mPresenter.isInitialized
    open fun initParams(savedInstanceState: Bundle?) {}
    open fun initView() {}
    open fun initListener() {}
    open fun initData(view: View, savedInstanceState: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()

        // Cached views belong to the view hierarchy just destroyed, and clearing them stops a
        // rebuilt view from getting stale references.
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        return viewCache[id] ?: let {
            // Returns null without storing anything when the fragment has no view yet or the id is
            // not found.
            val view: View? = getView()?.findViewById<View?>(id)?.also { viewCache[id] = it }
            view
        }
    }

    open fun lazyLoad() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this)
        }

        // Registering the presenter on the fragment's lifecycle lets it receive lifecycle events
        // until removeLifecycleObserver takes it off.
        val presenter = createPresenter()
        addLifecycleObserver(presenter)
        mPresenter = presenter
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            lazyLoad()
            hasLoaded = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }

        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initParams(savedInstanceState)
        initData(view, savedInstanceState)
        initListener()
        // initView runs last here, after initListener, whereas BaseActivity runs it second.
        initView()
    }

    /**
     * Nothing happens while the activity is gone or a dialog is already showing. Without force, an
     * existing dialog is shown again with its first message, and a new msg is ignored.
     */
    override fun showLoading(msg: String, force: Boolean) {
        if (isActivityInvalid) {
            return
        }

        if (isLoadingShowing()) {
            return
        }

        if (loadingDialog == null || force) {
            loadingDialog = LoadingDialog(activity, msg)
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        if (!isLoadingShowing()) {
            return
        }
        loadingDialog?.dismiss()
    }

    override fun toLogin() {
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before login opens;
        // finishing the host activity closes this screen as well.
        NavigationHelper.navigateWithFlags(requireContext(), "/app/LoginActivity", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        requireActivity().finish()
    }

    override fun removeLifecycleObserver(lifecycleObserver: LifecycleObserver) {
        lifecycle.removeObserver(lifecycleObserver)
    }

    protected open val isActivityInvalid: Boolean
        get() = activity == null || requireActivity().isFinishing

    open fun isLoadingShowing(): Boolean {
        return if (isActivityInvalid || loadingDialog == null) {
            // False while the activity is invalid, even if a dialog object still exists.
            false
        } else loadingDialog != null && loadingDialog!!.isShowing
    }

    /**
     * The toast goes to the host activity as an IView, and nothing happens while the fragment has
     * no activity.
     */
    override fun safeToast(message: String) {
        (activity as IView?)?.safeToast(message)
    }

    /**
     * 扩展点击区域
     * @param view
     * @param left
     * @param right
     * @param top
     * @param bottom
     */

    fun setTouchDelegate(
        view: View,
        left: Float? = 0f,
        right: Float? = 0f,
        top: Float? = 0f,
        bottom: Float? = 0f,
    ) {
        // The posted block calls requireContext, so the fragment must still be attached when it
        // runs.
        view.post {
            applyTouchDelegate(view, this, top, bottom, left, right)
        }
    }

    companion object {
        private fun applyTouchDelegate(
            view: View,
            fragment: BaseFragment<*>,
            top: Float?,
            bottom: Float?,
            left: Float?,
            right: Float?,
        ) {
            // Works the same way as BaseActivity's version, but converts dp with the fragment's
            // context.
            val rect = Rect()
            view.getHitRect(rect)
            rect.top -= DensityUtils.dpToPx(fragment.requireContext(), top ?: 0f)
            rect.bottom += DensityUtils.dpToPx(fragment.requireContext(), bottom ?: 0f)
            rect.left -= DensityUtils.dpToPx(fragment.requireContext(), left ?: 0f)
            rect.right += DensityUtils.dpToPx(fragment.requireContext(), right ?: 0f)
            val touchDelegate = TouchDelegate(rect, view)
            if (view.parent is View) {
                (view.parent as View).touchDelegate = touchDelegate
            }
        }
    }
}
