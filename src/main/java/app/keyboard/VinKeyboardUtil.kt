/*
 * Hosts a VinKeyboard inside the current Activity's content view and turns its key presses into
 * edits of one attached EditText. The init block inflates the keyboard container and wires the key
 * action listener and a touch-to-hide listener. attach() then records the target field, suppresses
 * the system input method and shows the container at the bottom. While the keyboard is shown, a
 * layout-change listener scrolls the content's first child so the field stays above the keyboard.
 * The total scroll is kept in a view tag so it can be undone on hide.
 */
package app.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lorvalix.base.R
import com.lorvalix.base.widget.keyboard.BaseKeyboard
import com.lorvalix.base.widget.keyboard.VinKeyboardView

class VinKeyboardUtil constructor(
    val context: Context,
    val canDelete: Boolean = true,
    val onKeyTipListener: ((Int) -> Unit)?
) {
    /**
     * Created with normalIOQ and isOneEdit left false, so lookup keys are swallowed and length
     * tracking is off.
     */
    var keyboard: VinKeyboard? = VinKeyboard(context = context, xmlLayoutResId = R.xml.vin_key_board)

    init {
        // Replaces the KeyStyleImpl set by VinKeyboard's own init, so this instance draws keys
        // with the base default style.
        keyboard?.keyStyle = BaseKeyboard.DefaultKeyStyle()
    }

    var contentView: ViewGroup? = null
    /**
     * Only initialized in the Activity branch of init; with any other context, a call that touches
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var mKeyBoardParentView: LinearLayout
    lateinit var keyboardView: VinKeyboardView
    lateinit var mKeyboardContainerLayoutParams: FrameLayout.LayoutParams

    init {
        if (context is Activity) {
            val co = context.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            contentView = co
            mKeyBoardParentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_key_borad_parent, null) as LinearLayout
            keyboardView = mKeyBoardParentView.findViewById<VinKeyboardView>(R.id.ky_keyboard)!!
            mKeyboardContainerLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            // Any touch on the page's first child hides the keyboard; returning false lets the
            // touch continue to that view.
            contentView?.getChildAt(0)?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    hideKeyboard()
                    return false
                }
            })
            // Pins the container to the bottom of the FrameLayout content view.
            mKeyboardContainerLayoutParams.gravity = Gravity.BOTTOM
            keyboardView.setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
                override fun onKey(primaryCode: Int, keyCodes: IntArray) {
                    val editable = attachedEditText?.text
                    // Falls back to 0 when no field is attached; in that case editable is null and
                    // no edit happens.
                    val start = attachedEditText?.selectionStart ?: 0
                    when (primaryCode) {
                        Keyboard.KEYCODE_DELETE -> {//删除
                            // Removes the character just before the cursor, so text "AB" with the
                            // cursor at 2 becomes "A". The listener is notified even when nothing
                            // was deleted.
                            if (canDelete && editable != null && editable.isNotEmpty() && start > 0) {
                                editable.delete(start - 1, start)
                            }
                            onKeyTipListener?.invoke(Keyboard.KEYCODE_DELETE)
                        }

                        Keyboard.KEYCODE_DONE -> {//隐藏键盘
                            hideKeyboard()
                        }

                        // These codes are reported to the listener and never inserted into the
                        // field.
                        73, 79, 81 -> {// I, O, Q
                            onKeyTipListener?.invoke(primaryCode)
                        }

                        // Toggles the view's mOpenSounds flag and redraws the view so the key can
                        // reflect the new state.
                        Keyboard.KEYCODE_ALT -> {
                            val openSounds = keyboardView is VinKeyboardView
                            if (openSounds) {
                                (keyboardView as VinKeyboardView).mOpenSounds =
                                    !(keyboardView as VinKeyboardView).mOpenSounds
                                keyboardView.invalidate()
                            }
                        }

                        -8 -> {

                        }

                        else -> {
                            // Any other code is inserted at the cursor as the character with that
                            // code, so 65 inserts "A".
                            if (editable != null) {
                                editable.insert(start, primaryCode.toChar().toString())
                            }
                        }
                    }
                }

                override fun onText(text: CharSequence) {
                }

                override fun swipeLeft() {
                }

                override fun swipeRight() {
                }

                override fun swipeDown() {
                }

                override fun swipeUp() {
                }

                override fun onPress(primaryCode: Int) {
                }

                override fun onRelease(primaryCode: Int) {
                }
            })
            keyboardView.keyboard = keyboard
            keyboardView.isEnabled = true
            keyboardView.isPreviewEnabled = false  //是否显示放大键盘
        } else {
            Log.e("VinKeyBoardUtil", "context 必须是activity")
        }
    }

    private val hideRunnable = Runnable { hideKeyboard() }

    private var attachedEditText: EditText? = null
    /**
     * Order matters: the field must be stored before the keyboard shows, because onKey and
     * scrollForKeyboard read attachedEditText.
     */
    fun attach(editText: EditText) {
        this.attachedEditText = editText
        this.disableSoftInput(editText)
        this.showKeyboard(editText)
    }

    /**
     * Setting GONE on the container is what the next layout-change callback checks in order to
     * undo the scroll and unregister itself. Every hide clears focus and reports KEYCODE_DONE to
     * the listener, including hides triggered by touch.
     */
    fun hideKeyboard() {
        mKeyBoardParentView.visibility = View.GONE
        attachedEditText?.clearFocus()
        onKeyTipListener?.invoke(Keyboard.KEYCODE_DONE)
    }

    /**
     * Uses reflection to call setShowSoftInputOnFocus(false) so that focusing the field does not
     * open the system keyboard. Any failure is only printed, which leaves the default behavior in
     * place. Below Honeycomb it sets TYPE_NULL instead.
     */
    fun disableSoftInput(editText: EditText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                val method =
                    EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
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

    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { scrollForKeyboard(true) }

    /**
     * Registered by showKeyboard, so each layout pass of the content view re-runs the scroll
     * check.
     */
    private val layoutChangeListener: View.OnLayoutChangeListener =
        object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                scrollForKeyboard(false)
            }
        }

    // Scrolls the content up so the edited field stays above the keyboard, and back when it hides
    private fun scrollForKeyboard(fromGlobalLayout: Boolean) {
        // The tag holds the total distance the content is currently scrolled up for the keyboard;
        // a missing tag means 0.
        var intValue =
            contentView?.getTag(R.id.scroll_height_by_keyboard.toInt()) as Int?
        if (intValue == null) {
            intValue = 0
        }
        // When the keyboard is hidden, the listener unregisters itself and any stored scroll is
        // reversed in one step, resetting the tag to 0.
        if (mKeyBoardParentView.visibility == View.GONE) {
            if (fromGlobalLayout) {
                contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            } else {
                contentView?.removeOnLayoutChangeListener(layoutChangeListener)
            }
            if (intValue > 0) {
                contentView?.getChildAt(0)?.scrollBy(0, -1 * intValue)
                contentView?.setTag(R.id.scroll_height_by_keyboard.toInt(), 0)
                return
            }
            return
        }
        val rect = Rect()
        contentView?.getWindowVisibleDisplayFrame(rect)
        val editText = attachedEditText
        if (editText != null) {
            val location = IntArray(2)
            editText.getLocationOnScreen(location)
            // Screen y of the field's bottom edge, plus its top and bottom padding and one extra
            // pixel.
            val editBottom = location[1] + editText.height + editText.paddingTop + editText.paddingBottom + 1
            // A positive overlap is how far the field plus the keyboard reach below the visible
            // frame. For example, editBottom 1500, keyboard height 600 and rect.bottom 1900 give
            // 200, so the content scrolls up 200 and the tag grows by 200.
            val overlap = (editBottom + mKeyBoardParentView.height) - rect.bottom
            if (overlap > 0) {
                contentView?.getChildAt(0)?.scrollBy(0, overlap)
                contentView?.setTag(R.id.scroll_height_by_keyboard.toInt(), intValue + overlap)
                return
            }
            // A negative overlap means there is spare room, so the content scrolls back by at most
            // the stored amount. For example, a tag of 200 and an overlap of -50 scroll down 50
            // and leave 150, so the content never scrolls past its original position.
            val min = Math.min(intValue, Math.abs(overlap))
            if (min > 0) {
                contentView?.getChildAt(0)?.scrollBy(0, -1 * min)
                contentView?.setTag(R.id.scroll_height_by_keyboard.toInt(), intValue - min)
                return
            }
            return
        }
    }


    /**
     * The container is added on the first show and only made visible afterwards. The layout
     * listener is added on every show because it removes itself on hide.
     */
    fun showKeyboard(editText: EditText) {
        contentView?.addOnLayoutChangeListener(layoutChangeListener)
        if (contentView?.indexOfChild(mKeyBoardParentView) == -1) {
            contentView?.addView(mKeyBoardParentView, mKeyboardContainerLayoutParams)
        } else {
            mKeyBoardParentView.visibility = View.VISIBLE
        }
    }
}
