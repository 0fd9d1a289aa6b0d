/*
 * Sets up the status and navigation bars with ImmersionBar when the activity is created. If a
 * subclass opts in, it also registers the activity with the default EventBus for its whole
 * lifetime. After creation, onPostCreate runs the subclass hooks initParams, initView, initData
 * and initListener, in that order. findCachedView keeps each found view in a map by id until
 * clearViewCache is called. setTouchDelegate enlarges a view's tappable area on its parent, and
 * posts that work so the view has been laid out first.
 */
package com.melnoren.app.base.activity

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.TouchDelegate
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import app.image2.DensityUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {
    private var viewCache: MutableMap<Int, View?> = LinkedHashMap()
    val simpleName = this.javaClass.simpleName

    open fun isImmersionEnabled(): Boolean = true

    open fun isStatusBarDark(): Boolean = false

    open fun isEventBusEnabled(): Boolean = false

    open fun isCustomEnabled(): Boolean = true

    open fun initParams(savedInstanceState: Bundle?) {}
    open fun initView() {}
    open fun initData() {}
    open fun initListener() {}

    open fun initImmersionBar() {
        // fitsSystemWindows is on unless isStatusBarDark returns true, and dark status-bar text
        // follows isImmersionEnabled, so overriding either hook changes this call.
        ImmersionBar.with(this).keyboardEnable(true).fitsSystemWindows(!isStatusBarDark()).statusBarDarkFont(isImmersionEnabled(), 0.2f).navigationBarDarkIcon(false, 0.2f).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initImmersionBar()

        Log.e("TAG", this.javaClass.name)

        // onDestroy unregisters under the same flag, so an override should return the same value
        // every time or registration and removal will not match.
        if (isEventBusEnabled())
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isEventBusEnabled())
            EventBus.getDefault().unregister(this)
    }

    /**
     * These hooks run after the whole onCreate chain, including a subclass's setContentView, so
     * initView can already look up views.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        initParams(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        // A lookup that finds nothing is not stored, so a later call tries findViewById again; a
        // stored view stays in the map even if it leaves the layout, until clearViewCache.
        return viewCache[id] ?: let {
            val view: View? = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
            view
        }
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
        // Posting waits for the current layout pass, so getHitRect reads the view's real bounds
        // instead of an empty rect.
        view.post {
            applyTouchDelegate(view, this, top, bottom, left, right)
        }
    }

    companion object {
        private fun applyTouchDelegate(
            view: View,
            activity: BaseActivity,
            top: Float?,
            bottom: Float?,
            left: Float?,
            right: Float?,
        ) {
            // Example: a view whose hit rect is (100,100)-(140,140), with 10dp on every side at
            // density 2, becomes (80,80)-(160,160). A null side counts as 0.
            val rect = Rect()
            view.getHitRect(rect)
            rect.top -= DensityUtils.dpToPx(activity, top ?: 0f)
            rect.bottom += DensityUtils.dpToPx(activity, bottom ?: 0f)
            rect.left -= DensityUtils.dpToPx(activity, left ?: 0f)
            rect.right += DensityUtils.dpToPx(activity, right ?: 0f)
            val touchDelegate = TouchDelegate(rect, view)
            // A parent holds only one TouchDelegate, so enlarging a second child of the same
            // parent replaces the first one.
            if (view.parent is View) {
                (view.parent as View).touchDelegate = touchDelegate
            }
        }
    }

}
