/*
 * Reads the current display size in pixels from the resources of the application held by Utils.
 */
package app.image

import com.blankj.utilcode.util.Utils

object ScreenUtils {
    fun getScreenWidth(): Int {
        return Utils.getApp().resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Utils.getApp().resources.displayMetrics.heightPixels
    }
}
