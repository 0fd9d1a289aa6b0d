/*
 * Draws section titles for a RecyclerView whose items carry a suspension tag, and a title pinned
 * at the top that follows the first visible group. getItemOffsets reserves titleHeight pixels
 * above each item that starts a group. onDraw paints a title into that gap through drawTitle, and
 * onDrawOver paints the pinned title over all items. All three map a layout position to a data
 * index by subtracting headerViewCount, and they skip positions outside datas or when datas is
 * null or empty. The with* setters return the same instance so they can be chained before the
 * decoration is added.
 */
package app.suspension

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import com.lorvalix.base.widget.decoration.ISuspensionInterface

class SuspensionDecoration<T : ISuspensionInterface>(context: Context, var datas: List<T>?) :
    RecyclerView.ItemDecoration() {
    private val paint: Paint
    /**
     * Reused for every text measurement, so drawing allocates no Rect per title.
     */
    private var textBounds = Rect()
    private var titleColor = Color.parseColor("#111111")
    private var titleBgColor = Color.parseColor("#f8f8f8")

    /**
     * title的高度
     */
    private var titleHeight: Int

    /**
     * title-字体大小
     */
    private var titleTextSize: Int
    /**
     * Number of leading layout positions with no entry in datas; with 2 headers, layout position 2
     * maps to datas[0], and positions 0 and 1 get no title.
     */
    var headerViewCount = 0
        private set

    init {
        // The defaults are converted from 47dp and 16sp to pixels here, while withTitleHeight and
        // withTitleTextSize later take raw pixel values unconverted.
        titleHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            47f,
            context.resources.displayMetrics
        ).toInt()
        titleTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            16f,
            context.resources.displayMetrics
        ).toInt()
        paint = Paint()
        paint.textSize = titleTextSize.toFloat()
        paint.isAntiAlias = true
        paint.typeface = Typeface.DEFAULT_BOLD
    }

    /** 绘制分组条目的title */
    private fun drawTitle(
        canvas: Canvas,
        left: Int,
        right: Int,
        child: View,
        params: RecyclerView.LayoutParams,
        position: Int
    ) {
        // A background color of 0 is fully transparent, so the rectangle is skipped and only text
        // is drawn; the rectangle fills the titleHeight band that getItemOffsets reserved just
        // above the child's top margin.
        if (titleBgColor != 0) {
            paint.color = titleBgColor
            canvas.drawRect(
                left.toFloat(),
                (child.top - params.topMargin - titleHeight).toFloat(),
                right.toFloat(),
                (child.top - params.topMargin).toFloat(),
                paint
            )
        }
        paint.color = titleColor
        if (datas != null) {
            val tag = datas!![position].suspensionTag
            paint.getTextBounds(
                datas!![position].suspensionTag ?: "",
                0,
                datas!![position].suspensionTag?.length ?: 0,
                textBounds
            )
            // The baseline sits half the title height minus half the measured text height above
            // the band's bottom: with titleHeight 141 and a text height of 40 it lands 50px above
            // the child's top margin, roughly centering the glyphs; x uses the child's own left
            // padding so the title lines up with the item content.
            canvas.drawText(
                tag ?: "",
                child.paddingLeft.toFloat(),
                (child.top - params.topMargin - (titleHeight / 2 - textBounds.height() / 2)).toFloat(),
                paint
            )
        }
    }

    /**设置标题颜色*/
    fun withTitleColor(@ColorInt colorTitle: Int): SuspensionDecoration<T> {
        this.titleColor = colorTitle
        return this
    }

    /**设置标题背景颜色*/
    fun withTitleBgColor(@ColorInt colorTitleBg: Int): SuspensionDecoration<T> {
        this.titleBgColor = colorTitleBg
        return this
    }

    /**
     * 更新数据
     * @param datas
     */
    fun withDatas(datas: List<T>): SuspensionDecoration<T> {
        // Replaces the list read by all three callbacks; nothing here requests a redraw, so the
        // change shows on the next layout or draw pass.
        this.datas = datas
        return this
    }

    /**
     * 设置RecyclerView的头部占了几个item位置
     *
     * @param count
     */
    fun withHeaderViewCount(count: Int): SuspensionDecoration<T> {
        headerViewCount = count
        return this
    }

    /**
     * title-字体大小
     * @param textSize
     */
    fun withTitleTextSize(textSize: Int): SuspensionDecoration<T> {
        // Writes straight into paint, which is where every draw reads the text size from.
        paint.textSize = textSize.toFloat()
        return this
    }

    /**
     * title的高度
     * @param titleHeight
     */
    fun withTitleHeight(titleHeight: Int): SuspensionDecoration<T> {
        this.titleHeight = titleHeight
        return this
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.layoutManager is LinearLayoutManager) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            // Header views get negative positions, and these and positions past the data fall
            // outside 0..size-1, so they get no offset.
            val position = params.viewLayoutPosition - headerViewCount
            if (datas != null && datas!!.isNotEmpty()) {
                if (position > datas!!.size - 1 || position <= -1)  //防止越界
                {
                    return
                }
                val model = datas!![position]
                // Space is reserved only for models whose isShowSuspension is true.
                if (model.isShowSuspension) {
                    if (position == 0) {
                        // Indexed-assignment form of Rect.set(0, titleHeight, 0, 0): only the top
                        // grows, pushing the item down by one title band.
                        outRect[0, titleHeight, 0] = 0
                    } else {
                        // A group starts where the tag is non-null and does not begin with the
                        // previous item's tag, so "B" after "A" gets a band while "A" or "AB"
                        // after "A" does not; the first data item gets one whenever its model
                        // qualifies.
                        if (datas!![position].suspensionTag != null && !datas!![position].suspensionTag!!
                                .startsWith(datas!![position - 1].suspensionTag)
                        ) {
                            outRect[0, titleHeight, 0] = 0
                        }
                    }
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (parent.layoutManager is LinearLayoutManager) {
            // left and right span the parent's inner width, so the title background covers the
            // full list width inside its padding, not just the child.
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val position = params.viewLayoutPosition - headerViewCount
                if (datas != null && datas!!.isNotEmpty()) {
                    if (position > datas!!.size - 1 || position < 0)  //防止越界
                    {
                        continue
                    }
                    // Drawing into the gap depends on showLabel() for the item and uses the same
                    // group-start test as getItemOffsets.
                    if (datas!![position].showLabel() && position > -1) {
                        if (position == 0) {
                            drawTitle(canvas, left, right, child, params, position)
                        } else {
                            if (datas!![position].suspensionTag != null && !datas!![position].suspensionTag!!
                                    .startsWith(datas!![position - 1].suspensionTag)
                            ) {
                                drawTitle(canvas, left, right, child, params, position)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // findFirstVisibleItemPosition gives -1 when nothing is visible; after subtracting
        // headerViewCount such values fail the bounds check below and return early.
        val linearManager: Int = if (parent.layoutManager is LinearLayoutManager) {
            (parent.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        } else {
            (parent.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        }
        val firstViewPosition = linearManager - headerViewCount
        if (datas == null || datas!!.isEmpty()) return
        if (firstViewPosition > datas!!.size - 1 || firstViewPosition < 0)  //防止越界
        {
            return
        }
        val model = datas!![firstViewPosition]
        // The pinned title appears only when the first visible item has both isShowSuspension and
        // showLabel() true.
        if (model.isShowSuspension) {
            if (!model.showLabel()) {
                return
            }
            val tag = model.suspensionTag ?: ""
            val viewHolder = parent.findViewHolderForLayoutPosition(headerViewCount + firstViewPosition)
            val v = viewHolder!!.itemView
            // Records whether save() ran, so restore() below runs only for a matching save.
            var isSave = false
            if (firstViewPosition + 1 < datas!!.size) {
                // When the next item has a different tag and the first visible view's bottom has
                // scrolled above titleHeight, the canvas shifts up so the incoming group pushes
                // the pinned title out. With titleHeight 141, v.top -100 and v.height 180, the
                // bottom is 80 and the shift is 80 - 141 = -61, so the title's lower edge meets
                // the view's bottom. This check compares tags for equality rather than by prefix.
                if (tag != datas!![firstViewPosition + 1].suspensionTag) {
                    Logger2.log("onDrawOver() called with: c = [" + v.top)
                    if (v.height + v.top < titleHeight) {
                        isSave = true
                        canvas.save()
                        canvas.translate(0f, (v.height + v.top - titleHeight).toFloat())
                    }
                }
            }
            paint.color = titleBgColor
            // The pinned band spans paddingTop to paddingTop + titleHeight across the parent's
            // padded width, and the translate above moves band and text together.
            canvas.drawRect(
                parent.paddingLeft.toFloat(),
                parent.paddingTop.toFloat(),
                (parent.right - parent.paddingRight).toFloat(),
                (parent.paddingTop + titleHeight).toFloat(),
                paint
            )
            paint.color = titleColor
            paint.getTextBounds(tag, 0, tag.length, textBounds)
            canvas.drawText(
                tag, v.paddingLeft.toFloat(),
                (parent.paddingTop + titleHeight - (titleHeight / 2 - textBounds.height() / 2)).toFloat(),
                paint
            )
            if (isSave) {
                canvas.restore()
            }
        }
    }
}
