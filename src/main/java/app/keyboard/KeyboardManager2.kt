/*
 * Shows a custom in-app keyboard panel at the bottom of an Activity's content frame in place of
 * the system soft keyboard, and scrolls the page so the edited field stays above the panel. The
 * init block inflates the panel and connects the keyboard to its view only when the context is an
 * Activity; otherwise the view fields stay null and most view work is skipped through safe calls.
 * The two bind methods install touch or focus listeners that suppress the system soft input,
 * attach the panel and hide it when focus leaves. Attaching registers a layout-change listener on
 * the content view, so adjustForKeyboard runs on each layout and scrolls the content by the
 * overlap. The total scroll is stored in a tag on the content view, so it can be undone once the
 * panel is GONE, at which point the listener removes itself.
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
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import app.util.dpToPxInt

import com.lorvalix.base.R
import com.lorvalix.base.widget.keyboard.BaseKeyboard
import com.lorvalix.base.widget.keyboard.BaseKeyboardView

import java.lang.reflect.Method

import kotlin.math.abs

/**
 * canDelete is copied into each bound keyboard's deleteEnabled, hasTitle chooses which view is
 * measured and scrolled, and onKeyTipListener receives every key code after the keyboard reports
 * it.
 */
class KeyboardManager2 @JvmOverloads constructor(
    val context: Context,
    var keyboard: BaseKeyboard,
    val canDelete: Boolean = true,
    val hasTitle: Boolean = true,
    val onKeyTipListener: ((Int) -> Unit)? = null,
) {

    var hostContext: Context? = null

    /**
     * The field the panel types into and whose screen position drives scrolling; it is replaced on
     * each bind and on focus gain.
     */
    private var currentEditText: EditText? = null

    var focusListener: ((View, Boolean) -> Unit)? = null

    private var keyboardHeight = 0

    /**
     * The Activity's android.R.id.content frame; the panel is added as its child and it carries
     * the stored scroll total.
     */
    var contentView: ViewGroup? = null

    /**
     * With hasTitle, the second child of the content root; it is only used to measure the visible
     * window frame.
     */
    var titleContainer: ViewGroup? = null

    var keyboardView: BaseKeyboardView? = null

    var keyboardContainer: LinearLayout? = null

    /**
     * Full width, wrap height and bottom gravity, so the panel sits at the bottom of the content
     * frame.
     */
    private var containerLayoutParams: FrameLayout.LayoutParams? = null

    /**
     * Default style given to any bound keyboard that has none of its own.
     */
    private var keyStyle = BaseKeyboard.DefaultKeyStyle()

    val tag = "KeyboardManager"

    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressWarnings("deprecation")
        override fun onGlobalLayout() {
            // Passing true makes a hidden panel remove this global-layout listener rather than the
            // layout-change one.
            adjustForKeyboard(true)
        }
    }

    private val layoutChangeListener: View.OnLayoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Registered in attachKeyboard; passing false makes a hidden panel unregister this
            // listener.
            adjustForKeyboard(false)
        }
    }

    init {
        if (context is Activity) {
            val decorView = context.window.decorView
            contentView = decorView.findViewById(android.R.id.content)
            val layoutInflater = LayoutInflater.from(context)
            val v = layoutInflater.inflate(R.layout.layout_key_borad_parent, null)

            keyboardContainer = v as LinearLayout
            keyboardView = keyboardContainer?.findViewById(R.id.ky_keyboard)

            containerLayoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            val contentChild = contentView?.getChildAt(0)
            // A title container is used only with hasTitle and a root ViewGroup whose second child
            // is a ViewGroup; otherwise null, and adjustForKeyboard measures through contentView
            // instead.
            titleContainer = if (contentChild is ViewGroup && hasTitle) {
                if (contentChild.childCount > 1 && contentChild.getChildAt(1) is ViewGroup)
                    contentChild.getChildAt(1) as ViewGroup
                else
                    null
            } else {
                null
            }
            containerLayoutParams?.gravity = Gravity.BOTTOM
            // A keyboard that already has a style keeps it.
            if (keyboard.keyStyle == null) {
                this.keyboard.keyStyle = keyStyle
            }
            bindKeyboard(this.keyboard)
        }
    }

    /**
     * Reapplies soft-input suppression and shows the panel again for the last bound field; nothing
     * happens if no field was bound.
     */
    fun rebindEditText() {
        this.currentEditText?.let {
            this.disableSoftInput(it)
            this.attachKeyboard(it)
        }
    }

    fun attachKeyboard(text: EditText) {
        contentView?.addOnLayoutChangeListener(layoutChangeListener)
        // Padding comes from the keyboard's default padding converted from dp to px; a side
        // missing from a null padding becomes 0.
        val padLeft = keyboard.createDefaultPadding()?.left?.dpToPxInt() ?: 0
        val padTop = keyboard.createDefaultPadding()?.top?.dpToPxInt() ?: 0
        val padRight = keyboard.createDefaultPadding()?.right?.dpToPxInt() ?: 0
        val padBottom = keyboard.createDefaultPadding()?.bottom?.dpToPxInt() ?: 0
        keyboardContainer?.setPadding(
            padLeft,
            padTop,
            padRight,
            padBottom
        )
        // The container is added to the content frame only once; later calls just make it visible
        // again, so one panel is reused for every field.
        if (contentView?.indexOfChild(keyboardContainer) == -1) {
            keyboardContainer?.visibility = View.VISIBLE
            contentView?.addView(keyboardContainer, containerLayoutParams)
        } else {
            keyboardContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * 绑定输入框
     *
     * @param editText 需要输入的EditText
     */
    fun bindEditText(editText: EditText) {
        currentEditText = editText
        keyboard.editText = editText
        // On finger up the system keyboard is suppressed, the panel shown and the keyboard
        // notified; returning false lets the EditText still handle the touch itself.
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                disableSoftInput(editText)
                attachKeyboard(editText)
                keyboard.onTextChanged()
            }
            false
        }

        //输入焦点Listener
        if (editText.onFocusChangeListener == null) {
            // Focus gain only redirects the keyboard's output to this field; the panel itself is
            // shown by the touch listener.
            editText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    hideKeyboard(editText)
                } else {
                    currentEditText = editText
                    keyboard.editText = editText
                }

                if (focusListener != null) {
                    focusListener?.invoke(view, hasFocus)
                }
            }
        }
    }

    /**
     * Gives a field its own keyboard, and unlike bindEditText shows the panel when the field gains
     * focus instead of on touch.
     */
    fun bindEditTextWithKeyboard(editText: EditText, keyboard: BaseKeyboard) {
        currentEditText = editText
        this.keyboard = keyboard
        keyboard.editText = editText
        if (keyboard.keyStyle == null) {
            this.keyboard.keyStyle = keyStyle
        }
        //输入焦点Listener
        if (editText.onFocusChangeListener == null) {
            editText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                //获得焦点则显示键盘，失去焦点则隐藏键盘
                if (hasFocus) {
                    // The keyboard bound with this field types into it.
                    currentEditText = editText
                    this.keyboard = keyboard
                    // The panel view is rebound because another field may have swapped in a
                    // different keyboard since.
                    bindKeyboard(keyboard)
                    disableSoftInput(editText)
                    attachKeyboard(editText)
                } else {
                    hideKeyboard(editText)
                }
                if (focusListener != null) {
                    focusListener?.invoke(view, hasFocus)
                }
            }
        }
        // Binding now makes the view show this keyboard even before the field gains focus.
        bindKeyboard(this.keyboard)
    }

    /** Hides the panel and clears the focus of [editText]; a field that loses focus passes itself. */
    fun hideKeyboard(editText: EditText? = currentEditText) {
        // Setting GONE lets the next layout pass through adjustForKeyboard scroll the content back
        // and drop the listener.
        keyboardContainer?.visibility = View.GONE
        editText?.clearFocus()
    }

    @Suppress("DEPRECATION")
    private fun disableSoftInput(editText: EditText) {
        // On newer platforms setShowSoftInputOnFocus(false) is called by reflection, leaving the
        // input type unchanged; any exception is only printed, so the field may then still bring
        // up the system keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                val cls: Class<EditText> = EditText::class.java
                // 设置不显示软键盘
                val showSoftInputOnFocus: Method = cls.getMethod(
                    "setShowSoftInputOnFocus",
                    Boolean::class.javaPrimitiveType
                )
                showSoftInputOnFocus.isAccessible = true
                showSoftInputOnFocus.invoke(editText, false)
            } catch (e1: SecurityException) {
                e1.printStackTrace()
            } catch (e1: NoSuchMethodException) {
                e1.printStackTrace()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        } else {
            editText.inputType = InputType.TYPE_NULL
        }
    }

    /**
     * Each key press repaints every key, hides the panel on the done key and then forwards the
     * code; the keyboard is also set as the view's action listener so the view's key events reach
     * it.
     */
    private fun bindKeyboard(keyboard: BaseKeyboard) {
        keyboard.keyListener = { keyCode ->
            keyboardView?.invalidateAllKeys()
            if (keyCode == BaseKeyboard.keyDone) {
                hideKeyboard()
            }
            onKeyTipListener?.invoke(keyCode)
        }
        keyboard.deleteEnabled = canDelete
        keyboardView?.keyboard = keyboard
        keyboardView?.isEnabled = true
        keyboardView?.isPreviewEnabled = false
        keyboardView?.setOnKeyboardActionListener(keyboard)
    }

    @Suppress("DEPRECATION")
    private fun adjustForKeyboard(addLayoutListenerFirst: Boolean) {
        // Scroll already applied for the panel, kept on the content view between calls; 0 when
        // never set.
        val scrollHeightByKeyboard = contentView?.getTag(R.id.scroll_height_by_keyboard) as Int? ?: 0
        val r = Rect()
        if (titleContainer != null) {
            titleContainer?.getWindowVisibleDisplayFrame(r)
        } else {
            contentView?.getWindowVisibleDisplayFrame(r)
        }
        // Once hidden, the listener that triggered this call is removed and the whole stored
        // scroll is undone, resetting the tag to 0.
        if (keyboardContainer?.visibility == View.GONE) {
            if (addLayoutListenerFirst) {
                contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                    globalLayoutListener
                )
            } else {
                contentView?.removeOnLayoutChangeListener(
                    layoutChangeListener
                )
            }
            if (scrollHeightByKeyboard > 0) {
                scrollContent(-1 * scrollHeightByKeyboard, 0)
            }
        } else {
            currentEditText?.let {
                val locationY = IntArray(2)
                it.getLocationOnScreen(locationY)
                val currentY =
                    locationY[1] + it.height + it.paddingTop + it.paddingBottom + 1
                val targetY = currentY + keyboardContainer!!.height
                val offsetY = targetY - r.bottom
                if (offsetY > 0) {
                    scrollContent(offsetY, scrollHeightByKeyboard + offsetY)
                } else {
                    // With room to spare, only as much stored scroll as the free space is undone;
                    // e.g. offsetY -200 with 301 stored scrolls back 200 and stores 101.
                    val leaveHeight: Int = scrollHeightByKeyboard.coerceAtMost(abs(offsetY))
                    if (leaveHeight > 0) {
                        scrollContent(-1 * leaveHeight, scrollHeightByKeyboard - leaveHeight)
                    }
                }
            }

        }
    }

    /**
     * Scrolls the same view that titleContainer logic targets: the root's second child with
     * hasTitle, otherwise the root; positive dy moves content up, and scrollHeight replaces the
     * stored total. With hasTitle and no second child, nothing scrolls and the tag is left as it
     * was.
     */
    private fun scrollContent(dy: Int, scrollHeight: Int) {
        val rootView = contentView?.getChildAt(0)
        if (rootView != null) {
            if (hasTitle) {
                if (rootView !is ViewGroup || rootView.childCount <= 1) {
                    return
                }
                val contentContainer = rootView.getChildAt(1)
                contentContainer.scrollBy(0, dy)
                contentView!!.setTag(R.id.scroll_height_by_keyboard, scrollHeight)
            } else {
                rootView.scrollBy(0, dy)
                contentView!!.setTag(R.id.scroll_height_by_keyboard, scrollHeight)
            }
        }
    }
}
