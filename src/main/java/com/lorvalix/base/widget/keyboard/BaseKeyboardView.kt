/*
 * Keyboard view that, when its keyboard is a BaseKeyboard with a KeyStyle, draws every key a
 * second time over the standard rendering, using that style's background, label, text size and
 * color. At construction it copies KeyboardView's styling values (background, text sizes, color,
 * shadow) through FieldReader into its own fields. drawKeys walks keyboard.keys and translates the
 * canvas to each key. There it draws the background, then a centered label or a centered icon, and
 * translates back. onDraw decides whether this second pass runs.
 */
package com.lorvalix.base.widget.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import app.keyboard.FieldReader
import java.util.Locale

open class BaseKeyboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KeyboardView(context, attrs, defStyleAttr) {


    private var scratchRect: Rect? = null
    private var currentKey: Keyboard.Key? = null
    /**
     * Used for labels only when KeyboardView's own paint cannot be read; center alignment and
     * antialiasing are set in init.
     */
    val paint = Paint()

    private var keyBackground: Drawable? = null
    private var labelTextSize=0
    private var keyTextSize=0
    private var keyTextColor=0
    private var shadowColor=0
    private var shadowRadius=0F


    init {
        // read the private styling fields of KeyboardView
        keyBackground=FieldReader.getFieldValue(this,"mKeyBackground") as? Drawable
        // The as? cast with ?: turns a null or non-Int result into 0, so a missing value reads as
        // size 0.
        labelTextSize = FieldReader.getFieldValue(this, "mLabelTextSize") as? Int?:0
        keyTextSize=FieldReader.getFieldValue(this, "mKeyTextSize") as? Int?:0
        keyTextColor=FieldReader.getFieldValue(this, "mKeyTextColor") as? Int?:0
        shadowColor=FieldReader.getFieldValue(this, "mShadowColor") as? Int?:0
        shadowRadius=FieldReader.getFieldValue(this, "mShadowRadius") as? Float?:0F
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
    }


    /**
     * Uppercases short labels while shifted: "a" becomes "A", but "abc" (3 characters) and "Ab"
     * (first char not lowercase) keep their case.
     */
    fun adjustLabelCase(label: CharSequence?): CharSequence? {
        var label = label
        if (keyboard.isShifted && label != null && label.length < 3 && Character.isLowerCase(
                label[0]
            )
        ) label = label.toString().uppercase(Locale.getDefault())
        return label
    }

    /**
     * Draws all keys using the keyboard's key style.
     */
    fun drawKeys(canvas: Canvas) {
        // Prefers KeyboardView's own paint and padding rect, falling back to this view's paint and
        // zero padding.
        val paint = FieldReader.getFieldValue(this, "mPaint") as? Paint ?: paint
        val padding = FieldReader.getFieldValue(this, "mPadding") as? Rect ?: Rect(0, 0, 0, 0)

        paint.color = keyTextColor

        val paddingLeft = paddingLeft
        val paddingTop = paddingTop

        val editTextView = (keyboard as BaseKeyboard).editText
        // The casts assume a BaseKeyboard, which onDraw checks before calling this.
        val keyStyle = (keyboard as BaseKeyboard).keyStyle

        val keys = keyboard.keys
        for (key in keys) {
            // The style's background wins over the copied one; its state is set on every pass so
            // pressed or checked keys draw accordingly.
            var keyBackground = keyStyle?.getKeyBackound(key) ?: keyBackground
            val drawableState = key.getCurrentDrawableState()
            keyBackground?.setState(drawableState)

            var label =
                keyStyle?.getKeyLabel(key)

            // A null label from the style falls back to the key's own label.
            if (label == null) {
                label = key.label
            }

            label = adjustLabelCase(label)

            val bounds = keyBackground!!.bounds
            // Bounds are reset only when the size differs; the origin is 0,0 because the canvas is
            // translated to the key.
            if (key.width != bounds.right || key.height != bounds.bottom) {
                keyBackground!!.setBounds(0, 0, key.width, key.height)
            }
            canvas.translate(
                (key.x + paddingLeft).toFloat(), (key.y + paddingTop).toFloat()
            )
            keyBackground!!.draw(canvas)

            var labelString: String? = null
            if (label != null) {

                labelString = label.toString()


                val textSizeFloat = keyStyle?.getKeyTextSize(key)
                if (textSizeFloat != null) {
                    paint.textSize = textSizeFloat
                    paint.typeface = Typeface.DEFAULT
                } else if (labelString.length > 1 && key.codes.size < 2) {
                    paint.textSize = labelTextSize.toFloat()
                    paint.typeface = Typeface.DEFAULT
                } else {
                    paint.textSize = keyTextSize.toFloat()
                    paint.typeface = Typeface.DEFAULT
                }

                val textColor = keyStyle?.getKeyTextColor(key)
                if (textColor != null) {
                    paint.color = textColor
                } else {
                    paint.color = keyTextColor
                }

                paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                // x is the middle of the padded width; y adds half of (textSize - descent) to the
                // vertical middle. Example: key 100x80, no padding, size 40, descent 10 gives x
                // 50, y 40 + 15 = 55.
                canvas.drawText(
                    labelString,
                    (key.width - padding.left - padding.right) / 2 + padding.left.toFloat(),
                    (key.height - padding.top - padding.bottom) / 2 + (paint.textSize - paint.descent()) / 2 + padding.top,
                    paint
                )
                // The shadow is cleared so later drawing with this paint does not inherit it.
                paint.setShadowLayer(0f, 0f, 0f, 0)
            } else if (key.icon != null) {
                // The icon is centered in the padded area: width 100, padding 10 per side and icon
                // width 40 give x = 10 + (80 - 40) / 2 = 30.
                val drawableX =
                    padding.left + (key.width - padding.left - padding.right - key.icon.intrinsicWidth) / 2
                val drawableY =
                    padding.top + (key.height - padding.top - padding.bottom - key.icon.intrinsicHeight) / 2
                canvas.translate(drawableX.toFloat(), drawableY.toFloat())
                key.icon.setBounds(
                    0, 0, key.icon.intrinsicWidth, key.icon.intrinsicHeight
                )
                key.icon.draw(canvas)
                // Undoing the icon offset, then the key offset, returns the canvas to its origin
                // before the next key.
                canvas.translate(-drawableX.toFloat(), -drawableY.toFloat())
            }
            canvas.translate(
                (-key.x - paddingLeft).toFloat(), (-key.y - paddingTop).toFloat()
            )
        }
        currentKey = null

    }


    override fun onDraw(canvas: Canvas) {
        val keyboard = keyboard
        // Without a style the stock drawing is kept as is; with one, the styled keys are painted
        // over it.
        if (keyboard is BaseKeyboard && keyboard.keyStyle != null) {
            super.onDraw(canvas)
            //Redraw the keys with the key style on top
            canvas?.apply {
                drawKeys(this)
            }
        } else {
            super.onDraw(canvas)
        }
    }

}
