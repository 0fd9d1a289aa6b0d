package com.lorvalix.base.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.melnoren.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Text is laid out for real (native graphics), so lines wrap as on a device. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = FrameLayout(activity)
    private val longText = "这是一段很长的车况描述，".repeat(30)

    init {
        activity.setTheme(R.style.AppTheme)
        activity.setContentView(root)
    }

    private fun <T : View> show(view: T): T {
        root.addView(view, FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT))
        settle()
        return view
    }

    /** Lets layout passes and animations run for [millis]. */
    private fun settle(millis: Long = 100) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    private fun draw(view: View) = view.draw(Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)))

    @Test
    fun phoneFieldRefusesAnotherFirstDigitAndAnIdCardFieldUppercasesItsX() {
        val phone = show(CommonEditView(activity)).apply { setType(1) }
        phone.setText("23")
        assertEquals("", phone.text.toString())
        phone.setText("13800000000")
        phone.text!!.append("1")
        assertEquals("13800000000", phone.text.toString())

        val idCard = show(CommonEditView(activity)).apply { setType(2) }
        idCard.setText("11010519491231002x")
        assertEquals("11010519491231002X", idCard.text.toString())
    }

    @Test
    fun priceFieldAsksForADigitKeyboardAndAFieldWithAnEyeDrawsAgainAfterReattaching() {
        val price = show(CommonEditView(activity)).apply { setType(6) }
        assertEquals(InputType.TYPE_CLASS_NUMBER, price.inputType and InputType.TYPE_MASK_CLASS)

        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.showEye, "true").build()
        val password = show(CommonEditView(activity, attrs))
        root.removeView(password)
        show(password)
        draw(password)
    }

    @Test
    fun expandTextViewUnfoldsToTheWholeTextAndFoldsBack() {
        val view = show(ExpandTextView(activity)).apply { setExpandableText(longText) }
        settle()
        val foldedHeight = view.height
        assertTrue(view.text.endsWith("展开"))

        view.toggle()
        settle(400)
        assertTrue(view.text.startsWith(longText) && view.text.endsWith("收起"))
        val expandedHeight = view.height
        assertTrue(expandedHeight > foldedHeight)

        view.toggle()
        settle(400)
        assertTrue(view.text.endsWith("展开"))
        assertTrue(view.height < expandedHeight)
    }

    @Test
    fun expandViewShowsItsTextCutAndWholeByItsLabels() {
        val view = show(ExpandView(activity)).apply { setText(longText) }
        settle()
        val text = view.findViewById<TextView>(R.id.expand_first_text)!!
        val expand = view.findViewById<TextView>(R.id.expand_expand_text)!!
        val collapse = view.findViewById<TextView>(R.id.expand_fold_text)!!
        assertEquals(longText, text.text.toString())
        assertEquals(1, text.maxLines)

        expand.performClick()
        assertEquals(Int.MAX_VALUE, text.maxLines)
        assertEquals(View.VISIBLE, collapse.visibility)
        assertEquals(View.GONE, expand.visibility)

        collapse.performClick()
        assertEquals(1, text.maxLines)
        assertEquals(View.VISIBLE, expand.visibility)
    }
}
