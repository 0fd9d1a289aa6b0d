/*
 * Draws a custom keyboard: the parent view renders every key first, then the backgrounds and
 * labels of keys with codes -5, -6, -4, -8, 73, 79 and 81 are painted over it. Each onDraw pass
 * refreshes currentKeyboard from the attached keyboard and sends every matching key to
 * drawKeyBackground and then drawKeyLabel, so the label lands above the background. mOpenSounds
 * picks the icon for key -6, and mInputLength becomes the text of key -8; both are read only while
 * drawing, so a change shows on the next redraw.
 */
package com.lorvalix.base.widget.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import com.lorvalix.base.R
import java.util.Locale

class VinKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseKeyboardView(context, attrs, defStyleAttr) {

    /**
     * Drawn as the text of key -8 with the 位 suffix, e.g. 5 draws "5位".
     */
    var mInputLength = 0
    var mOpenSounds = true// 喇叭是否打开

    @JvmField
    var currentKeyboard: Keyboard? = null

    /**
     * Upper-cases the label in the default locale only when the keyboard is shifted and the label
     * is under three characters and starts with a lowercase letter. Any other label, including
     * null, is returned unchanged.
     */
    fun uppercaseLabel(label: CharSequence?): CharSequence? {
        val keyboard = keyboard

        // Convert to uppercase if necessary
        var label = label
        if (keyboard.isShifted && label != null && label.length < 3
            && Character.isLowerCase(label[0])
        ) {
            label = label.toString().uppercase(Locale.getDefault())
        }
        return label
    }

    //设置键盘背景颜色和图标
    fun drawKeyBackground(drawableId: Int, canvas: Canvas, key: Keyboard.Key) {
        var drawable: Drawable
        // Key -6 ignores drawableId and takes its blue or gray image from mOpenSounds.
        if (key.codes[0] == -6) {
            if (mOpenSounds) {
                drawable = resources.getDrawable(R.drawable.keyboard_xiaolaba_blue)
            } else {
                drawable = resources.getDrawable(R.drawable.keyboard_xiaolaba_gray)
            }
        } else {
            drawable = resources.getDrawable(drawableId)
            val currentState = key.currentDrawableState
            // Copying the key's state lets a state-list drawable show its pressed or normal look;
            // keys with code 0 keep the drawable's default state.
            if (key.codes[0] != 0) {
                drawable.state = currentState
            }
        }
        val left = key.x
        val top = key.y
        drawable.setBounds(
            left, top,
            left + key.width,
            top + key.height
        )
        drawable.draw(canvas)
    }

    //设置键文本字体样式
    fun drawKeyLabel(canvas: Canvas, key: Keyboard.Key) {
        val mTextRect = Rect()
        val mTextPaint = Paint()
        mTextPaint.textAlign = Paint.Align.CENTER
        mTextPaint.isAntiAlias = true
        when (key.codes[0]) {
            -4 -> mTextPaint.color = Color.WHITE
            73, 79, 81 -> mTextPaint.color = resources.getColor(R.color.text_gray)
            else -> mTextPaint.color = Color.BLACK
        }

        val label = key.label

        if (label != null) {
            // Labels longer than one character on keys with a single code are drawn bold; both
            // branches read the same text size.
            if (label.toString().length > 1 && key.codes.size < 2) {
                var labelTextSize = 0
                try {
                    // The size comes from KeyboardView's private field through reflection; if the
                    // lookup fails, the size stays 0.
                    val f = KeyboardView::class.java.getDeclaredField("mLabelTextSize")
                    f.isAccessible = true
                    labelTextSize = f[this].toString().toInt()
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                mTextPaint.textSize = labelTextSize.toFloat()
                mTextPaint.typeface = Typeface.DEFAULT_BOLD
            } else {
                var labelTextSize = 0
                try {
                    val f = KeyboardView::class.java.getDeclaredField("mLabelTextSize")
                    f.isAccessible = true
                    labelTextSize = f[this].toString().toInt()
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                mTextPaint.textSize = labelTextSize.toFloat()
                mTextPaint.typeface = Typeface.DEFAULT
            }

            // The baseline sits at the key centre plus half the measured text height, e.g. y 100,
            // height 60 and text height 20 give 140. For key -8 the height is measured from the
            // label, not from the count that is drawn.
            mTextPaint.getTextBounds(label.toString(), 0, label.toString().length, mTextRect)
            canvas.drawText(
                if (key.codes[0] == -8) "${mInputLength}位" else label.toString(),
                key.x + key.width / 2.0f,
                (key.y + key.height / 2.0f + mTextRect.height() / 2).toFloat(),
                mTextPaint
            )
        } else {
            // A key without a label gets its icon centred at intrinsic size, e.g. key width 80 and
            // icon width 24 give a left offset of 28.
            val icon = key.icon
            if (icon != null) {
                icon.setBounds(
                    key.x + (key.width - icon.intrinsicWidth) / 2,
                    key.y + (key.height - icon.intrinsicHeight) / 2,
                    key.x + (key.width - icon.intrinsicWidth) / 2 + icon.intrinsicWidth,
                    key.y + (key.height - icon.intrinsicHeight) / 2 + icon.intrinsicHeight
                )
                icon.draw(canvas)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        currentKeyboard = keyboard
        // Until a keyboard with keys is attached, only the parent's drawing happens.
        if (currentKeyboard == null || currentKeyboard!!.keys == null) {
            return
        }
        val keys = currentKeyboard?.keys
        // Keys with codes not listed here keep the parent's rendering.
        keys?.forEach {
            if (it.codes[0] == -5) {
                drawKeyBackground(R.drawable.key_abc_del_bg, canvas!!, it)
                drawKeyLabel(canvas, it)
            } else if (it.codes[0] == -6) {
                drawKeyBackground(R.drawable.xiaolaba_bg, canvas!!, it)
                drawKeyLabel(canvas, it)
            } else if (it.codes[0] == -4) {
                drawKeyBackground(R.drawable.keyboard_confirm_bg, canvas!!, it)
                drawKeyLabel(canvas, it)
            } else if (it.codes[0] == -8) {
                drawKeyBackground(R.drawable.gray_bg, canvas!!, it)
                drawKeyLabel(canvas, it)
            } else if (it.codes[0] == 81 || it.codes[0] == 73 || it.codes[0] == 79) {
                drawKeyBackground(R.drawable.gray_bg, canvas!!, it)
                drawKeyLabel(canvas, it)
            }
        }
    }
}
