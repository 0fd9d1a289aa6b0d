/*
 * Wires a RecyclerView to a layout manager and an optional index bar view. Builder gathers the
 * list, the index bar with its hint TextView, the column count and title settings, and build
 * passes them to the constructor. Its init picks a LinearLayoutManager or GridLayoutManager,
 * installs it on the RecyclerView and configures the index bar. Assigning datas afterwards
 * forwards the list to an IndexBar.
 */
package app.suspension

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvalix.base.widget.decoration.ISuspensionInterface
import com.lorvalix.base.widget.index_bar.IndexBar
import com.lorvalix.base.widget.index_bar.SideIndexBar

class SuspensionIndexBar(
    val context: Context,
    val recyclerView: RecyclerView?,
    val gridCount: Int = 1,
    var indexBarView: View? = null,
    var hintText: TextView? = null,
    val titleLayoutId: Int = 0,
    val titleHeight: Int = 0,
    val titleSize: Int = 0,
    val titleBgColor: Int = 0,
    val titleColor: Int = 0
) {
    /**
     * Only an IndexBar receives the list; a SideIndexBar or any other view leaves it stored here
     * alone.
     */
    var datas: List<ISuspensionInterface>? = null
        set(value) {
            field = value
            (indexBarView as? IndexBar)?.setDatas(value)
        }

    /**
     * Has no initializer; init assigns it before construction finishes.
     */
    var layoutManager: RecyclerView.LayoutManager?

    class Builder(val context: Context) {
        private var recyclerView: RecyclerView? = null
        private var indexBarView: View? = null
        private var hintText: TextView? = null
        private var gridCount = 1
        private var layoutId = 0
        private var titleSize = 0
        private var titleHeight = 0
        private var titleColor = 0
        private var titleBgColor = 0

        /**
         * 设置标题样式
         *
         * @param titleHeight 标题高度
         * @param titleSize   标题字体大小
         * @param titleColor  标题字体颜色
         * @return SuspensionIndexBar.Builder
         */
        fun setTitleStyle(
            titleSize: Int = 0,
            titleHeight: Int = 0,
            titleColor: Int = 0
        ): Builder {
            // Arguments are taken in the order size, height, color, so positional callers must
            // follow that order.
            this.titleSize = titleSize
            this.titleHeight = titleHeight
            this.titleColor = titleColor
            return this
        }

        /**
         * 设置列数，用于判断是否为GridLayoutManager
         *
         * @param gridCount int count = 1 为LinearLayoutManager
         * @return SuspensionIndexBar.Builder
         */
        fun setGridCount(gridCount: Int): Builder {
            this.gridCount = gridCount
            return this
        }

        /**
         * 设置IndexBar
         *
         * @param indexBar IndexBar
         * @param textView 提示文字的TextView
         * @return SuspensionIndexBar.Builder
         */
        fun setIndexBar(indexBar: IndexBar, textView: TextView): Builder {
            // setIndexBar and setSideIndexBar both write indexBarView, so the last call wins, and
            // setSideIndexBar leaves any earlier hint TextView in place.
            indexBarView = indexBar
            hintText = textView
            return this
        }

        /**
         * 设置 RecyclerView
         *
         * @param recyclerView
         * @return SuspensionIndexBar.Builder
         */
        fun setRecyclerView(recyclerView: RecyclerView): Builder {
            this.recyclerView = recyclerView
            return this
        }

        fun setSideIndexBar(sideIndexBar: SideIndexBar): Builder {
            indexBarView = sideIndexBar
            return this
        }

        /**
         * 设置悬浮头部的 Layout
         *
         * @param layoutId layoutId
         * @return SuspensionIndexBar.Builder
         */
        fun setLayoutId(layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        /**
         * 构建 SuspensionIndexBar
         *
         * @return SuspensionIndexBar
         */
        fun build(): SuspensionIndexBar {
            // Arguments are positional and follow the constructor order: layout id, height, size,
            // background color, then text color.
            return SuspensionIndexBar(
                context, recyclerView, gridCount, indexBarView, hintText,
                layoutId, titleHeight, titleSize, titleBgColor, titleColor
            )
        }

    }

    fun createLinearLayoutManager(): LinearLayoutManager {
        // Returns a new manager on each call, separate from the layoutManager installed in init.
        return LinearLayoutManager(context)
    }

    init {
        // A gridCount of exactly 1 gives a LinearLayoutManager; any other value becomes the
        // GridLayoutManager span count, and the Builder default is 1.
        layoutManager =
            if (gridCount == 1) LinearLayoutManager(context) else GridLayoutManager(
                context,
                gridCount
            )
        // With no RecyclerView the manager is still created and handed to an IndexBar, but no list
        // uses it.
        recyclerView?.layoutManager = layoutManager
        // The IndexBar receives the hint TextView and the same manager instance that is installed
        // on the RecyclerView.
        if (indexBarView is IndexBar) {
            (indexBarView as IndexBar)
                .setHintTextView(hintText)
                .setRelocatePosition(true)
                .setShowIndicator(true)
                .setAutoHide(false)
                .setLayoutManager(layoutManager)
        } else if (indexBarView is SideIndexBar) {
            (indexBarView as SideIndexBar).setOnStrSelectCallBack(object :
                SideIndexBar.ISideBarSelectCallBack {
                override fun onSelectStr(index: Int, selectStr: String?) {}
            })
        }
    }
}
