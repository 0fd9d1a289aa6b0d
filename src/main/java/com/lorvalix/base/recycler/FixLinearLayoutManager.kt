/*
 * Makes smooth scrolling run through a custom scroller. smoothScrollToPosition builds an inner
 * LinearSmoothScroller tied to this manager, sets its target position and starts it. The scroller
 * lines horizontal targets up with the start edge and uses a fixed time per pixel scaled by screen
 * density. It takes the scroll direction from the outer manager's computeScrollVectorForPosition.
 */
package com.lorvalix.base.recycler

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 *  滑动线性适配器LinearLayout滑动快速
 */
class FixLinearLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    private var anchorPosition = 0

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        // With no RecyclerView or no context, no scroller is built and the call does nothing. The
        // state argument is never read.
        recyclerView?.let {
            val context = it.context
            context?.let {
                val smoothScroller = FixSmoothScroller(it)
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
    }

    @SuppressLint("WrongConstant")
    internal inner class FixSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            // A horizontal target stops with its start edge on the list's start edge.
            return SNAP_TO_START
        }

        //将FixLinearLayoutManager传递进来以获取：computeScrollVectorForPosition方法
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return this@FixLinearLayoutManager
                .computeScrollVectorForPosition(targetPosition)
        }

        //修改滚动速率
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This is milliseconds per pixel. At densityDpi 480 it gives 150 / 480 ≈ 0.31 ms, so
            // 1000 px take about 312 ms. A higher dpi means less time per pixel.
            return 150f / displayMetrics.densityDpi
        }
    }
}
