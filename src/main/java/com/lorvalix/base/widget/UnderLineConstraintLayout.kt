/*
 * ConstraintLayout that draws a straight line along its own bottom edge, from startX to the right
 * edge, over its background. The start offset, colour and thickness come from XML attributes at
 * construction, and setShowLine turns the line on or off.
 */
package com.lorvalix.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.dpToPx
import com.lorvalix.base.R

class UnderLineConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val linePaint = Paint()
    private var startX = 0f
    private var lineHeight = 1f
    private var showLine = true

    init {
        context.theme?.let {
            val typedArray = it.obtainStyledAttributes(attrs, R.styleable.UnderLineConstraintLayout, 0, 0)
            typedArray?.let {
                // Defaults are a 16dp start, black and a 1px thickness, since getDimension returns
                // px.
                startX = typedArray.getDimension(
                    R.styleable.UnderLineConstraintLayout_c_startX,
                    16f.dpToPx()
                )
                linePaint.color = typedArray.getColor(
                    R.styleable.UnderLineConstraintLayout_c_underLineColor,
                    Color.BLACK
                )
                lineHeight = typedArray.getDimension(
                    R.styleable.UnderLineConstraintLayout_c_lineHeight,
                    1f
                )
                // The same value is both the stroke width and the offset from the bottom in
                // onDraw.
                linePaint.strokeWidth = lineHeight
                typedArray.recycle()
            }
        }
        // ViewGroups skip onDraw by default; without this the line would never appear.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showLine) {
            // The stroke is centred on the y coordinate. Example: height 100 and lineHeight 2 put
            // the line at y 98, covering 97 to 99.
            canvas.drawLine(
                startX,
                height - lineHeight,
                width.toFloat(),
                height - lineHeight,
                linePaint
            )
        }
    }

    /**
     * Only stores the flag; the change appears the next time the view is drawn.
     */
    fun setShowLine(showLine: Boolean) {
        this.showLine = showLine
    }

    fun isShowLine(): Boolean {
        return showLine
    }
}
