/*
 * Exercises the paging logic of BaseRefreshActivity through a minimal list screen with a default
 * presenter, a grid adapter and auto refresh off, so nothing loads until a test calls dealSuccess
 * or onRefreshError itself. Tests feed pages of plain strings with a refresh state and a total
 * count, then read the adapter data, the refresh footer, the empty view and the load-more flag.
 */
package com.melnoren.app.base.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoren.app.R
import com.melnoren.app.base.adapter.CommonGridFilterAdapter
import com.melnoren.app.common_widget.CustomClassicFoolter
import com.melnoren.app.common_widget.CustomRefreshNoMoreDataBottom
import com.melnoren.app.common_widget.EmptyLayoutView
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** The paging rules of the list screens' base (BaseRefreshActivity.dealSuccess / onRefreshError). */
@RunWith(RobolectricTestRunner::class)
class PagingRulesTest {

    /** A list screen as the app's own list screens build one on the base. */
    class ListScreen : BaseRefreshActivity<String, BasePresenter<IView>>() {
        override fun createPresenter() = BasePresenter<IView>(this)
        override fun createAdapter(): BaseQuickAdapter<String, *> = CommonGridFilterAdapter()
        /**
         * With auto refresh off, setup leaves the list empty so each test supplies the first data
         * itself.
         */
        override fun isAutoRefresh() = false
    }

    /**
     * Builds size labels numbered from from; page(20, 5) gives car 20 up to car 24.
     */
    private fun page(from: Int, size: Int) = (from until from + size).map { "car $it" }

    /**
     * Reads the refresh layout's private mEnableLoadMore field by reflection, so a rename of that
     * field in the library breaks this helper.
     */
    private fun loadMoreOn(screen: ListScreen): Boolean =
        ReflectionHelpers.getField(screen.mRefreshLayout, "mEnableLoadMore")

    private fun open() = Robolectric.buildActivity(ListScreen::class.java).setup().visible().get()

    @Test
    fun firstPageReplacesLaterPagesAppendAndAShortPageEndsLoadMore() {
        val screen = open()
        // A pull-down page replaces the list, so the three items from 100 are gone after this
        // call.
        screen.dealSuccess(page(100, 3), RefreshState.PullDownToRefresh, 25)
        screen.dealSuccess(page(0, 20), RefreshState.PullDownToRefresh, 25)
        assertEquals(page(0, 20), screen.mAdapter.data)
        assertTrue(screen.mRefreshLayout.refreshFooter is CustomClassicFoolter)

        // A pull-up page appends; after these 5 rows the list holds 25, equal to the total, and
        // the footer becomes the no-more-data one.
        screen.dealSuccess(page(20, 5), RefreshState.PullUpToLoad, 25)
        assertEquals(page(0, 25), screen.mAdapter.data)
        assertTrue(screen.mRefreshLayout.refreshFooter is CustomRefreshNoMoreDataBottom)
    }

    @Test
    fun emptyFirstPageShowsTheEmptyViewAndAFullPageHidesIt() {
        val screen = open()
        val empty = screen.findViewById<View>(R.id.empty_layout)!!
        // An empty first page with total 0 shows the empty layout, holding an EmptyLayoutView, and
        // hides the list.
        screen.dealSuccess(emptyList(), RefreshState.PullDownToRefresh, 0)
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue((empty as android.view.ViewGroup).getChildAt(0) is EmptyLayoutView)
        assertEquals(View.GONE, screen.listView.visibility)
        assertTrue(screen.mAdapter.data.isEmpty())

        // A non-empty first page reverses both visibilities.
        screen.dealSuccess(page(0, 20), RefreshState.PullDownToRefresh, 40)
        assertEquals(View.GONE, empty.visibility)
        assertEquals(View.VISIBLE, screen.listView.visibility)
    }

    @Test
    fun failedFirstPageStopsLoadMoreUntilTheNextSuccess() {
        val screen = open()
        // A failed pull-down turns load-more off, and the next successful first page turns it back
        // on.
        screen.onRefreshError("网络连接失败", RefreshState.PullDownToRefresh)
        assertTrue(!loadMoreOn(screen))
        screen.dealSuccess(page(0, 20), RefreshState.PullDownToRefresh, 40)
        assertTrue(loadMoreOn(screen))
    }
}
