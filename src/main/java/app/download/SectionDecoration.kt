/*
 * Draws section headers for a RecyclerView, taking the header text for each position from the
 * SectionEntity at the same index in items. getItemOffsets leaves a headerHeight gap above the
 * first item of each section. onDrawOver paints the header into that gap, pins the current
 * section's header to the top and pushes it up as the next section arrives. Items are looked up by
 * adapter position, so the list has to match the adapter's data.
 */
package app.download

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.image2.DensityUtils
import com.melnoren.app.common.R
import java.util.Locale

open class SectionDecoration<T> : RecyclerView.ItemDecoration {

    val headerPaint:Paint
    /**
     * Height of a section header
     */
    private val headerHeight:Int
    /**
     * Distance between the header text baseline and the header bottom
     */
    private val textPadding:Int
    /**
     * setData only swaps this list; nothing here triggers a relayout or redraw.
     */
    private var items: List<SectionEntity<T>>

    val textPaint: TextPaint

    val fontMetrics = Paint.FontMetrics()

    constructor(dataList: List<SectionEntity<T>>, context: Context) {
        this.items = dataList
        headerPaint =  Paint()

        headerPaint.setColor(ContextCompat.getColor(context, R.color.color_F8F8F8))

        textPaint =  TextPaint()

        textPaint.setAntiAlias(true)
        textPaint.setTextSize(  DensityUtils.spToPx(context, 12f).toFloat())
        textPaint.setColor( (Color.parseColor("#999EAE")))
        textPaint.setTextAlign(Paint.Align.LEFT)

        // Pixel sizes from dimension resources, used both for the offset and for the drawn header.
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.dimens_24)
        textPadding = context.getResources().getDimensionPixelSize(R.dimen.dimens_8)


    }
    fun getHeader(position: Int): String? {
        // getOrNull turns out-of-range positions, including RecyclerView.NO_POSITION (-1) for
        // detached views, into null.
        return items.getOrNull(position)?.header
    }

    fun setData(data: List<SectionEntity<T>>){
        items = data
    }



    fun getHeaderText(position: Int): String? {
        return items.getOrNull(position)?.header
    }

    fun isFirstInSection(pos: Int): Boolean {
        // A position starts a section when its header differs from the one before it; with headers
        // A, A, B, position 2 compares A with B and returns true.
        return pos == 0 || getHeader(pos - 1) != getHeader(pos)
    }


    /**
     * Sets the space an item takes above itself for its header
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val header = getHeader(position)
        // Null or empty headers get no gap, which also covers positions the adapter no longer has.
        if (header.isNullOrEmpty()) {
            return
        }
        // Only the first item of a section gets the header offset
        if (position == 0 ||  isFirstInSection(position)) {
            outRect.top = headerHeight
            if (items[position].header.isEmpty()) {
                outRect.top = 0
            }
        } else {
            // Reset to 0, because RecyclerView reuses views
            outRect.top = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // RecyclerView padding
        val left: Float = parent.getPaddingLeft().toFloat()
        val right: Float = (parent.width - parent.paddingRight).toFloat()

        // Go through every item view
        for (element in parent.children) {
            val position = parent.getChildAdapterPosition(element)
            val header = getHeader(position)

            if (header.isNullOrEmpty()) {
                return
            }

            var textLine = getHeaderText(position)?.uppercase(Locale.getDefault())
            if (textLine.isNullOrEmpty()) {
                // Draw the header background
                c.drawRect(left, element.top.toFloat(), right,element.top.toFloat(), headerPaint)
                return
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val itemCount = state.itemCount
        val childCount = parent.childCount
        // RecyclerView padding
        val left = parent.paddingLeft.toFloat()
        val right = parent.width - parent.paddingRight.toFloat()
        // Header of the previous child
        var previousHeader: String? = null
        // previousHeader makes only the first visible child of each section draw, so the topmost
        // child draws its section's header even when it sits mid-section.
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            val header = getHeader(position)
            var textLine = getHeaderText(position)?.uppercase(Locale.getDefault())
            // A header of "-1" is treated the same as no header.
            if (header == "-1" || header == previousHeader || header.isNullOrEmpty()
                || textLine.isNullOrEmpty()
            ) {
                previousHeader = header
                continue
            }
            val viewBottom = view.bottom.toFloat()
            // Clamping to headerHeight pins the header: with headerHeight 24 and a child top of
            // -10, textY is 24 and the header spans 0 to 24.
            var textY: Float = view.top.toFloat().coerceAtLeast(headerHeight.toFloat())
            // When the next section arrives, push the sticky header up with the last item of this section
            if (position + 1 < itemCount) {
                val nextPositionHeader = getHeader(position + 1)
                // If this child ends its section and its bottom is above textY, the header follows
                // that bottom: a bottom of 15 draws it from -9 to 15, sliding it off as the next
                // header arrives.
                if (nextPositionHeader != header && viewBottom < textY) {
                    textY = viewBottom
                }
            }

            val headX = left
            val headY =textY

            // Draw the header background
            c.drawRect(headX, headY - headerHeight, right, headY, headerPaint)
            // Draw the header text
            c.drawText(textLine, headX + view.paddingLeft, headY - textPadding, textPaint)
            // Recorded after drawing so that later children of the same section skip drawing.
            previousHeader = header
        }
    }

    companion object {
        const val TAG = "SectionDecoration"
    }


}
