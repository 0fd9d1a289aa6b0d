/*
 * Password input that masks its text by default and switches between masked and visible when the
 * right-hand icon is tapped. initAttributes picks the show and hide icons, the bottom drawable and
 * whether a red underline is drawn. onTouchEvent hit-tests the icon when the finger lifts and
 * calls togglePasswordVisibility. That method swaps the transformation method and the icon
 * together, so the icon always tracks the current state. onDraw adds the underline over the normal
 * text drawing.
 */
package com.lorvalix.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.lorvalix.base.R

/**
 * describe: 输入密码 小眼睛
 */
class PwdEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    /**
     * hideDrawable is shown while the text is masked, showDrawable while it is visible.
     */
    private var hideDrawable: Drawable? = null
    private var showDrawable: Drawable? = null

    private var bottomLineDrawable: Drawable? = null
    private var linePaint = Paint()
    /**
     * Left end of the drawn underline in px; initLinePaint sets it to 15dp.
     */
    private var underLineStartX = 0f
    private var underLineEnabled = true

    init {
        initAttributes(context, attrs)
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        //获取自己定义的属性
        val typedArray = context.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.PWdEditText,
            0,
            0
        )

        // Defaults to true when the attribute is missing, but to false when no styled attributes
        // could be obtained at all.
        underLineEnabled = typedArray?.getBoolean(R.styleable.PWdEditText_pwd_under_line, true) ?: false

        //显示按钮
        val show = typedArray?.getResourceId(R.styleable.PWdEditText_pwd_show_drawable, -1) ?: -1
        // -1 means the attribute was not set, so the bundled icons are used instead.
        if (show != -1) {
            showDrawable = resources.getDrawable(show)
        } else {
            showDrawable = resources.getDrawable(R.drawable.view)
        }

        //隐藏按钮
        val hide = typedArray?.getResourceId(R.styleable.PWdEditText_pwd_hide_drawable, -1) ?: -1
        if (hide != -1) {
            hideDrawable = resources.getDrawable(hide)
        } else {
            hideDrawable = resources.getDrawable(R.drawable.view_off)
        }

        if (underLineEnabled) {
            initLinePaint()
        }
        setSingleLine(true)
        // setSingleLine replaces the password transformation, so the text is masked again here.
        transformationMethod = PasswordTransformationMethod.getInstance()
        bottomLineDrawable = resources.getDrawable(R.drawable.bottom_line)


        // setCompoundDrawables draws nothing without bounds, so both icons and the line drawable
        // get explicit sizes here.
        hideDrawable?.setBounds(0, 0, hideDrawable!!.intrinsicWidth, hideDrawable!!.intrinsicHeight)
        showDrawable?.setBounds(0, 0, showDrawable!!.intrinsicWidth, showDrawable!!.intrinsicHeight)
        bottomLineDrawable?.setBounds(0, 0, bottomLineDrawable!!.intrinsicWidth, bottomLineDrawable!!.intrinsicHeight)

        // Indices 0 and 1 are the left and top drawables, kept as they were; the right slot starts
        // with the hide icon because the text starts masked.
        setCompoundDrawables(
            compoundDrawables[0],
            compoundDrawables[1],
            hideDrawable, // 右
            bottomLineDrawable //下
        )

        typedArray?.recycle()
    }


    /**
     * Red stroke 10px wide; setWillNotDraw(false) makes sure onDraw runs. Example: at density 2.0
     * the 15dp start offset becomes 30px.
     */
    private fun initLinePaint() {
        linePaint.color = Color.RED
        linePaint.strokeWidth = 10.0f
        linePaint.style = Paint.Style.FILL
        underLineStartX = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f,
            resources.displayMetrics
        )
        setWillNotDraw(false)
    }

    //切换显示和隐藏密码的功能
    private fun togglePasswordVisibility() {
        // Identity check against the shared instance: true means the text is masked now, so this
        // tap reveals it.
        val isShow = transformationMethod == PasswordTransformationMethod.getInstance()
        if (isShow) {
            //显示密码
            transformationMethod = HideReturnsTransformationMethod.getInstance()
            setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                showDrawable,
                bottomLineDrawable
            )
        } else {
            //隐藏密码
            transformationMethod = PasswordTransformationMethod.getInstance()
            setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                hideDrawable,
                bottomLineDrawable
            )
        }
        // Places the cursor after the last character once the transformation has been swapped, or
        // at 0 when there is no text.
        val spannable: Editable? = text
        setSelection(spannable?.length ?: 0)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super so it lies over the text, from underLineStartX to the right edge, half
        // a pixel above the bottom.
        if (underLineEnabled) {
            canvas?.drawLine(
                underLineStartX,
                height - 0.5f,
                width.toFloat(),
                height - 0.5f,
                linePaint
            )
        }
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // 手指抬起时，根据x坐标判断是否点中右侧图标，切换显示/隐藏密码
                    if (compoundDrawables[2] != null) {
                        // totalPaddingRight covers the right icon, its drawable padding and
                        // paddingRight, so this range is the icon's column; only x is checked.
                        // Example: width 600, paddingRight 20, icon 48 and no drawable padding
                        // give totalPaddingRight 68, so a hit needs 552 < x < 600.
                        if (event.x > (width - totalPaddingRight + paddingRight) && event.x < width) {
                            togglePasswordVisibility()
                        }
                    }
                }
            }
        }

        // The toggle does not consume the event; normal EditText handling of the lift still runs.
        return super.onTouchEvent(event)
    }


}
