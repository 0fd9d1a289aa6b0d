/*
 * Configures an on-screen keyboard on top of BaseKeyboard. The constructor flags decide two
 * things: whether the previous, next, search and language keys are swallowed and greyed out, and
 * whether the typed length is tracked. Key presses pass through shouldIgnoreKey, which flips the
 * shared toggled state on space. The inner KeyStyleImpl reads toggled, normalIOQ and textLength
 * whenever the base class asks for a key's background, label, color or size.
 */
package app.keyboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import app.util.dpToPx
import com.lorvalix.base.R
import com.lorvalix.base.widget.keyboard.BaseKeyboard

class VinKeyboard @JvmOverloads constructor(
    context: Context,
    xmlLayoutResId: Int,
    val normalIOQ: Boolean = false,
    val isOneEdit: Boolean = false
) : BaseKeyboard(context, xmlLayoutResId) {

    /**
     * Starts true, so the space key first draws with the blue background; it flips on each space
     * press.
     */
    var toggled = true

    init {
        keyStyle = KeyStyleImpl()
    }

    /**
     * Only refreshed when isOneEdit is set; otherwise the language key label stays at 0 plus its
     * suffix.
     */
    var textLength = 0

    override fun createDefaultPadding(): Padding? {
        return Padding(10, 0, 10, 0)
    }

    /**
     * Returning true stops the base keyboard from treating the key as input. Space is always
     * swallowed. The four lookup keys are always reported to keyListener, but they are swallowed
     * only when normalIOQ is false.
     */
    override fun shouldIgnoreKey(primaryCode: Int): Boolean {
        if (primaryCode == keySpace) {
            toggled = !toggled
            return true
        }
        if (primaryCode == keyLanguage || primaryCode == keyPrev || primaryCode == keyNext || primaryCode == keySearch) {
            keyListener?.invoke(primaryCode)
            if (!normalIOQ) {
                return true
            }
        }
        return false
    }

    override fun onTextChanged() {
        super.onTextChanged()
        if (isOneEdit) {
            // A null editText or text counts as length 0.
            textLength = editText?.text?.length ?: 0
        }
    }

    inner class KeyStyleImpl : KeyStyle {
        /**
         * Space switches between two drawables according to toggled. Lookup keys get a gray
         * background unless normalIOQ is set, and all other keys fall back to the key's
         * iconPreview. A null result occurs when the context reference has been cleared.
         */
        override fun getKeyBackound(key: Keyboard.Key): Drawable? {
            val primaryCode = key.codes[0]
            return if (primaryCode == keySpace) {
                if (toggled) {
                    contextRef?.get()?.resources?.getDrawable(R.drawable.keyboard_xiaolaba_blue)
                } else {
                    contextRef?.get()?.resources?.getDrawable(R.drawable.keyboard_xiaolaba_gray)
                }
            } else if (primaryCode == keyPrev || primaryCode == keyNext || primaryCode == keySearch) {
                if (!normalIOQ) {
                    contextRef?.get()?.resources?.getDrawable(R.drawable.gray_bg)
                } else {
                    key.iconPreview
                }
            } else {
                key.iconPreview
            }
        }

        /**
         * Replaces the language key's label with the current textLength, so 17 gives "17位"; every
         * other key keeps its label from the XML layout.
         */
        override fun getKeyLabel(key: Keyboard.Key): CharSequence? {
            return if (key.codes[0] == keyLanguage) {
                textLength.toString() + "位"
            } else {
                key.label
            }
        }

        /**
         * Lookup keys use the gray text color only in the swallowing mode, which matches their
         * gray background.
         */
        override fun getKeyTextColor(key: Keyboard.Key): Int? {
            val primaryCode = key.codes[0]
            return if (primaryCode == keyDone) {
                Color.WHITE
            } else if (primaryCode == keyPrev || primaryCode == keyNext || primaryCode == keySearch) {
                if (!normalIOQ) {
                    contextRef?.get()?.resources?.getColor(R.color.text_gray)
                } else {
                    Color.parseColor("#030303")
                }
            } else {
                Color.parseColor("#030303")
            }
        }

        /**
         * Every key gets the same 19dp size, converted to pixels.
         */
        override fun getKeyTextSize(key: Keyboard.Key): Float? {
            return dpToPx(19.0f)
        }
    }

    companion object {
        val KEYBOARD_XML = R.xml.vin_key_board
    }
}
