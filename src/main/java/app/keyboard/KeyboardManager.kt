/*
 * Shows a custom keyboard inside an Activity's content frame in place of the system soft input.
 * The init block runs only for an Activity context: it inflates a container holding the keyboard
 * view and wires the keyboard to it. The bind methods then attach an EditText, turn off the system
 * input method for it and show the container. While the container is shown, a layout-change
 * listener on the content view runs adjustScroll. That method scrolls the content's first child so
 * the field stays above the keyboard, keeps the running total in a view tag, and undoes the scroll
 * once the container is hidden. With a non-Activity context, contentView and the container stay
 * null, so showing and hiding do nothing.
 */
package app.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.util.dpToPxInt
import com.lorvalix.base.R
import com.lorvalix.base.widget.keyboard.BaseKeyboard
import com.lorvalix.base.widget.keyboard.BaseKeyboardView

/**
 * 键盘管理器
 * 作用可管理editText需要显示的键盘
 *
 */
class KeyboardManager
/**
 * Lets Java callers leave out canDelete and onKeyTipListener.
 */
@JvmOverloads
constructor(val context: Context, keyboard: BaseKeyboard, val canDelete: Boolean = true, val onKeyTipListener: ((keyCode: Int) -> Unit)? = null) {

    // The android.R.id.content frame. The container is added to it, its first child is the view
    // that gets scrolled, and its scroll_height_by_keyboard tag holds the total scrolled.
    var contentView: ViewGroup? = null

    var keyboard: BaseKeyboard = keyboard

    val logTag = "KeyboardManager"
    var keyboardContainer: LinearLayout? = null

    private lateinit var layoutParams: FrameLayout.LayoutParams

    var keyboardView: BaseKeyboardView? = null

    // Assigned to any keyboard whose keyStyle is null.
    private var defaultListener: BaseKeyboard.DefaultKeyStyle = BaseKeyboard.DefaultKeyStyle()

    // Called after this class's own focus handling, but only from focus listeners this class
    // installed.
    var focusListener: ((view: View, hasFocus: Boolean) -> Unit)? = null

    //  新增ActivityContext
    var activityContext: Context? = null

    private var editText: EditText? = null

    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            adjustScroll(true)
        }
    }

    // Added in showKeyboard. adjustScroll removes it again once the container is GONE.
    private val layoutChangeListener: View.OnLayoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            adjustScroll(false)
        }
    }

    // Applies suppression and shows the keyboard again for the last bound field; does nothing if
    // none is bound.
    fun refreshEditText() {
        editText?.run {
            suppressSoftInput(this)
            showKeyboard(this)
        }
    }

    fun showKeyboard(editText: EditText) {
        contentView?.addOnLayoutChangeListener(layoutChangeListener)
        // Padding comes in dp from the keyboard and is converted to px; any missing side becomes
        // 0.
        val paddingStart = keyboard.createDefaultPadding()?.left?.dpToPxInt() ?: 0
        val paddingTop = keyboard.createDefaultPadding()?.top?.dpToPxInt() ?: 0
        val paddingEnd = keyboard.createDefaultPadding()?.right?.dpToPxInt() ?: 0
        val paddingBottom = keyboard.createDefaultPadding()?.bottom?.dpToPxInt() ?: 0
        keyboardContainer?.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)

        // A result of -1 means the container is not attached yet. The first show adds it with
        // bottom-gravity params; later shows only make it visible again.
        if (contentView?.indexOfChild(keyboardContainer as View?) == -1) {
            contentView?.addView(keyboardContainer, layoutParams)
        } else {
            keyboardContainer?.visibility = View.VISIBLE
        }
    }

    fun bindEditText(editText: EditText) {
        this.editText = editText
        keyboard.editText = editText

        // 抬起手指时弹出自定义键盘
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                suppressSoftInput(editText)
                showKeyboard(editText)
                keyboard.onTextChanged()
            }
            false
        }

        // Installs a listener only if the field has none, so an existing listener stays in place
        // and focusListener is not called. This listener only hides on focus loss; showing happens
        // on touch.
        if (editText.onFocusChangeListener == null) {
            editText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    hideKeyboard()
                }
                focusListener?.invoke(view, hasFocus)
            }
        }

    }

    /**
     * 绑定输入框并切换为指定的键盘
     */
    fun bindEditTextWithKeyboard(editText: EditText, keyboard: BaseKeyboard) {
        this.editText = editText
        this.keyboard = keyboard
        keyboard.editText = editText

        if (keyboard.keyStyle == null) {
            this.keyboard.keyStyle = defaultListener
        }

        // Unlike bindEditText, gaining focus here also shows the keyboard.
        if (editText.onFocusChangeListener == null) {
            editText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    suppressSoftInput(editText)
                    showKeyboard(editText)
                } else {
                    hideKeyboard()
                }
                focusListener?.invoke(view, hasFocus)
            }
        }
        // Points key handling and the keyboard view at the new keyboard.
        setupKeyboard(this.keyboard)
    }

    private fun hideSoftInput(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // Only sets GONE. The next layout of the content view lets adjustScroll undo the scroll
        // and remove its listener.
        keyboardContainer?.visibility = View.GONE
    }

    //禁用系统键盘，不弹出
    private fun suppressSoftInput(editText: EditText) {
        // Calls setShowSoftInputOnFocus(false) through reflection so focus does not bring up the
        // system keyboard. Failures are only printed, and the field then keeps its usual
        // behaviour. Older APIs fall back to TYPE_NULL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                val method = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                method.isAccessible = true
                method.invoke(editText, false)
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            editText.inputType = InputType.TYPE_NULL
        }
    }

    init {
        if (context is Activity) {
            val window = context.window
            contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            // Inflated with no parent; layoutParams is supplied when the container is added.
            val container = LayoutInflater.from(context).inflate(R.layout.layout_key_borad_parent, null) as LinearLayout
            keyboardContainer = container
            keyboardView = container.findViewById(R.id.ky_keyboard)
            layoutParams = FrameLayout
                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

            //需要指定键盘弹起时的位置
            layoutParams.gravity = Gravity.BOTTOM
            if (keyboard.keyStyle == null) {
                keyboard.keyStyle = defaultListener
            }
            setupKeyboard(keyboard)
        }
    }


    private fun setupKeyboard(keyboard: BaseKeyboard) {
        // keyDone hides the keyboard. Every key code, keyDone included, is then passed to
        // onKeyTipListener.
        keyboard.keyListener = { keyCode: Int ->
            if (keyCode == BaseKeyboard.keyDone) {
                hideKeyboard()
            }
            onKeyTipListener?.invoke(keyCode)
        }
        keyboard.deleteEnabled = canDelete
        keyboardView?.setKeyboard(keyboard)
        keyboardView?.isEnabled = true
        keyboardView?.isPreviewEnabled = false
        keyboardView?.setOnKeyboardActionListener(keyboard)
    }

    private fun adjustScroll(useLayoutListen: Boolean) {
        // Total pixels scrolled up so far; a missing tag counts as 0.
        val scrollHeight: Int = contentView?.getTag(R.id.scroll_height_by_keyboard) as Int? ?: 0
        // If the container is hidden, this removes the listener, scrolls back down by the whole
        // total and resets the tag to 0.
        if (keyboardContainer != null && keyboardContainer?.visibility == View.GONE) {
            if (useLayoutListen) {
                contentView?.getViewTreeObserver()?.removeOnGlobalLayoutListener(globalLayoutListener)
            } else {
                contentView?.removeOnLayoutChangeListener(layoutChangeListener)
            }
            if (scrollHeight > 0) {
                contentView?.getChildAt(0)?.scrollBy(0, -1 * scrollHeight)
                contentView?.setTag(R.id.scroll_height_by_keyboard, 0)
            }
            return
        }

        val rect = Rect()
        // 获取当前页面窗口的显示范围
        contentView?.getWindowVisibleDisplayFrame(rect)
        editText?.apply {
            val location = intArrayOf(0, 0)
            getLocationOnScreen(location)
            // Screen y just below the field: top, plus height, plus both paddings, plus 1.
            val y = location[1] + height + paddingTop + paddingBottom + 1
            // Overlap of field and keyboard with the visible bottom. For example, a visible bottom
            // of 1800, y of 1200 and container height of 700 give 1900 - 1800 = 100, so the child
            // scrolls up 100 and the tag grows by 100.
            val keyboardHeight = -(rect.bottom - (y + keyboardContainer!!.height))

            //上移y轴
            if (keyboardHeight > 0) {
                contentView?.getChildAt(0)?.scrollBy(0, keyboardHeight)
                contentView?.setTag(R.id.scroll_height_by_keyboard, scrollHeight + keyboardHeight)
            } else {
                // With no overlap, this scrolls back down by no more than the recorded total. For
                // example, a tag of 100 and a value of -40 scroll down 40 and leave 60.
                val scrollBy = Math.min(scrollHeight, Math.abs(keyboardHeight))
                if (scrollBy > 0) {
                    contentView?.getChildAt(0)?.scrollBy(0, -1 * scrollBy)
                    contentView?.setTag(R.id.scroll_height_by_keyboard, scrollHeight - scrollBy)
                }
            }
        }
    }
}
