package com.lorvalix.base.widget.index_bar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * An index bar that shows the letter under the finger in a hint TextView. The setters return the
 * bar so they can be chained.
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

    override fun showsSelection() = showIndicator

    override fun onLetterSelected(index: Int, letter: String) {
        super.onLetterSelected(index, letter)
        hintTextView?.text = letter
        hintTextView?.visibility = View.VISIBLE
    }

    override fun onReleased() {
        if (autoHide) {
            hintTextView?.visibility = View.GONE
        }
    }
}
