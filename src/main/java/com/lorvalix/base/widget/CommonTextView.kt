/*
 * Draws a text view with a small badge, which is a filled rectangle holding its own label. The
 * badge is placed right after the main text, or pinned to the right edge when both do not fit.
 * Badge text, size, colors, margin and padding come from styleable attributes or from
 * setRightText. On the first draw, the badge's width is added to the right padding so the main
 * text leaves room for it.
 */
package com.lorvalix.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

import com.lorvalix.base.R

/**
 * 描述：右边角标的TextView
 */
class CommonTextView : AppCompatTextView {

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * 右边需要显示的文字
     */
    private var rightText: String = ""
    private var rightTextSize = 10
    /**
     * 背景色
     */
    private var bgColor = Color.parseColor("#fdf2f2")
    /**
     * 文字颜色
     */
    private var textColor = Color.parseColor("#db2222")

    /**
     * 角标和其前面文字之间的水平间距
     */
    private var hMargin = 0
    /**
     * 角标中文字和边框的水平空间
     */
    private var hPadding = 0
    /**
     * 角标中文字和边框的垂直空间
     */
    private var vPadding = 0
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (null != attrs) {
            context.theme?.let {
                val typedArray = it.obtainStyledAttributes(attrs, R.styleable.CommonTextView, 0, 0)
                typedArray?.let { attributeSet ->
                    rightText = attributeSet.getString(R.styleable.CommonTextView_rightText) ?: ""
                    // Read as pixels, with a default of 10 pixels.
                    rightTextSize = attributeSet.getDimensionPixelSize(R.styleable.CommonTextView_rightTextSize, 10)
                    bgColor = attributeSet.getColor(R.styleable.CommonTextView_rightTextBgColor, Color.parseColor("#fdf2f2"))
                    textColor = attributeSet.getColor(R.styleable.CommonTextView_rightTextColor, Color.parseColor("#db2222"))
                    hMargin = attributeSet.getDimensionPixelSize(R.styleable.CommonTextView_rightTextHMargin, 0)
                    hPadding = attributeSet.getDimension(R.styleable.CommonTextView_rightHPadding, 0f).toInt()
                    vPadding = attributeSet.getDimension(R.styleable.CommonTextView_rightVPadding, 0f).toInt()
                    attributeSet.recycle()
                }
            }
        }
        textPaint.density = resources.displayMetrics.density
        textPaint.textSize = rightTextSize.toFloat()
        textPaint.color = textColor
        bgPaint.color = bgColor
        bgPaint.style = Paint.Style.FILL
    }

    /**
     * 是否将右边文字的间距加在总的padding当中
     */
    private var paddingApplied = false

    private fun drawRightText(canvas: Canvas) {
        if (rightText.isEmpty()) return
        val textWidth = textPaint.measureText(rightText)
        // Width of the main text, measured with the view's own paint.
        val width = paint.measureText(text.toString())
        //2. 确定绘制的起始点坐标X
        val startX = if (textWidth + 2 * hMargin + width + 2 * hPadding < this.width) {
            width + hMargin + paddingLeft
        } else {
            this.width - textWidth - hPadding - hMargin
        }
        //确定绘制的起始点坐标Y
        val baseLine = Math.abs(textPaint.ascent() + textPaint.descent()) / 2 + height / 2

        val bounds = Rect()
        textPaint.getTextBounds(rightText, 0, rightText.length, bounds)
        // Top of the badge box, which centers the label's text bounds within the view height.
        val tempY = Math.abs(bounds.height() - height) / 2
        //画背景色
        canvas.drawRect(startX - hPadding, (tempY - vPadding).toFloat(), startX + textWidth + hPadding, (tempY + bounds.height() + vPadding).toFloat(), bgPaint)
        //绘制角标文字
        canvas.drawText(rightText, startX, baseLine, textPaint)
        if (!paddingApplied) {
            paddingApplied = true
            // setPadding requests a new layout, so on later passes the main text is laid out
            // within the narrower space before the badge.
            setPadding(paddingLeft, paddingTop, (paddingRight + textWidth + 2 * hMargin + 2 * hPadding).toInt(), paddingBottom)
        }
    }


    /**
     * 描述：动态刷新右边文字内容
     */
    fun setRightText(text: String?, @ColorInt textColor: Int, @ColorInt bgColor: Int) {
        // Null clears the badge, because drawRightText returns early on empty text.
        this.rightText = text ?: ""
        this.bgColor = bgColor
        this.textColor = textColor
        textPaint.color = this.textColor
        bgPaint.color = this.bgColor
        // Redraws with the new paints; the padding added at the first draw is kept as it was.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let { drawRightText(it) }
    }
}
