/*
 * Provides a custom on-screen keyboard for entering vehicle plate text, driving two KeyboardViews
 * found in the parent layout: one holds the number layout, and the other swaps between the
 * province, general-word and VIN layouts. One shared key listener writes input in one of two
 * modes. In single-field mode it edits the bound EditText's text at the internal field's caret. In
 * cell mode it fills an array of TextViews one character each, then joins them into the internal
 * field. The flags useProvinceList and isWordPanel record which layout is showing, and the show
 * methods keep them in step with visibility. Key handling reads those flags to decide what a press
 * means.
 */
package ui.plate

import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import com.melnoren.app.common.R

/**
 * 车牌键盘帮助类
 *
 */
class PlateKeyboard(context: Context, parentView: View) {

    /**
     * Loaded in init with the number layout and attached only to numberKeyboardView.
     */
    val numbersKeyboard: Keyboard

    // 省份简称
    val provinceNames = arrayOf(
        "京",
        "津",
        "冀",
        "鲁",
        "晋",
        "蒙",
        "辽",
        "吉",
        "黑",
        "沪",
        "苏",
        "浙",
        "皖",
        "闽",
        "赣",
        "豫",
        "鄂",
        "湘",
        "粤",
        "桂",
        "渝",
        "川",
        "贵",
        "云",
        "藏",
        "陕",
        "甘",
        "青",
        "琼",
        "新",
        "港",
        "澳",
        "台",
        "宁"
    )

    // 当前光标位置
    private var cellIndex = 0

    /**
     * 车牌号分段文本控件
     */
    private var plateCells: Array<TextView>? = null

    /**
     * Always shows numbersKeyboard, and only its visibility changes. showNumberPanel makes it
     * visible, while the other show methods set it INVISIBLE so it keeps its space.
     */
    val numberKeyboardView: KeyboardView

    /**
     * Hosts whichever of the province, word or VIN layouts is active; setKeyboard on this view is
     * how the layouts are switched.
     */
    lateinit var letterKeyboardView: KeyboardView
    /**
     * Declared nullable but always assigned a Keyboard in init, so the null check in
     * showProvincePanel always passes.
     */
    val wordKeyboard: Keyboard?
    lateinit var plateEditText: EditText
    /**
     * Set true only by showNumberPanel and false by the other show methods, so it is true while
     * the number view is the visible panel.
     */
    private var isWordPanel = false
    /**
     * True while the province layout is active. Key codes are then read as indexes into
     * provinceNames instead of as character codes.
     */
    private var useProvinceList = false
    /**
     * Selects cell mode in onKey; bindEditText sets it false.
     */
    private var plateCellMode = false
    /**
     * Must be assigned before any show method runs, because each of them sets its visibility.
     */
    val headerView: View
    /**
     * Target of single-field mode; if it and plateCells are both null, onKey ignores every key.
     */
    private var boundEditText: EditText? = null
    val vinKeyboard: Keyboard?
    val provinceKeyboard: Keyboard

    /**
     * Shared by both keyboard views. Swipe, text and release events are ignored, so all behaviour
     * lives in onPress and onKey.
     */
    private val keyListener = object : KeyboardView.OnKeyboardActionListener {
        override fun swipeRight() {
        }

        override fun swipeLeft() {
        }

        override fun swipeDown() {
        }

        override fun swipeUp() {
        }

        override fun onText(text: CharSequence) {
        }

        override fun onRelease(primaryCode: Int) {
        }

        // Turns the key preview popup on letterKeyboardView off for shift (-1), delete (-5) and
        // space (32), and on for every other key. It changes letterKeyboardView even when the
        // press came from the number view.
        override fun onPress(primaryCode: Int) {
            when (primaryCode) {
                -1 -> {
                    letterKeyboardView.setPreviewEnabled(false)
                }
                -5 -> {
                    letterKeyboardView.setPreviewEnabled(false)
                }
                32 -> {
                    letterKeyboardView.setPreviewEnabled(false)
                }
                else -> {
                    letterKeyboardView.setPreviewEnabled(true)
                }
            }
        }

        // Any exception raised while handling a key is caught and printed, so a bad key code, such
        // as an index outside provinceNames, loses that key press without crashing.
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            try {
                if (boundEditText == null && plateCells == null) return
                if (plateCellMode) { // 单个格子模式
                    // Assigned in each branch before use; it is only a local handle to the cell
                    // being written or cleared.
                    lateinit var cellTextView: TextView
                    when (primaryCode) {
                        -5, -35 -> {
                            // 删除按钮
                            if (cellIndex > plateCells!!.size - 1) {
                                cellIndex = plateCells!!.size - 1
                            }
                            // Only an empty current cell moves the index back. Example with seven
                            // full cells: the first delete clears cell 6 and leaves the index at
                            // 6. The second finds cell 6 empty, moves to 5 and clears it.
                            if (TextUtils.isEmpty(plateCells!![cellIndex].getText().toString())) {// 当前格子不为空时，索引不需要-1
                                cellIndex = cellIndex - 1
                            }
                            if (cellIndex < 0) {
                                cellIndex = 0
                            }
                            cellTextView = plateCells!![cellIndex]
                            cellTextView.text = ""
                            // Once the first cell is cleared, the next entry must be a region
                            // name, so the province layout is brought back.
                            if (cellIndex < 1) {
                                showProvincePanel()
                            }
                            if (cellIndex < 0) {
                                cellIndex = 0
                            }
                            updateEditText(plateCells!!)
                            return
                        }

                        -3 -> // 隐藏按钮
                        {
                            hidePanels()
                            return
                        }

                        -2 -> // 数字/字母切换
                        {
                            // Because isWordPanel is true only while the number view shows, this
                            // key toggles between the number view and the word layout.
                            if (isWordPanel) {
                                showLetterPanel();
                                showWordPanel()
                                return
                            } else {
                                showNumberPanel()
                                return
                            }
                        }

                        // Switches between the province and word layouts on the letter view,
                        // without touching any text.
                        90001 -> { // 省份/字段键盘切换
                            if (useProvinceList) {
                                showWordPanel()
                                return
                            } else {
                                showProvincePanel()
                                return
                            }
                        }
                    }

                    // Keys that reach this point are treated as characters. The first cell always
                    // moves the keyboard on to the word layout once it is filled.
                    if (cellIndex == 0) {
                        // 第一位为地区简称，输入后切换到通用字段键盘
                        cellTextView = plateCells!![cellIndex]
                        if (useProvinceList) {
                            // Province key codes are array indexes, so a key with code 0 writes
                            // "京".
                            cellTextView.text = provinceNames[primaryCode]
                        } else {
                            // Other layouts send the character's code point, which is converted
                            // back to a one-character string.
                            cellTextView.text = primaryCode.toChar().toString()
                        }
                        cellIndex++
                        showWordPanel()
                    } else {
                        // Clamping to the last cell means that, once all cells are full, further
                        // keys keep overwriting the last cell.
                        if (cellIndex >= plateCells!!.size - 1) {
                            // 已到最后一个格子
                            cellIndex = plateCells!!.size - 1
                        }
                        cellTextView = plateCells!![cellIndex]
                        // 其他格子
                        if (useProvinceList) {
                            plateCells!![cellIndex].text = provinceNames[primaryCode]
                        } else {
                            plateCells!![cellIndex].text = primaryCode.toChar().toString()
                        }
                        // Can leave cellIndex one past the last cell; the delete branch pulls it
                        // back before reading.
                        cellIndex++
                    }
                    updateEditText(plateCells!!)
                } else { // 单个输入框模式
                    // The text is taken from the bound EditText, but the caret position comes from
                    // plateEditText, so the two are expected to hold the same text after
                    // bindEditText.
                    val edit = boundEditText!!

                    val editable = edit.getText()
                    val start = plateEditText.getSelectionStart()
                    when (primaryCode) {
                        -5, -35 -> {
                            // 退格键
                            if (null != editable && editable.length > 0) {
                                // At caret 0 there is nothing before the caret, so no character is
                                // removed.
                                if (start > 0) {
                                    val selection = start - 1
                                    editable.delete(selection, start)
                                    plateEditText.setText(editable.toString())
                                    plateEditText.setSelection(selection)
                                }
                                // The internal field loses focus once the text becomes empty.
                                if (editable.length == 0) {
                                    plateEditText.clearFocus()
                                }
                            }
                            return
                        }

                        -3 -> {
                            hidePanels()
                            return
                        }

                        -2 -> {
                            if (isWordPanel) {
                                showLetterPanel()
                                showWordPanel()
                            } else {
                                showNumberPanel()
                            }
                            return
                        }

                        90001 -> { // 省份/字段键盘切换
                            if (useProvinceList) {
                                showWordPanel()
                            } else {
                                showProvincePanel()
                            }
                            return
                        }
                    }
                    // Kept so the caret only moves forward if the insert actually made the text
                    // longer.
                    val beforeLength = editable.length;
                    if (useProvinceList) {
                        // 地区字段
                        editable.insert(start, provinceNames[primaryCode])
                    } else {
                        // 普通字段
                        editable.insert(start, primaryCode.toChar().toString())
                    }
                    // setText resets the caret, so the selection is set again right after it.
                    // Example: with "ABC" and the caret at 1, inserting "X" gives "AXBC" and the
                    // caret moves to 2.
                    plateEditText.setText(editable.toString())
                    if (editable.length > beforeLength) {
                        plateEditText.setSelection(start + 1)
                    } else {
                        plateEditText.setSelection(start)
                    }
                    // Once a province name has been entered, the keyboard moves on to the word
                    // layout for the remaining characters.
                    if (!editable.toString().isEmpty() && useProvinceList) {
                        showWordPanel()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The keyboards and views are created here in the order the listener depends on. headerView is
     * assigned last, so no show method may be called from inside this block.
     */
    init {
        numbersKeyboard = Keyboard(context, R.xml.keyboard_numbers)
        wordKeyboard = Keyboard(context, R.xml.keyboard_word)
        vinKeyboard = Keyboard(context, R.xml.keyboard_word_vin)
        provinceKeyboard = Keyboard(context, R.xml.keyboard_province)
        numberKeyboardView = parentView.findViewById<View>(R.id.keyboard_view) as KeyboardView
        letterKeyboardView = parentView.findViewById<View>(R.id.keyboard_view_2) as KeyboardView
        plateEditText = parentView.findViewById<View>(R.id.text) as EditText

        // On the first pre-draw, pins the view's layout params to its measured size and cancels
        // that frame by returning false. The removal call goes through parentView's observer.
        numberKeyboardView.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val layoutParams = numberKeyboardView.getLayoutParams()
                layoutParams.width = numberKeyboardView.getWidth();
                layoutParams.height = numberKeyboardView.getHeight();
                numberKeyboardView.setLayoutParams(layoutParams);
                parentView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        })
        // Does the same size pinning for the letter view.
        letterKeyboardView.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val layoutParams = letterKeyboardView.getLayoutParams()
                layoutParams.width = letterKeyboardView.getWidth();
                layoutParams.height = letterKeyboardView.getHeight();
                letterKeyboardView.setLayoutParams(layoutParams);
                parentView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        })
        numberKeyboardView.setKeyboard(numbersKeyboard)
        numberKeyboardView.setEnabled(true)
        // The number view never shows key previews, while the letter view's preview is then set
        // per key in onPress.
        numberKeyboardView.setPreviewEnabled(false)
        numberKeyboardView.setOnKeyboardActionListener(keyListener)
        letterKeyboardView.setKeyboard(wordKeyboard)
        letterKeyboardView.setEnabled(true)
        letterKeyboardView.setPreviewEnabled(true)
        letterKeyboardView.setOnKeyboardActionListener(keyListener)
        headerView = parentView.findViewById<View>(R.id.keyboard_header)!!
    }

    /**
     * 打开省份键盘
     */
    fun showProvincePanel() {
        // Shows the letter view with the province layout and sets useProvinceList, so the next
        // character key is read as a province index.
        try {
            if (wordKeyboard != null) {
                headerView.setVisibility(View.VISIBLE)
                letterKeyboardView.setVisibility(View.VISIBLE)
                numberKeyboardView.setVisibility(View.INVISIBLE)
                useProvinceList = true
                letterKeyboardView.setKeyboard(provinceKeyboard)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 返回完整的车牌号字符串
     */
    fun getPlateText(): String {
        // Reads the internal field; in cell mode that field holds the joined cells written by
        // updateEditText.
        return plateEditText.getText().toString()
    }

    /**
     * 隐藏键盘
     */
    fun hidePanels() {
        // Hides the header with whichever view is visible. A view that is only INVISIBLE stays
        // INVISIBLE rather than GONE.
        try {
            if (letterKeyboardView.getVisibility() == View.VISIBLE) {
                headerView.setVisibility(View.GONE)
                letterKeyboardView.setVisibility(View.GONE)
            }
            if (numberKeyboardView.getVisibility() == View.VISIBLE) {
                headerView.setVisibility(View.GONE)
                numberKeyboardView.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 拼接各格子的文字作为车牌号
     */
    fun updateEditText(tvList: Array<TextView>) {
        // Empty cells add nothing, so a gap in the cells closes up in the joined plate string.
        var plateStr = ""
        for (tv in tvList) {
            val editChar = tv.getText()
            plateStr += editChar
        }
        // 把拼接的车牌号显示在内部输入框中
        plateEditText.setText(plateStr)
    }

    /**
     * 设置需要绑定的输入框
     */
    fun bindEditText(editText: EditText) {
        // Switches to single-field mode and copies the field's text into the internal field. It
        // then picks a starting layout from the field's inputType; text inputs, for example, start
        // on the province layout.
        try {
            plateCellMode = false
            boundEditText = editText
            // Stops the system soft keyboard from opening when the internal field gains focus, so
            // only this keyboard is used.
            plateEditText.setShowSoftInputOnFocus(false)
            headerView.setVisibility(View.VISIBLE)
            val editTextStr = editText.getText();
            if (!TextUtils.isEmpty(editTextStr)) {
                plateEditText.requestFocus();
                plateEditText.requestFocusFromTouch()
                plateEditText.setText(editTextStr)
                // Posted so that it runs after setText has been applied, putting the internal
                // caret where the bound field had it.
                plateEditText.post(Runnable { restoreCaret(editText) })
            } else {
                plateEditText.setText("")
                plateEditText.clearFocus()
            }
            // This matches only the inputType values listed. Other combined flags such as a class
            // plus a variation fall through to the province keyboard.
            when (editText.inputType) {
                InputType.TYPE_CLASS_PHONE -> showNumberPanel()
                InputType.TYPE_CLASS_NUMBER -> showNumberPanel()
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> showVinPanel()
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> showVinPanel()
                InputType.TYPE_NUMBER_FLAG_DECIMAL -> showNumberPanel()
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL -> showNumberPanel()
                else -> {
                    showProvincePanel()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示字母键盘
     */
    fun showLetterPanel() {
        // Only changes which view is visible; whichever layout the letter view last had, province,
        // word or VIN, stays in place.
        try {
            if (numberKeyboardView != null) {
                isWordPanel = false
                headerView.setVisibility(View.VISIBLE)
                letterKeyboardView.setVisibility(View.VISIBLE)
                numberKeyboardView.setVisibility(View.INVISIBLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 通用字段键盘
     */
    fun showWordPanel() {
        // Also clears useProvinceList, so following keys are read as character codes.
        headerView.setVisibility(View.VISIBLE)
        letterKeyboardView.setVisibility(View.VISIBLE)
        numberKeyboardView.setVisibility(View.INVISIBLE)
        useProvinceList = false;
        isWordPanel = false;
        letterKeyboardView.setKeyboard(wordKeyboard)
    }

    /**
     * VIN专用字段键盘
     */
    fun showVinPanel() {
        // Same as showWordPanel but loads the VIN layout; bindEditText chooses it for
        // email-address input types.
        headerView.setVisibility(View.VISIBLE)
        letterKeyboardView.setVisibility(View.VISIBLE)
        numberKeyboardView.setVisibility(View.INVISIBLE)
        useProvinceList = false;
        isWordPanel = false;
        letterKeyboardView.setKeyboard(vinKeyboard)
    }

    /**
     * 切换到数字键
     */
    fun showNumberPanel() {
        // Shows the number view. isWordPanel is set true so that the -2 key switches back to the
        // word layout.
        try {
            if (numberKeyboardView != null) {
                isWordPanel = true;
                headerView.setVisibility(View.VISIBLE)
                letterKeyboardView.setVisibility(View.INVISIBLE)
                numberKeyboardView.setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the caret position from the bound field into the internal field; it is used after
     * bindEditText has copied the text.
     */
    private fun restoreCaret(editText: EditText) {
        plateEditText.setSelection(editText.getSelectionStart())
    }
}
