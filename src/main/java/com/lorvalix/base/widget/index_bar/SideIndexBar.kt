/*
 * Draws the 27 entries A to Z and # in equal rows down the view and maps each touch's y position
 * to one row. A press or slide selects the row under the finger, recolours it and reports it once
 * per change; lifting or cancelling clears the selection. Subclasses shape this through three
 * hooks: whether the selection is coloured, what a selection does (by default, call the registered
 * callback) and what a release does.
 */
package com.lorvalix.base.widget.index_bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * A vertical bar of index letters (A–Z, #). Touching or sliding over it selects the letter under
 * the finger and reports it.
 */
open class SideIndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface ISideBarSelectCallBack {
        fun onSelectStr(index: Int, selectStr: String?)
    }

    /**
     * 27 entries: the 26 letters, then # last at index 26.
     */
    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private var selectCallBack: ISideBarSelectCallBack? = null

    /** The letter under the finger, -1 while the bar is not touched. */
    protected var selectedIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    fun setOnStrSelectCallBack(callBack: ISideBarSelectCallBack) {
        selectCallBack = callBack
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each row gets an equal share of the height; with 1080 px, each of the 27 rows is 40 px
        // tall.
        val itemHeight = height.toFloat() / letters.size
        letters.forEachIndexed { index, letter ->
            paint.color = if (index == selectedIndex && showsSelection()) Color.parseColor("#3C7EFF") else Color.parseColor("#666666")
            canvas.drawText(letter, width / 2f, itemHeight * index + (itemHeight + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Scales y to a row: with height 1080, y 210 gives 210 / 1080 * 27 = 5.25,
                // truncated to 5 (F); touches above or below the view clamp to 0 or 26.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                // Repeated moves within one row neither report again nor redraw.
                if (index != selectedIndex) {
                    selectedIndex = index
                    onLetterSelected(index, letters[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedIndex = -1
                onReleased()
                invalidate()
            }
        }
        // Returns true for every event so the view keeps getting the MOVE and UP that follow a
        // DOWN.
        return true
    }

    protected open fun showsSelection() = true

    protected open fun onLetterSelected(index: Int, letter: String) {
        selectCallBack?.onSelectStr(index, letter)
    }

    protected open fun onReleased() {}
}
