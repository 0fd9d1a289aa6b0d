/*
 * A numeric keypad keyboard that checks each key before it is typed into the bound field,
 * rejecting keys that would break the decimal-place, length or maximum-value limits and showing a
 * tip for most rejections. It also installs its own key style with a fixed text size, XML labels
 * and per-key backgrounds.
 */
package app.keyboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard

import com.lorvalix.base.R
import com.lorvalix.base.widget.keyboard.BaseKeyboard

class NumberKeyboard(context: Context, xmlLayoutResId: Int) : BaseKeyboard(
    context, xmlLayoutResId
) {

    companion object {
        val decimalKeyCode = 46

        val defaultLayout: Int = R.xml.keyboard_number
    }

    /**
     * decimalPlaces 0 blocks the decimal key; maxValue -1 and any maxLength of 0 or less turn
     * those limits off.
     */
    var decimalPlaces = 0
    var maxValue = -1
    var maxLength = -1

    init {
        keyStyle = NumberKeyStyle()
    }

    /**
     * Returning true drops the key; done, delete and any key while no field is bound always pass.
     */
    override fun shouldIgnoreKey(primaryCode: Int): Boolean {
        if (primaryCode != keyDone && primaryCode != KEYCODE_DELETE) {
            val start = editText?.selectionStart
            val value = editText?.text ?: return false
            if (primaryCode == decimalKeyCode) {
                // The decimal key is refused on empty text, when no decimals are allowed, or when
                // a dot is already present.
                if (value.isEmpty() || decimalPlaces == 0) {
                    return true
                } else {
                    return value.contains(".")
                }
            } else {
                // The new text is built by appending the key's char to the end of the current
                // text, not at the cursor, then parsed; e.g. with maxValue 100, text 99 and key 1
                // gives 991, which is refused.
                val dotLoc = value.indexOf(".")
                if (maxLength > 0) {
                    if (dotLoc != -1) {
                        val right =
                            value.subSequence(dotLoc + 1, value.length)
                        // Example: decimalPlaces 2 and text 3.14 leave 2 digits after the dot, so
                        // a further digit is refused.
                        if (right.length >= decimalPlaces) {
                            showTip("最多输入${decimalPlaces}位小数")
                            return true
                        }
                        if (("" + value + primaryCode.toChar()).toDouble() > maxValue && maxValue != -1) {
                            showTip("不能超过最大值$maxValue")
                            return true
                        }
                    } else {
                        // maxLength is only checked while there is no dot; e.g. maxLength 3
                        // refuses a fourth digit after 123.
                        if (value.length >= maxLength) {
                            showTip("不能超过最大长度$maxLength")
                            return true
                        }
                        val newValue = "" + value.toString() + primaryCode.toChar()
                        if (newValue.toDouble() > maxValue && maxValue != -1) {
                            showTip("不能超过最大值$maxValue")
                            return true
                        }
                    }
                } else {
                    // Without maxLength, the length of the text is not limited.
                    if (dotLoc != -1) {
                        val right =
                            value.subSequence(dotLoc + 1, value.length)
                        if (right.length >= decimalPlaces) {
                            showTip("最多输入${decimalPlaces}位小数")
                            return true
                        }
                        val newValue = "" + value.toString() + primaryCode.toChar()
                        if (newValue.toDouble() > maxValue && maxValue != -1) {
                            showTip("不能超过最大值$maxValue")
                            return true
                        }
                    } else {
                        val newValue = "" + value.toString() + primaryCode.toChar()
                        if (newValue.toDouble() > maxValue && maxValue != -1) {
                            showTip("不能超过最大值$maxValue")
                            return true
                        }
                    }
                }
                return false
            }
        }
        return false
    }

    /**
     * Every key gets the same text size, and its label comes from the XML layout.
     */
    inner class NumberKeyStyle : BaseKeyboard.KeyStyle {
        override fun getKeyTextSize(key: Keyboard.Key): Float? {
            return 55f
        }

        /**
         * @param key 按键，完成键为白色字体，
         * 其他按键为黑色字体。
         */
        override fun getKeyTextColor(key: Keyboard.Key): Int? {
            // Only the first code of the key decides whether it gets the done key's colour.
            return if (key.codes[0] != KEYCODE_DONE) -0x1000000 else -0x1
        }

        /**
         * @param key 获取按键的背景
         * @return 按键的iconPreview
         */
        override fun getKeyBackound(key: Keyboard.Key): Drawable? {
            return key.iconPreview
        }

        /**
         * @param key 获取按键的文字
         * @return 根据XML中的label设置
         */
        override fun getKeyLabel(key: Keyboard.Key): CharSequence? {
            return key.label
        }
    }
}
