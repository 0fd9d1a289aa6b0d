/*
 * Gathers view helpers: function forms of the dp-to-pixel conversion, a click listener that drops
 * rapid repeats, and showToast overloads that call CustomToast only when a context can be reached.
 */
package app.util

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import toast.CustomToast

/** dp 转 Px，扩展函数写法 */
fun Float.dpToPx(): Float = dp

fun Int.dpToPxInt(): Int = dpInt

//防止连续重复点击
inline fun View.setOnSafeClickListener(crossinline block: (View) -> Unit) {
    // Each listener captures its own timestamp, and the first click always passes because the
    // current time minus 0 exceeds 500. Taps at 0, 300 and 600 ms run the block at 0 and 600 only,
    // since an ignored tap leaves the timestamp unchanged.
    var lastClickTime = 0L
    setOnClickListener {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClickTime > 500) {
            lastClickTime = nowTime
            block(this)
        }
    }
}

fun showToast(activity: Activity?,
              @DrawableRes resId: Int = -1,
              message: String, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
    if (activity != null) {
        // resId defaults to -1 and is forwarded unchanged, and a null activity shows nothing.
        CustomToast.show(activity, resId, message, duration, gravity)
    }
}

fun showToast(view: View?, @DrawableRes resId: Int = -1, message: String, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
    if (view != null && view.context != null) {
        CustomToast.show(view.context, resId, message, duration, gravity)
    }
}

fun showToast(fragment: Fragment?, @DrawableRes resId: Int = -1, message: String, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
    if (fragment != null) {
        // A fragment that is not attached to an activity silently gets no toast.
        fragment.activity?.let { CustomToast.show(it, resId, message, duration, gravity) }
    }
}
