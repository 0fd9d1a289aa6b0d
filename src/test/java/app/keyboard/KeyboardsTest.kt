/*
 * Robolectric tests that drive each custom keyboard by touch, then read what reached the bound
 * EditText. press finds a key by its code in the keyboard's layout and taps the key's centre. All
 * tests share one activity whose content is a vertical LinearLayout, and field() adds a new
 * EditText to it. The main looper is idled around each tap so that posted work runs before the
 * next step.
 */
package app.keyboard

import android.app.Activity
import android.inputmethodservice.KeyboardView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.melnoren.app.common_widget.licensenumber.keyboard.CustomKeyboardView
import com.melnoren.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ui.plate.PlateKeyboard

/** A key pressed on each keyboard lands in the field bound to it. */
@RunWith(RobolectricTestRunner::class)
class KeyboardsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    init {
        activity.setTheme(R.style.AppTheme)
        activity.setContentView(root)
    }

    private fun field() = EditText(activity).also { root.addView(it) }

    /**
     * Sends down and up at the same point, 50 ms apart, then idles the main looper so handlers
     * posted by the touch run.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    /** Touches the key with [code] on [view], as a finger would. */
    private fun press(view: KeyboardView, code: Int) {
        // Idles first so that a keyboard shown by an earlier focus change is in place before its
        // keys are read.
        ShadowLooper.idleMainLooper()
        // first throws when no key carries the code, so a wrong code fails the test at this line.
        val key = view.keyboard.keys.first { it.codes[0] == code }
        // Key positions sit inside the keyboard's padding, so the padding is added to reach the
        // key's centre.
        tap(view, (view.paddingLeft + key.x + key.width / 2).toFloat(), (view.paddingTop + key.y + key.height / 2).toFloat())
    }

    @Test
    fun numberPadTypesDigitsAndAPointAndRefusesAThirdDecimal() {
        val price = field()
        val keyboard = NumberKeyboard(activity, NumberKeyboard.defaultLayout).apply { decimalPlaces = 2 }
        val manager = KeyboardManager2(activity, keyboard, hasTitle = false)
        manager.bindEditText(price)
        price.requestFocus()
        // The field gets a tap as well as focus before any key is pressed.
        tap(price, 5f, 5f)
        // With two decimal places, the 5 after "12.34" is refused.
        for (c in "12.345") press(manager.keyboardView!!, c.code)
        assertEquals("12.34", price.text.toString())
        // -4 is the platform's Keyboard.KEYCODE_DONE, and pressing it must hide the keyboard
        // container.
        press(manager.keyboardView!!, -4)
        assertEquals(View.GONE, manager.keyboardContainer!!.visibility)
    }

    @Test
    fun aKeyTypedAfterFocusMovesToAnotherBoundFieldReachesThatField() {
        val first = field()
        val second = field()
        val manager = KeyboardManager2(activity, NumberKeyboard(activity, NumberKeyboard.defaultLayout), hasTitle = false)
        manager.bindEditTextWithKeyboard(first, NumberKeyboard(activity, NumberKeyboard.defaultLayout))
        manager.bindEditTextWithKeyboard(second, NumberKeyboard(activity, NumberKeyboard.defaultLayout))
        // Focus moves from first to second before typing, so the typed key must follow focus.
        // Focus then returns to first for the second key.
        first.requestFocus()
        second.requestFocus()
        press(manager.keyboardView!!, '7'.code)
        assertEquals("7", second.text.toString())
        first.requestFocus()
        press(manager.keyboardView!!, '8'.code)
        assertEquals("8", first.text.toString())
    }

    @Test
    fun vinKeyboardBoundWithItsFieldTypesLettersAndLeavesOutIOQ() {
        val vin = field()
        val manager = KeyboardManager(activity, NumberKeyboard(activity, NumberKeyboard.defaultLayout))
        manager.bindEditTextWithKeyboard(vin, VinKeyboard(activity, VinKeyboard.KEYBOARD_XML))
        vin.requestFocus()
        for (c in "LIO9") press(manager.keyboardView!!, c.code)
        assertEquals("L9", vin.text.toString())
    }

    @Test
    fun vinKeyboardUtilTypesIntoTheAttachedField() {
        val vin = field()
        val reported = mutableListOf<Int>()
        val util = VinKeyboardUtil(activity, true) { reported.add(it) }
        util.attach(vin)
        for (c in "LQ") press(util.keyboardView, c.code)
        assertEquals("L", vin.text.toString())
        // Q is not typed into the field, but its code still goes to the callback.
        assertEquals(listOf('Q'.code), reported)
    }

    @Test
    fun plateKeyboardTypesAProvinceThenLettersAndStartsAnEmptySecondFieldAfresh() {
        val attrs = Robolectric.buildAttributeSet().build()
        // The views that PlateKeyboard is built over carry these ids inside root.
        val numbers = CustomKeyboardView(activity, attrs).apply { id = R.id.keyboard_view }
        val letters = CustomKeyboardView(activity, attrs).apply { id = R.id.keyboard_view_2 }
        root.addView(EditText(activity).apply { id = R.id.text })
        root.addView(View(activity).apply { id = R.id.keyboard_header })
        root.addView(numbers)
        root.addView(letters)
        val plate = PlateKeyboard(activity, root)
        val first = field()
        plate.bindEditText(first)
        // The test expects the key with code 0 followed by A to give 京A.
        press(letters, 0)
        press(letters, 'A'.code)
        assertEquals("京A", first.text.toString())
        val second = field()
        plate.bindEditText(second)
        // The newly bound empty field gets only what the code-10 key gives, with nothing carried
        // over from the first field.
        press(letters, 10)
        assertEquals("苏", second.text.toString())
    }
}
