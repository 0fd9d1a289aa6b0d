/*
 * Base for a custom on-screen keyboard that is also its own key-action listener and types into an
 * attached EditText. onKey acts only while that EditText has focus and shouldIgnoreKey returns
 * false. It then deletes the character before the cursor, passes done through, or inserts the key
 * code as a character, and tells keyListener and onTextChanged. Key drawing is delegated to an
 * optional KeyStyle, which BaseKeyboardView reads. Each constructor stores the context weakly, and
 * showTip uses it for toasts.
 */
package com.lorvalix.base.widget.keyboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.widget.EditText
import android.widget.Toast
import java.lang.ref.WeakReference

abstract class BaseKeyboard : Keyboard, KeyboardView.OnKeyboardActionListener {

    /**
     * Key codes are exposed as getters, so each read returns the same fixed value; onKey itself
     * branches on Keyboard's constants, not on these.
     */
    companion object {
        /**
         * key constants
         */
        val keyDone: Int get() = -4

        val keyPrev: Int get() = 73

        val keyLanguage: Int get() = -8

        val keyNext: Int get() = 79

        val keySearch: Int get() = 81

        val keySpace: Int get() = -6

    }

    var editText: EditText? = null
    var keyStyle: KeyStyle? = null

    /**
     * Called with the primary code after delete, done or an insert is handled; ignored keys and
     * keys arriving without focus never reach it.
     */
    var keyListener: ((Int) -> Unit)? =
        null
    var showTips = false
    /**
     * When false, the delete key still notifies keyListener but removes no text.
     */
    var deleteEnabled = true

    constructor(context: Context, xmlLayoutResId: Int) : super(context, xmlLayoutResId) {
        // Held weakly so the keyboard does not keep the context from being collected; showTip does
        // nothing once it is cleared.
        contextRef = WeakReference(context)
    }

    constructor(
        context: Context,
        xmlLayoutResId: Int,
        modeId: Int,
        width: Int,
        height: Int
    ) : super(context, xmlLayoutResId, modeId, width, height) {
        contextRef = WeakReference(context)
    }

    constructor(context: Context, xmlLayoutResId: Int, modeId: Int) : super(
        context,
        xmlLayoutResId,
        modeId
    ) {
        contextRef = WeakReference(context);
    }


    constructor(
        context: Context,
        layoutTemplateResId: Int,
        characters: CharSequence?,
        columns: Int,
        horizontalPadding: Int
    ) : super(context, layoutTemplateResId, characters, columns, horizontalPadding) {
        contextRef = WeakReference(context)
    }

    var contextRef: WeakReference<Context>? = null


    /**
     * key background, label draw.
     */
    interface KeyStyle {

        fun getKeyBackound(key: Key): Drawable?

        fun getKeyLabel(key: Key): CharSequence?

        fun getKeyTextColor(key: Key): Int?

        /**
         * text size of key
         * @param key
         * @return size
         */
        fun getKeyTextSize(key: Key): Float?
    }

    /**
     * Fallback style: the key's preview icon as background, its own label, a fixed size of 55 and
     * no color, so the view's copied text color applies.
     */
    class DefaultKeyStyle : KeyStyle {
        override fun getKeyBackound(key: Key): Drawable? {
            return key.iconPreview
        }

        override fun getKeyLabel(key: Key): CharSequence? {
            return key.label
        }

        override fun getKeyTextSize(key: Key): Float? {
            return 55F
        }

        override fun getKeyTextColor(key: Key): Int? {
            return null
        }


    }


    /**
     * Padding values: top left bottom right
     */
    class Padding(var top: Int, var left: Int, var bottom: Int, var right: Int) {


    }

    /**
     * Open so subclasses can supply other insets; the base returns all zeros.
     */
    open fun createDefaultPadding(): Padding? {
        return Padding(0, 0, 0, 0)
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        if (editText?.hasFocus() == true) {
            if (shouldIgnoreKey(primaryCode)) {
                return
            }
            if (editText != null) {
                val content = editText?.getText()
                // Edits happen at the selection start, so with a range selected only the character
                // before its start is removed.
                val caroIndex = editText?.getSelectionStart() ?: 0

                when (primaryCode) {
                    Keyboard.KEYCODE_DELETE -> {
                        if (
                            deleteEnabled &&
                            content !== null &&
                            content.length > 0 &&
                            caroIndex > 0
                        ) {
                            // Example: cursor at 3 in "abcd" removes the range 2..3, the "c",
                            // giving "abd".
                            content.delete(caroIndex - 1, caroIndex)
                            onTextChanged()
                        }
                        keyListener?.let {
                            it(primaryCode)
                        }
                    }
                    // Only reports done to keyListener; the text is untouched and onTextChanged is
                    // not called.
                    Keyboard.KEYCODE_DONE -> {
                        keyListener?.let {
                            it(primaryCode)
                        }
                    }
                    else -> {//insert the key's character at the cursor
                        // The code becomes one UTF-16 char, so code 97 inserts "a"; unlike delete,
                        // keyListener runs before onTextChanged, and a null content still triggers
                        // both.
                        content?.insert(caroIndex, primaryCode.toChar().toString())
                        keyListener?.let {
                            it(primaryCode)
                        }
                        onTextChanged()
                    }
                }
            }
        }

    }

    /**
     * Hook run after each edit made by onKey; the base does nothing.
     */
    open fun onTextChanged() {

    }

    /**
     * Checked before any edit; returning true drops the key without a listener call.
     */
    abstract fun shouldIgnoreKey(primaryCode: Int): Boolean

    override fun onPress(primaryCode: Int) {}
    override fun onRelease(primaryCode: Int) {}
    override fun onText(text: CharSequence) {}
    override fun swipeLeft() {}
    override fun swipeRight() {}
    override fun swipeDown() {}
    override fun swipeUp() {}

    /**
     * Shows nothing when showTips is false or the context is gone.
     */
    fun showTip(tip: String) {
        contextRef?.get()?.let {
            if (showTips) {
                Toast.makeText(it, tip, Toast.LENGTH_SHORT).show()
            }
        }

    }
}
