/*
 * Custom EditText that draws, on its own canvas, a left title (with an optional red star and red
 * dot), a bottom underline, and right-side delete and eye icons, and sets padding so input text
 * avoids them. The constructor reads XML attributes, decodes the icon bitmaps, works out the icon
 * width and calls applyInputType. By commonType, that picks the input type, length and single-line
 * mode, then installs input filters and a validating TextWatcher. drawLeftText sets the real
 * padding once, on the first draw. Focus and text callbacks keep hasFocusText current, and it
 * gates the delete icon. onTouchEvent maps an ACTION_UP x position to clearing the text or
 * toggling password masking.
 */
package com.lorvalix.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.graphics.drawable.toBitmap
import app.util.containsChinese
import app.util.containsLowercase
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.isDigitsUpToSix
import app.util.isIdCardLoose
import app.util.isPhonePrefix
import app.util.isPriceFormat
import app.util.isVinPartial
import com.lorvalix.base.R
import java.util.Locale
import kotlin.math.abs

/**
 * 自定义输入框
 *
 */
class CommonEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    companion object {

        const val DEFAULT_TEXT_COLOR = "#111111"
        const val STAR_COLOR = "#F50013"
        private val DEFAULT_PADDING :Int = 20.dpToPxInt
        private  val SMALL_PADDING :Int =5.dpToPxInt

    }

    private lateinit var leftTextPaint: TextPaint
    private lateinit var underlinePaint: Paint
    private lateinit var bitmapPaint: Paint

    //左侧文字大小
    private var leftTextSize = 16
    private var leftTextColor = Color.parseColor(DEFAULT_TEXT_COLOR)

    //下划线
    var mShowLine = false
    private var startX = 0f
    private var underlineWidth = 1f
    /**
     * Distance in px from the left edge to the star or title. Inside this class the name hides
     * View.getPaddingLeft, so the real padding is read with getPaddingLeft().
     */
    private var paddingLeft = 20f.dpToPx
    /**
     * Gap between the end of the title (or red dot) and the start of the input text. It is added
     * into the left padding on first draw.
     */
    private var startPadding = 25f.dpToPx
    /**
     * Gap between the right edge and the rightmost icon. It is also part of the right padding.
     */
    var mRightPadding = 20f.dpToPx

    //类型 0 默认，1手机号 2身份证 3纯数字长度为6位 6价格 7VIN 8单行
    private var commonType = 0
    private var client = 0

    //获取输入内容
    private var inputText = ""

    private var textBounds = Rect()
    private var leftText: String? = null

    //判断是否显示左侧标题的 *
    private var showStar = false
    var showDelete = false
    private var showEye = false

    //图标相关
    private var deleteBitmap: Bitmap? = null
    private var eyeOpenBitmap: Bitmap? = null
    private var eyeCloseBitmap: Bitmap? = null
    private val iconSize = 20.dpToPxInt // 图标尺寸统一
    private val iconSpacing = 8.dpToPxInt // 图标间距
    private val extraSpacing = 25.dpToPxInt // 额外间距
    /**
     * True only while the view is focused and has text. It decides whether the delete icon is
     * drawn and can be clicked.
     */
    private var hasFocusText = false // 焦点状态
    /**
     * 0 means no length filter. Types 1, 2, 3, 6 and 7 replace the XML value.
     */
    private var maxLength = 0 //最大长度
    /**
     * Starts true, matching an unmasked field. Each toggle flips it together with the
     * transformation method, and it picks which eye bitmap is drawn.
     */
    private var eyeOpen = true // 默认为开眼

    // 左侧内边距是否已设置
    private var paddingApplied = false

    private var redDot: Drawable? = null

    private var showRedDot = false
    /**
     * Right-side room for the shown icons. At 3x density, with 60 px icons and 24 px spacing, one
     * icon reserves 84 px and two reserve 168 px. It stays 0 without XML attributes or icons.
     */
    private var iconsWidth = 0

    init {
        // FILTER_BITMAP_FLAG smooths icons that are scaled into their 20dp destination rects.
        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            style = Paint.Style.STROKE
        }
        leftTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        underlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 0.5f
        }
        // Attributes are read, and applyInputType run, only when attrs is given. A view built in
        // code gets no filters or validating watcher until setType is called.
        attrs?.let {
            //获取自定义属性
            val typedArray = context.theme?.obtainStyledAttributes(
                it, R.styleable.CommonEditView, 0, 0
            )

            typedArray?.let {
                paddingLeft =
                    typedArray.getDimension(R.styleable.CommonEditView_commonPaddingLeft, 20f.dpToPx)
                mRightPadding =
                    typedArray.getDimension(R.styleable.CommonEditView_commonPaddingRight, 20f.dpToPx)

                showStar = typedArray.getBoolean(R.styleable.CommonEditView_showStar, false)
                commonType = typedArray.getInt(R.styleable.CommonEditView_common_type, 0)
                client = typedArray.getInt(R.styleable.CommonEditView_client, 0)
                maxLength = typedArray.getInteger(R.styleable.CommonEditView_maxLength, 0)
                // 获取删除图标
                showDelete = typedArray.getBoolean(R.styleable.CommonEditView_showDelete, false)
                val deleteResId = typedArray.getResourceId(
                    R.styleable.CommonEditView_deleteImage, R.drawable.icon_delete
                )
                // Each bitmap is decoded only when its icon is enabled, so it stays null
                // otherwise.
                if (showDelete) deleteBitmap = loadIcon(context, deleteResId, R.drawable.icon_delete)

                // 获取眼睛图标
                showEye = typedArray.getBoolean(R.styleable.CommonEditView_showEye, false)
                val eyeOpenResId = typedArray.getResourceId(
                    R.styleable.CommonEditView_eyeShowImg, R.drawable.view
                )
                val eyeCloseResId = typedArray.getResourceId(
                    R.styleable.CommonEditView_eyeCloseImg, R.drawable.view_off
                )
                if (showEye) {
                    eyeOpenBitmap = loadIcon(context, eyeOpenResId, R.drawable.view)
                    eyeCloseBitmap = loadIcon(context, eyeCloseResId, R.drawable.view_off)
                }

                leftText =
                    typedArray.getString(R.styleable.CommonEditView_leftText)
                // A given size is converted to pixels, but the fallback 16 is raw pixels, not sp.
                leftTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonEditView_leftTextSize, 16)
                leftTextColor = typedArray.getColor(R.styleable.CommonEditView_leftTextColor, Color.parseColor(DEFAULT_TEXT_COLOR))

                val textSize = leftText
                // Measures the title bounds only for a non-empty title. For no title, hasFocusText
                // is just reset.
                if (textSize != null && textSize.isNotEmpty()) {
                    leftTextPaint.density =
                        typedArray.resources.displayMetrics.density  //设置屏幕像素密度
                    leftTextPaint.textSize = leftTextSize.toFloat()
                    leftTextPaint.color = leftTextColor
                    leftTextPaint.getTextBounds(leftText!!, 0, textSize.length, textBounds)
                } else {
                    hasFocusText = false
                }
                //判断是否显示下划线，默认显示
                mShowLine = typedArray.getBoolean(R.styleable.CommonEditView_showLine, true)
                //下划线起始位置
                startX = typedArray.getDimension(R.styleable.CommonEditView_startX, 16f.dpToPx)
                //控制线段的宽度，默认为 0.5f
                underlineWidth = typedArray.getDimension(R.styleable.CommonEditView_lineHeight, 0.5f)
                // With the line hidden, the paint keeps its 0.5 px width and default color. onDraw
                // does not use it then.
                if (mShowLine) {
                    underlinePaint.color = typedArray.getColor(R.styleable.CommonEditView_underLineColor, Color.BLACK)
                    underlinePaint.strokeWidth = underlineWidth
                }

                // 计算总图标宽度（仅包含显示的图标）
                if (showDelete && showEye) {
                    // Both icons reserve two slots of icon plus spacing, and one icon reserves a
                    // single slot.
                    iconsWidth = (iconSize + iconSpacing) * 2
                } else if (showDelete || showEye) {
                    iconsWidth = iconSize + iconSpacing
                }
                // Runs before recycle, using the commonType and maxLength just read.
                applyInputType()
                typedArray.recycle()
            }
        }
        // Removing the background drops the platform underline so only the drawn one shows.
        // setWillNotDraw(false) keeps onDraw being called.
        background = null
        setWillNotDraw(false)

    }

    /**
     * Types 2 and 7 keep the input type from XML and only cap the length, and type 8 only forces
     * one line. Type 0 and unknown values change nothing here. Every call ends in
     * initInputListeners, so each setType call adds one more TextWatcher.
     */
    private fun applyInputType() {
        when (commonType) {
            1 -> {
                inputType = InputType.TYPE_CLASS_PHONE // 手机号类型
                maxLength = 11
                setSingleLine(true)
            }
            2 -> {
                maxLength = 18
                setSingleLine(true)
            }

            3 -> {
                inputType = InputType.TYPE_CLASS_NUMBER // 纯数字类型
                maxLength = 6
                setSingleLine(true)
            }

            6 -> {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL // 数字+小数
                // The 5-character limit counts the decimal point too: "99.99" fills it.
                maxLength = 5
                setSingleLine(true)

            }

            7 -> {
                maxLength = 18
                setSingleLine(true)
            }
            8 -> {
                setSingleLine(true)
            }
        }
        initInputListeners()
    }

    /**
     * With type 0 the filter accepts everything. Other types turn inserted text that is a single
     * space or contains Chinese into an empty replacement, so it is dropped.
     */
    private fun initInputListeners() {
        // 输入过滤
        val whiteSpaceFilter = InputFilter { source, _, _, _, _, _ ->
            when {
                commonType == 0 -> null
                source == " " || source.toString().containsChinese() -> ""
                else -> null
            }
        }

        // 设置长度限制和输入过滤
        if (maxLength > 0) {
            // Assigning filters replaces the whole earlier array, including any length filter set
            // in XML.
            filters = arrayOf(
                InputFilter.LengthFilter(maxLength),
                whiteSpaceFilter
            )
        } else {
            filters = arrayOf(whiteSpaceFilter)
        }

        // 输入监听 ... 输入的 检验过滤
        addTextChangedListener(object : TextWatcher {
            // Saves the text as it was before this edit, so a refused edit can be undone.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                inputText = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text is always accepted, so deleting everything never triggers a restore.
                if (s.isNullOrEmpty()) return // 处理空字符串

                // 根据 common_type 验证
                val isValid = when (commonType) {
                    1 -> s.toString().isPhonePrefix() // 号码
                    // A valid ID text with a lowercase x is set again in uppercase. That setText
                    // re-enters this watcher with the new text.
                    2 -> {
                        val valid = s.toString().isIdCardLoose() // 检查是否有效后缀x
                        if (valid && s.toString().contains('x')) {
                            inputText = s.toString().uppercase(Locale.getDefault()) // 转大写
                            setText(inputText)
                            setSelection(inputText.length)
                        }
                        valid
                    }

                    3 -> s.toString().isDigitsUpToSix() // 纯数字长度为6
                    6 -> s.toString().isPriceFormat() // 价格
                    7 -> {
                        val valid = s.toString().isVinPartial()
                        // A valid VIN text with any lowercase letter is uppercased the same way
                        // and runs through the watcher again.
                        if (valid && s.toString().containsLowercase()) {
                            inputText = s.toString().uppercase(Locale.getDefault()) // 转大写
                            setText(inputText)
                            setSelection(inputText.length)
                        }
                        valid
                    }

                    else -> true // 默认通过
                }

                // 处理非法输入 ...

                if (!isValid) {
                    // Restores the previous text with the cursor at its end. setText re-enters the
                    // watcher, which overwrites inputText with the refused text, so it is kept here.
                    if (inputText.isNotEmpty()) {
                        // Example: "123" becomes "123a". If the check for the type fails, "123" is
                        // set back and the cursor goes to index 3.
                        val previousText = inputText
                        setText(previousText)
                        setSelection(previousText.length)
                    } else {
                        // With no earlier text, inputText is empty and the field is cleared.
                        setText(inputText)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }


    fun getShowEye(): Boolean {
        return showEye
    }
    /**
     * Compares against the shared PasswordTransformationMethod instance. If it matches, the text
     * is shown; any other method, including none, becomes masked. The cursor is then put at the
     * end.
     */
    private fun toggleEyeVisibility() {
        eyeOpen = !eyeOpen
        transformationMethod = if (transformationMethod == PasswordTransformationMethod.getInstance()) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        setSelection(text?.length ?: 0)
    }

    /**
     * Can be called after construction. It reapplies the input type and length limit and installs
     * the filters and a watcher again.
     */
    fun setType(type: Int) {
        commonType = type
        applyInputType()
    }

    /**
     * Updates the title, its paint and the two paddings. It does not reset paddingApplied, so once
     * the padding was set on a draw, the input start still reflects the old title width.
     */
    fun setLeftText(
        leftText: String,
        @ColorInt leftTextColor: Int,
        leftTextSize:Int,
        paddingLeft:Float,
        paddingRight:Float
    ) {

        this.leftText = leftText
        this.leftTextColor = leftTextColor
        this.paddingLeft = paddingLeft
        this.mRightPadding = paddingRight
        this.leftTextSize = leftTextSize

        if (leftText.isNotEmpty()) {
            leftTextPaint.density =
                resources.displayMetrics.density  //设置屏幕像素密度
            leftTextPaint.textSize = leftTextSize.toFloat()
            leftTextPaint.color = this.leftTextColor
        } else {
            hasFocusText = false
        }
    }

    /**
     * The dot is drawn after the title only while leftText is not null.
     */
    fun showRedDot(){
        showRedDot = true
        redDot = resources.getDrawable(R.drawable.red_dot,null)
    }

    /**
     * A resource id of 0 picks the fallback. decodeResource returns null when the resource can't
     * be decoded into a bitmap.
     */
    private fun loadIcon(context: Context, resId: Int, fallback: Int): Bitmap? {
        val resolvedId = if (resId != 0) resId else fallback
        return BitmapFactory.decodeResource(context.resources, resolvedId)
    }

    /**
     * The normal text is drawn first, then the title and icons, with the underline on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLeftText(canvas)
        drawIcons(canvas)
        // 绘制下划线
        if (mShowLine){
            // Adding scrollX and scrollY offsets the canvas scroll, so the line stays on the
            // visible bottom edge while single-line text scrolls sideways. It runs from startX to
            // the right edge.
            canvas?.drawLine(
                startX + scrollX,
                height - 0.5f + scrollY,
                width + scrollX.toFloat(),
                height - 0.5f + scrollY,
                underlinePaint
            )
        }
    }

    /**
     * Half of ascent plus descent centers the glyphs vertically. Example: ascent -30 and descent 8
     * give 11, so with height 100 the baseline is 50 + 11 = 61.
     */
    private fun drawLeftText(canvas: Canvas?) {
        leftText?.let { text ->
            val textHeight = abs(leftTextPaint.ascent() + leftTextPaint.descent()) / 2
            val baseline = height / 2 + textHeight
            var drawX = paddingLeft + scrollX

            if (showStar) {
                // The star uses its own red, then the title color is set back before the title is
                // drawn.
                leftTextPaint.color = Color.parseColor(STAR_COLOR)
                canvas?.drawText("*", drawX, scrollY + baseline, leftTextPaint)
                leftTextPaint.color = leftTextColor
                drawX += leftTextPaint.measureText("*")
            }
            canvas?.drawText(text, drawX, scrollY + baseline, leftTextPaint)

            // 计算文字右边位置
            drawX += leftTextPaint.measureText(text)

            if (showRedDot){
                drawX += iconSpacing
                redDot?.let { drawable ->
                    val left = drawX
                    // Centers the dot on the view's vertical middle and moves drawX past it. The
                    // drawable is converted to a bitmap on every draw.
                    val top = height/2f + scrollY - drawable.intrinsicHeight/2
                    canvas?.drawBitmap(drawable.toBitmap(),left,top,bitmapPaint)
                    drawX += drawable.intrinsicWidth
                }
            }

            if (!paddingApplied) {
                // drawX includes scrollX, so it is subtracted back out. Example: paddingLeft 60 px
                // plus a 96 px title gives drawX 156, and startPadding 75 px makes the left
                // padding 231 px. The right padding reserves the icons plus mRightPadding.
                setPadding(startPadding.toInt() + drawX.toInt() - scrollX, paddingTop, iconsWidth + mRightPadding.toInt(), paddingBottom)
                paddingApplied = true
            }
        }

        // 无标题文案但有图标时，右侧预留图标宽度
        if (leftText.isNullOrEmpty() && !paddingApplied && iconsWidth > 0) {
            // Reached only when leftText is null, because an empty title already passed through
            // the block above and set paddingApplied. The left padding is kept as it is.
            setPadding(getPaddingLeft(), paddingTop, iconsWidth + mRightPadding.toInt(), paddingBottom)
            paddingApplied = true
        }
    }

    private fun drawIcons(canvas: Canvas?) {
        // The delete icon shows only while the field is focused and not empty. The eye shows
        // whenever enabled.
        if (showDelete && hasFocusText) {
            drawDeleteIcon(canvas)
        }
        if (showEye) {
            drawEyeIcon(canvas, eyeOpen)
        }
    }

    private fun drawDeleteIcon(canvas: Canvas?) {
        deleteBitmap?.let {
            // With the eye shown, delete moves one slot left so the eye keeps the rightmost slot.
            // Example: width 1080, 60 px right padding, 60 px icons and 24 px spacing put the eye
            // at 960..1020 and delete at 876..936.
            var right = (width + scrollX - mRightPadding)
            if (showEye) {
                right -= (iconSize + iconSpacing)
            }
            val left = right - iconSize
            // Integer math centers the icon vertically, and scrollY keeps it on the visible area.
            val top = (height - iconSize) / 2 + scrollY
            val bottom = top + iconSize
            val dst = Rect(left.toInt(), top, right.toInt(), bottom)
            canvas?.drawBitmap(it, null, dst, bitmapPaint)
        }
    }

    /**
     * The eye is always in the rightmost slot, ending mRightPadding from the right edge.
     */
    private fun drawEyeIcon(canvas: Canvas?, showOpen: Boolean) {
        val right = (width + scrollX - mRightPadding)
        val left = right - iconSize
        val top = (height - iconSize) / 2 + scrollY
        val bottom = top + iconSize
        val dst = Rect(left.toInt(), top, right.toInt(), bottom)
        if (showOpen) {
            canvas?.drawBitmap(eyeOpenBitmap!!, null, dst, bitmapPaint)
        } else {
            canvas?.drawBitmap(eyeCloseBitmap!!, null, dst, bitmapPaint)
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Losing focus hides the delete icon even when text remains.
        hasFocusText = focused && (text?.length ?: 0) > 0
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Tracks text edits while focused, so the delete icon appears with the first character and
        // goes away when the text is cleared.
        if ((text?.length ?: 0) > 0 && isFocused) {
            if (!hasFocusText) hasFocusText = true
        } else {
            if (hasFocusText) hasFocusText = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)

        // Hit tests run only on release and use view-relative x without scrollX; y is ignored.
        // Example: width 1080, 60 px icons, 24 px spacing and 60 px right padding. With both
        // icons, delete is hit for 852 < x < 960 and the eye for 936 < x < 1080. Delete is checked
        // first, so it wins from 936 to 960.
        if (event.action == MotionEvent.ACTION_UP) {
            // 获取删除按钮和眼睛按钮的点击区域
            val isDeleteClicked = if (showDelete && showEye) {
                (width - iconSize * 2 - iconSpacing * 2 - mRightPadding < event.x && event.x < width - iconSize - mRightPadding)
                        && hasFocusText && isFocused
            } else if (showDelete && !showEye) {
                (width - iconSize - iconSpacing - mRightPadding < event.x && event.x < width)
                        && isFocused && hasFocusText
            } else {
                false
            }

            val isEyeClicked =if (showDelete && showEye){
                (width - iconSize - iconSpacing - mRightPadding < event.x && event.x < width)
                        && isFocused
            } else if (!showDelete && showEye) {
                (width - iconSize - iconSpacing - mRightPadding < event.x && event.x < width)
                        && isFocused
            } else {
                false
            }

            when {
                // Returning true uses up the release, so the superclass never gets it. Clearing
                // goes through the watcher, which accepts empty text.
                isDeleteClicked -> {
                    setText("")
                    return true
                }
                isEyeClicked -> {
                    toggleEyeVisibility()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 更换删除图标的 dawble 资源
     */
    fun setDeleteResId(deleteResId: Int){
        // Does nothing unless the delete icon is enabled, and 0 restores the default icon. The
        // same rule holds for the eye setters below.
        if (showDelete) {
            deleteBitmap = loadIcon(context,deleteResId,R.drawable.icon_delete)
        }
    }
    /**
     * 眼睛关闭的 drawable 资源
     */
    fun setEyeCloseResId(eyeImageId:Int) {
        if (showEye){
            eyeCloseBitmap = loadIcon(context, eyeImageId, R.drawable.view_off)
        }
    }

    /**
     * 眼睛打开的 drawable 资源
     */
    fun setEyeOpenResId(eyeImageId:Int) {
        if (showEye){
            eyeOpenBitmap = loadIcon(context, eyeImageId, R.drawable.view)
        }
    }

    /**
     * 设置是否可编辑
     */
    fun setMyEditable(editable:Boolean) {
        // Only focusability and the cursor change; text can still be set from code.
        this.isFocusable = editable
        // setFocusable(false) also clears focusable-in-touch-mode, so it is set back here.
        this.isFocusableInTouchMode = editable

        this.isCursorVisible = editable
    }

    /**
     * 设置客户端类型
     */
    fun setClientType(clientType: Int) {
        // Only stored in client. No drawing or validation here reads it.
        client = clientType
    }

    /**
     * 设置是否显示眼睛图标
     */
    fun setPasswordVisible(passwordVisible: Boolean) {
        // Icons not loaded from XML get the default ones; setEyeOpenResId/setEyeCloseResId, which
        // require this flag, can replace them.
        showEye = passwordVisible
        // Loads the default icons only when the open bitmap is missing, so icons from XML or the
        // setters are kept. iconsWidth and the right padding are not recomputed here.
        if (showEye && eyeOpenBitmap == null) {
            eyeOpenBitmap = loadIcon(context, 0, R.drawable.view)
            eyeCloseBitmap = loadIcon(context, 0, R.drawable.view_off)
        }
    }

}
