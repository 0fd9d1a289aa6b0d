/*
 * Forwards a click to onThrottledClick only if more than throttleInterval milliseconds have passed
 * since the last forwarded click; lastClickTime starts at 0, so the first click always gets
 * through.
 */
package app.download

import android.view.View
import java.util.Calendar

abstract class ThrottledClickListener(var throttleInterval:Int=500):View.OnClickListener {

    private var lastClickTime:Long=0

    override fun onClick(v: View) {
        val nowTime:Long= Calendar.getInstance().getTimeInMillis()
        if (nowTime - lastClickTime > throttleInterval){
            lastClickTime = nowTime;
             onThrottledClick(v)
        }
    }
    abstract fun onThrottledClick(v: View?)

}
