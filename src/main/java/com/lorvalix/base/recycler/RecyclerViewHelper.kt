/*
 * Tracks paging for a RecyclerView driven by a SnapHelper. When scrolling goes idle, it asks the
 * snap helper for the snapped view, turns it into an adapter position, and reports that position
 * once per change. While scrolling, it adds up horizontal dx and reports the end when the sum
 * exactly equals the width of the last item, if that item is laid out.
 */
package com.lorvalix.base.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 *  滚动帮助类
 */
class RecyclerViewHelper(
    val snapHelper: SnapHelper,
    val pageChangeListener: OnPageChangeListener? = null
) :
    RecyclerView.OnScrollListener() {
    //页面切换回调接口
    interface OnPageChangeListener {
        fun onPageSelected(position: Int) //页卡切换后调用
        fun onPageEnd()//最后一页
    }

    //判断水平滚动是否结束
    private var setNestedScrollingEnabled = false
    //水平滚动偏移量
    var scrollDis = 0
    //上一次的指示器位置
    private var lastPosition = -1

    //滚动状态回调
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Without a snapped view or a layout manager, position stays 0 and page 0 is what gets
        // compared and reported.
        val view = snapHelper.findSnapView(recyclerView.layoutManager)
        var position = 0
        val manager = recyclerView.layoutManager
        if (view != null && manager != null) {
            position = manager.getPosition(view)
        }
        // Only the idle state resets the summed distance and can call onPageSelected. lastPosition
        // starts at -1, so the first settled page is reported.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollDis = 0  //水平滚动距离清空
            if (lastPosition != position) {
                lastPosition = position
                pageChangeListener?.onPageSelected(position)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        //累加每次滚动偏差量
        scrollDis += dx
        val manager = recyclerView.layoutManager

        //当前偏移量等于最后一项的宽度
        if (manager?.findViewByPosition(manager.itemCount - 1)?.width == scrollDis) {
            pageChangeListener?.onPageEnd()
        }
    }

}
