/*
 * Draws extra artwork over the standard KeyboardView rendering for a few key codes. onDraw first
 * lets the parent draw every key. It then paints a drawable over the full bounds of each matching
 * key. For the codes -2 and 90001, the drawn background covers the parent's label, so drawKey
 * paints the label or icon again on top. Exceptions in both methods are printed rather than
 * thrown, so a failed draw leaves the keyboard partly decorated instead of crashing.
 */
package com.melnoren.app.common_widget.licensenumber.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import com.melnoren.app.common.R
import java.lang.reflect.Field

/**
 * @desc : 自定义键盘
 */
class CustomKeyboardView(context: Context, attrs: AttributeSet) : KeyboardView(context, attrs) {
    /**
     * The parent draws first, so anything drawn below lands on top of its output.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A key with an empty codes array, or a null keyboard, throws here. The catch then skips
        // all the keys that remain.
        try {
            for (key in keyboard.keys) {
                // -5 matches Keyboard.KEYCODE_DELETE. The layer-list fills the whole key rectangle
                // instead of being centered.
                if (key.codes[0] == -5) {
                    val icon =
                        context.resources.getDrawable(R.drawable.keyboard_word_del_layerlist, null)
                            ?: throw NullPointerException("null cannot be cast to non-null type android.graphics.drawable.Drawable")
                    val x = key.x
                    val y = key.y
                    icon.setBounds(x, y, x + key.width, y + key.height)
                    icon.draw(canvas)
                } else if (key.codes[0] == -35) {
                    val icon =
                        context.resources.getDrawable(R.drawable.keyboard_word_del_layerlist2, null)
                            ?: throw NullPointerException("null cannot be cast to non-null type android.graphics.drawable.Drawable")
                    val x = key.x
                    val y = key.y
                    icon.setBounds(x, y, x + key.width, y + key.height)
                    icon.draw(canvas)
                } else if (key.codes[0] == -2 || key.codes[0] == 90001) {
                    val icon = context.resources.getDrawable(R.drawable.keyboard_selector_blue_bg, null)
                        ?: throw NullPointerException("null cannot be cast to non-null type android.graphics.drawable.Drawable")
                    val x = key.x
                    val y = key.y
                    icon.setBounds(x, y, x + key.width, y + key.height)
                    icon.draw(canvas)
                    drawKey(canvas, key)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws one key's label, or its icon when there is no label, using text sizes read from
     * KeyboardView.
     */
    fun drawKey(canvas: Canvas, key: Keyboard.Key) {
        try {
            val bound = Rect()
            val paint = Paint()
            paint.textAlign = Paint.Align.CENTER
            paint.isAntiAlias = true
            paint.color = Color.parseColor("#030303")
            if (key.label != null) {
                // A label of more than one character on a key with only one code gets the bold
                // label size. Any other label gets the normal key size.
                if (key.label.toString().length > 1 && key.codes.size < 2) {
                    var fieldLabelTextSize = 0
                    try {
                        // These sizes are private fields of KeyboardView, so they are read by
                        // reflection. If the lookup fails, the size stays 0 and the text draws
                        // with zero size.
                        val field: Field = KeyboardView::class.java.getDeclaredField("mLabelTextSize")
                        field.isAccessible = true
                        fieldLabelTextSize = field.get(this) as Int
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }
                    paint.textSize = fieldLabelTextSize.toFloat()
                    paint.typeface = Typeface.DEFAULT_BOLD
                } else {
                    var fieldKeyTextSize = 0
                    try {
                        val field: Field = KeyboardView::class.java.getDeclaredField("mKeyTextSize")
                        field.isAccessible = true
                        fieldKeyTextSize = field.get(this) as Int
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }
                    paint.textSize = fieldKeyTextSize.toFloat()
                    paint.typeface = Typeface.DEFAULT
                }
                paint.getTextBounds(key.label.toString(), 0, key.label.toString().length, bound)
                // The text is centered by baseline: with y 100, height 60 and text bounds 20 high,
                // the baseline is 100 + 30 + 10 = 140.
                canvas.drawText(
                    key.label.toString(),
                    (key.x + key.width / 2).toFloat(),
                    (key.y + key.height / 2 + bound.height() / 2).toFloat(),
                    paint
                )
            } else if (key.icon != null) {
                // The icon is centered at its intrinsic size, for example width 80 and icon 40
                // gives a left offset of 20.
                key.icon.setBounds(
                    key.x + (key.width - key.icon.intrinsicWidth) / 2,
                    key.y + (key.height - key.icon.intrinsicHeight) / 2,
                    key.x + (key.width - key.icon.intrinsicWidth) / 2 + key.icon.intrinsicWidth,
                    key.y + (key.height - key.icon.intrinsicHeight) / 2 + key.icon.intrinsicHeight
                )
                key.icon.draw(canvas)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
