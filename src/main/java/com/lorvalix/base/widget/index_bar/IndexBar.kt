package com.lorvalix.base.widget.index_bar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvalix.base.widget.decoration.ISuspensionInterface

/**
 * An index bar that shows the letter under the finger in a hint TextView and, when relocating,
 * moves the list to the first row of that letter. The setters return the bar so they can be
 * chained.
 */
class IndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SideIndexBar(context, attrs, defStyleAttr) {

    private var hintTextView: TextView? = null
    private var relocatePosition = false
    private var showIndicator = false
    private var autoHide = false
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var datas: List<ISuspensionInterface>? = null

    fun setHintTextView(hintTextView: TextView?): IndexBar {
        this.hintTextView = hintTextView
        return this
    }

    fun setRelocatePosition(relocatePosition: Boolean): IndexBar {
        this.relocatePosition = relocatePosition
        return this
    }

    /** Whether the touched letter is highlighted on the bar. */
    fun setShowIndicator(showIndicator: Boolean): IndexBar {
        this.showIndicator = showIndicator
        return this
    }

    /** Whether the hint hides again when the finger lifts. */
    fun setAutoHide(autoHide: Boolean): IndexBar {
        this.autoHide = autoHide
        return this
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?): IndexBar {
        this.layoutManager = layoutManager
        return this
    }

    /** The list's rows, so a letter can move the list to the first row of its group. */
    fun setDatas(datas: List<ISuspensionInterface>?): IndexBar {
        this.datas = datas
        return this
    }

    override fun showsSelection() = showIndicator

    override fun onLetterSelected(index: Int, letter: String) {
        super.onLetterSelected(index, letter)
        hintTextView?.text = letter
        hintTextView?.visibility = View.VISIBLE
        val position = datas?.indexOfFirst { it.suspensionTag == letter } ?: -1
        if (relocatePosition && position >= 0) {
            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
    }

    override fun onReleased() {
        if (autoHide) {
            hintTextView?.visibility = View.GONE
        }
    }
}
