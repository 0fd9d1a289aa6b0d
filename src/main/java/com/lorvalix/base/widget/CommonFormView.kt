/*
 * Builds one form row on a ConstraintLayout: a text field that fills the row, plus at most one
 * trailing accessory, which is a unit label, an arrow, or a code button with a divider. The
 * constructor first reads every styleable attribute into fields, and then initEditView turns those
 * fields into child views, so attributes take effect only at construction. For the code button, a
 * caller registers a click callback and a countdown with setupCountDown and then calls
 * startCountDown. Detaching the view cancels the timer. An optional underline is drawn in onDraw,
 * and child state is saved inside the row's own state bundle.
 */
package com.lorvalix.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import com.lorvalix.base.R

import app.util.dpToPx
import app.util.dpToPxInt
import app.util.spToPxInt

class CommonFormView : ConstraintLayout {
    /**
     * Set only by addSendCodeView, so it stays null unless the code button was built, and the
     * countdown callbacks then do nothing.
     */
    private var codeView: TextView? = null
    /**
     * Invoked when the code button is clicked; it is null until setupCountDown runs, so earlier
     * clicks have no effect.
     */
    private var onClickCallback: (() -> Unit)? = null
    /**
     * Created by setupCountDown; startCountDown and cancelCountDown do nothing while it is null.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Assigned in initEditView during construction, so the text property is usable once the
     * constructor returns.
     */
    private lateinit var editView: CommonEditView
    /**
     * Paint for the underline, using STROKE style and a width taken from form_lineHeight when the
     * line is shown.
     */
    private var linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 默认文字大小
     */
    private val defaultTextSize = 16
    private var showDelete = false
    private var leftTextSize = defaultTextSize              //左边控件文本大小，默认16
    private var leftTextColor = Color.BLACK                 //左边控件文本颜色
    /**
     * Read in onDraw on each draw, so a change made later appears at the next redraw.
     */
    var mShowLine = true
    /**
     * Defaults to 20dp converted to pixels; the line always runs from here to the full width.
     */
    private var startX = 0f                                //下划线绘制的起始点X坐标
    /**
     * Replaced in the constructor by form_lineHeight, whose default is 0.5 pixels rather than 1dp.
     */
    private var lineHeight = dpToPx(1f)                                               //下划线高度
    private var unitSize = 16                                                           //单位大小
    /**
     * Kept only when form_unit is empty; otherwise form_unit_color replaces it, with red as the
     * default.
     */
    private var unitColor = resources.getColor(R.color.c_3c7eff)                             //单位颜色
    /**
     * Ignored when showArrow is true, because the edit view is then always made non-editable.
     */
    private var editable = true                             //编辑框是否可以编辑输入
    private var showDot = false
    private var rightTextColor = Color.BLACK
    private var rightTextSize = defaultTextSize
    private var rightGravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
    private var editTextSize = defaultTextSize
    private val darkTextColor = Color.parseColor("#111111")
    private val grayHintColor = Color.parseColor("#999999")
    private var editTextColor = 0                          //默认输入文字颜色
    private var hintTextColor = 0                          //默认提示文字颜色
    private var paddingLeft = 0f                           //左边空间文本和整个表单左边的距离
    /**
     * In pixels; passed to the edit view's left text setup and also used as the code button's end
     * margin.
     */
    private var paddingRight = 0f                          //单位或者右边空白布局和整个表单右边的距离
    /**
     * The constructor replaces this true default with form_show_sms_v_line, whose default is
     * false.
     */
    private var showSmsLine = true
    private var smsCodeTextColor = Color.parseColor("#3C7EFF")
    private var smsCodeGrayColor = Color.parseColor("#a9a9a9")
    private var smsCodeTextSize: Float = 16f
    private var resendText = "重新发送"
    /**
     * Passed to the edit view's setType; the value 3 also selects the code button accessory when
     * no unit or arrow is set.
     */
    private var formType: Int = 0

    private var clientType = 0

    /**
     * 删除按钮资源id
     */
    @DrawableRes
    private var deleteResId = 0

    @DrawableRes
    private var eyeOpenResId = 0

    @DrawableRes
    private var eyeCloseResId = 0
    private var showEye = false
    /**
     * 左边文本
     */
    private var leftText: String? = null
    /**
     * 单位文本
     */
    private var unitText: String? = null
    /**
     * 右边文本
     */
    private var rightText: String? = null
    /**
     * 是否显示箭头
     */
    private var showArrow = false
    /**
     * 显示的内容
     */
    private var showText: String? = null
    /**
     * 编辑框的提示
     */
    private var hint: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Child constraints anchor to this layout's own id, so a default id is assigned when the
        // layout has none.
        if (id == View.NO_ID) {
            id = R.id.common_form
        }
        // This stroke width is replaced by lineHeight only when the underline is shown.
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 0.5f
        context.theme?.let {
            val typedArray = it.obtainStyledAttributes(attrs, R.styleable.CommonFormView, 0, 0)
            typedArray?.let {
                formType = typedArray.getInt(R.styleable.CommonFormView_common_form_type, 0)
                paddingLeft = typedArray.getDimension(R.styleable.CommonFormView_formPaddingLeft, 0f)
                paddingRight = typedArray.getDimension(R.styleable.CommonFormView_formPaddingRight, 0f)
                clientType = typedArray.getInt(R.styleable.CommonFormView_form_client, 0)
                showDelete = typedArray.getBoolean(R.styleable.CommonFormView_form_showDelete, false)
                deleteResId = typedArray.getResourceId(R.styleable.CommonFormView_form_deleteImage, R.drawable.icon_delete)
                // Read as a pixel dimension, unlike leftTextSize and rightTextSize, which are
                // plain integers.
                editTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonFormView_form_edit_text_size, spToPxInt(defaultTextSize))
                editTextColor = typedArray.getColor(R.styleable.CommonFormView_form_edit_text_color, darkTextColor)
                hintTextColor = typedArray.getColor(R.styleable.CommonFormView_form_hintTextColor, grayHintColor)
                showEye = typedArray.getBoolean(R.styleable.CommonFormView_form_showEye, false)

                eyeOpenResId = typedArray.getResourceId(R.styleable.CommonFormView_form_eyeShowImg, R.drawable.view)
                eyeCloseResId = typedArray.getResourceId(R.styleable.CommonFormView_form_eyeCloseImg, R.drawable.view_off)
                leftText = typedArray.getString(R.styleable.CommonFormView_form_leftText)
                leftTextSize = typedArray.getInteger(R.styleable.CommonFormView_form_leftTextSize, defaultTextSize)
                leftTextColor = typedArray.getColor(R.styleable.CommonFormView_form_leftTextColor, Color.BLACK)
                unitText = typedArray.getString(R.styleable.CommonFormView_form_unit)
                // Unit size and color are read only when unit text exists, because the unit view
                // is built only then.
                if (!unitText.isNullOrEmpty()) {
                    unitSize = typedArray.getInt(R.styleable.CommonFormView_form_unit_size, defaultTextSize)
                    unitColor = typedArray.getColor(R.styleable.CommonFormView_form_unit_color, Color.RED)
                }
                rightText = typedArray.getString(R.styleable.CommonFormView_form_rightText)
                rightTextColor = typedArray.getColor(R.styleable.CommonFormView_form_rightTextColor, Color.GRAY)
                rightGravity = typedArray.getInt(R.styleable.CommonFormView_form_right_gravity, Gravity.RIGHT or Gravity.CENTER_VERTICAL)
                rightTextSize = typedArray.getInt(R.styleable.CommonFormView_form_rightTextSize, defaultTextSize)

                mShowLine = typedArray.getBoolean(R.styleable.CommonFormView_form_showLine, true)
                startX = typedArray.getDimension(R.styleable.CommonFormView_form_startX, dpToPx(20f))

                // The default here is 0.5 pixels, not dp.
                lineHeight = typedArray.getDimension(R.styleable.CommonFormView_form_lineHeight, 0.5f)
                if (mShowLine) {
                    linePaint.color = typedArray.getColor(R.styleable.CommonFormView_form_underLineColor, Color.BLACK)
                    linePaint.strokeWidth = lineHeight
                }
                showArrow = typedArray.getBoolean(R.styleable.CommonFormView_form_show_arrow, false)
                editable = typedArray.getBoolean(R.styleable.CommonFormView_form_editable, true)
                showDot = typedArray.getBoolean(R.styleable.CommonFormView_form_show_dot, false)
                showText = typedArray.getString(R.styleable.CommonFormView_form_show_text)
                hint = typedArray.getString(R.styleable.CommonFormView_form_hint)

                /**
                 * 短信验证码相关
                 * 是否显示竖线分隔
                 */
                showSmsLine = typedArray.getBoolean(R.styleable.CommonFormView_form_show_sms_v_line, false)
                smsCodeGrayColor = typedArray.getColor(R.styleable.CommonFormView_sms_code_gray_color, smsCodeGrayColor)
                smsCodeTextColor = typedArray.getColor(R.styleable.CommonFormView_sms_code_txt_color, smsCodeTextColor)
                // Stored as a bare number and used both as the code button's sp text size and as
                // the divider's height in dp.
                smsCodeTextSize = typedArray.getInteger(R.styleable.CommonFormView_sms_code_txt_size, defaultTextSize).toFloat()
                typedArray.recycle()
            }
        }
        // Must run after the attribute reads, because every child view is configured from these
        // fields.
        initEditView()
        // ViewGroups skip onDraw by default; clearing that flag lets the underline be drawn.
        setWillNotDraw(false)
    }

    /**
     * 设置箭头
     */
    private fun addArrowView() {
        // Centered vertically at the row's right edge; the edit view's right side is then
        // constrained to the arrow's left.
        with(ImageView(context)) {
            id = R.id.common_form_arrow
            setImageResource(R.drawable.ic_arrow_right)
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.topToTop = this@CommonFormView.id
                it.bottomToBottom = this@CommonFormView.id
                it.rightToRight = this@CommonFormView.id
            }
            addView(this@with)
        }
    }

    /**
     * 获取验证码视图
     */
    private fun addSendCodeView() {
        with(TextView(context)) {
            id = R.id.common_form_code
            gravity = Gravity.CENTER_VERTICAL
            // The textSize setter treats the value as sp.
            textSize = smsCodeTextSize
            setTextColor(smsCodeTextColor)
            text = "获取验证码"
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).also {
                // The right margin reuses formPaddingRight, so the button keeps the row's right
                // inset.
                it.setMargins(0, 0, paddingRight.toInt(), 0)
                it.topToTop = this@CommonFormView.id
                it.bottomToBottom = this@CommonFormView.id
                it.rightToRight = this@CommonFormView.id
            }
            // Kept so that the countdown can change the button's label, color and clickability.
            codeView = this
            // Forwards to the callback from setupCountDown; the countdown itself starts only when
            // the caller calls startCountDown.
            setOnClickListener {
                onClickCallback?.invoke()
            }
            addView(this@with)
        }
    }

    /**
     * 获取验证码左边分隔线
     */
    private fun addCodeLineView() {
        with(View(context)) {
            id = R.id.common_form_code_line
            // One dp wide and as many dp tall as the code text size; for example, 16 gives a 16dp
            // bar.
            layoutParams = LayoutParams(dpToPxInt(1), dpToPxInt(smsCodeTextSize.toInt())).also {
                setBackgroundColor(smsCodeGrayColor)
                it.bottomToBottom = this@CommonFormView.id
                it.topToTop = this@CommonFormView.id
                // Sits 10dp to the left of the code button, and the edit view ends at this
                // divider.
                it.rightToLeft = R.id.common_form_code
                it.marginEnd = dpToPxInt(10)
            }
            addView(this@with)
            // Even when GONE, the view stays in the layout as an anchor for ConstraintLayout, so
            // the edit view still stops beside the code button.
            if (showSmsLine) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * 添加单位视图
     */
    private fun addUnitView() {
        with(TextView(context)) {
            text = unitText
            // The textSize setter treats unitSize as sp.
            textSize = unitSize.toFloat()
            setTextColor(unitColor)
            id = R.id.common_edit_unit
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.topToTop = this@CommonFormView.id
                it.bottomToBottom = this@CommonFormView.id
                it.rightToRight = this@CommonFormView.id
            }
            addView(this@with)
        }
    }

    /**
     * 设置输入框
     */
    private fun initEditView() {
        // The edit view draws no line of its own, because this row draws the underline.
        editView = CommonEditView(context).also {
            it.mShowLine = false
            it.setType(formType)
            it.setClientType(clientType)
            it.setPasswordVisible(showEye)
            it.showDelete = showDelete
            it.setText(showText)
            it.hint = hint
            it.mRightPadding = 0f
            it.setHintTextColor(hintTextColor)
            it.paint.textSize = rightTextSize.toFloat()
            it.setTextColor(editTextColor)
            it.gravity = rightGravity
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize.toFloat())
            // An arrow row acts as a picker: input is disabled whatever form_editable says, and
            // 10dp of right padding leaves room before the arrow.
            if (showArrow) {
                it.mRightPadding = dpToPx(10f)
                it.setMyEditable(false)
            } else {
                it.setMyEditable(editable)
            }
            if (showDelete) {
                it.setDeleteResId(deleteResId)
            }
            if (showEye) {
                it.setEyeOpenResId(eyeOpenResId)
                it.setEyeCloseResId(eyeCloseResId)
            }
            // The left label appears only when form_leftText is set, and the red dot needs both
            // that text and form_show_dot.
            leftText?.let { leftStr ->
                it.setLeftText(leftStr, leftTextColor, spToPxInt(leftTextSize), paddingLeft, paddingRight)
                if (showDot) {
                    it.showRedDot()
                }
            }

            it.id = R.id.common_edit
            // MATCH_CONSTRAINT width makes the field stretch between the left edge and the
            // trailing accessory.
            val lp = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_PARENT)
            // Here id is this layout's id, because the enclosing also block names the edit view
            // it.
            lp.leftToLeft = id
            lp.topToTop = id
            lp.bottomToBottom = id
            // Only one accessory is built, checked in this order: unit text, then arrow, then form
            // type 3. For example, a type-3 form with a unit shows the unit and no code button,
            // and codeView stays null.
            when {
                !unitText.isNullOrEmpty() -> {
                    addUnitView()
                    lp.rightToLeft = R.id.common_edit_unit
                }
                showArrow -> {
                    addArrowView()
                    lp.rightToLeft = R.id.common_form_arrow
                }
                // 类型3：短信验证码表单
                formType == 3 -> {
                    addSendCodeView()
                    addCodeLineView()
                    lp.rightToLeft = R.id.common_form_code_line
                }
                else -> {
                    // With no accessory, the field spans to the right edge.
                    lp.rightToRight = id
                }
            }
            it.layoutParams = lp
            this.addView(it)
        }
    }

    /**
     * 设置计时器
     */
    fun setupCountDown(onClick: () -> Unit, period: Int = 60) {
        // Stores the click callback; the timer is only built here and is not started.
        onClickCallback = onClick
        // Counts down period seconds with a one-second tick; for example, 60 gives 60,000 ms.
        countDownTimer = object : CountDownTimer(period.toLong() * 1000, 1000L) {
            override fun onFinish() {
                codeView?.let {
                    // When the countdown finishes, the button gets the resend label and normal
                    // color and becomes clickable again.
                    it.text = "重新发送"
                    it.setTextColor(smsCodeTextColor)
                    it.isClickable = true
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                codeView?.let {
                    // Integer division floors the remaining time; for example, 59,400 ms shows 59.
                    it.text = "${millisUntilFinished / 1000}s后获取"
                    it.setTextColor(smsCodeGrayColor)
                    // Clicks are blocked while counting down, so the callback does not fire again
                    // until onFinish.
                    it.isClickable = false
                }
            }
        }
    }

    /**
     * 开启计时器
     */
    fun startCountDown() {
        countDownTimer?.start()
    }

    /**
     * 取消计时器
     */
    fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    /**
     * 设置输入框文字
     */
    var text: String?
        get() {
            // Returns an empty string, never null, when the edit view has no text.
            return editView.text?.toString() ?: ""
        }
        set(text) {
            editView.setText(text)
        }

    /**
     * 资源回收
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops pending ticks so the timer no longer updates a detached view.
        cancelCountDown()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn half a pixel above the bottom edge, from startX to the full width.
        if (mShowLine) canvas?.drawLine(startX, height - 0.5f, width.toFloat(), height - 0.5f, linePaint)
    }

    /**
     * 显示箭头时，拦截当前事件的处理
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Keeps every touch on the row itself, so the non-editable field never receives it and the
        // row's own touch handling takes the tap.
        if (showArrow) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Every row's edit view has the id common_edit, so each row keeps its children's state in its
     * own state rather than in the screen's shared container.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) = dispatchFreezeSelfOnly(container)

    /**
     * Mirrors the save side: only this view's own state is read from the shared container.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) = dispatchThawSelfOnly(container)

    /**
     * Each child's hierarchy state goes into a private SparseArray keyed by child ids, which are
     * distinct within one row, and is stored next to the superclass state.
     */
    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable("super", super.onSaveInstanceState())
        putSparseParcelableArray("children", SparseArray<Parcelable>().also { states -> children.forEach { it.saveHierarchyState(states) } })
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Expects the Bundle built in onSaveInstanceState.
        val bundle = state as Bundle
        super.onRestoreInstanceState(bundle.getParcelable("super"))
        // Children restore from that same private array, matched by their ids.
        bundle.getSparseParcelableArray<Parcelable>("children")?.let { states -> children.forEach { it.restoreHierarchyState(states) } }
    }
}
