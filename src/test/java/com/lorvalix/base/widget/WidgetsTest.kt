/*
 * Robolectric tests with native graphics for the app's custom widgets. Each widget is added to one
 * FrameLayout, which is the activity's content, and show gives most of them a width of 300 px. The
 * main looper is then idled so that layout passes and animations finish before assertions run. One
 * test only draws views, checking that drawing completes after a given sequence of calls.
 */
package com.lorvalix.base.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Parcelable
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.suspension.SuspensionIndexBar
import com.lorvalix.base.widget.decoration.ISuspensionInterface
import com.lorvalix.base.widget.index_bar.IndexBar
import com.melnoren.app.R
import com.melnoren.app.common_widget.BaseRecycleView
import com.melnoren.app.common_widget.dropdown.filter.PopMoreSelectView
import com.melnoren.app.testsupport.layOutOnScreen
import filter.model.FilterLayout
import filter.model.FilterOption
import filter.model.MoreFilterData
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
    /**
     * Thirty repetitions make text far longer than one 300 px line, so each expandable view has
     * something to fold.
     */
    private val longText = "这是一段很长的车况描述，".repeat(30)

    init {
        activity.setTheme(R.style.AppTheme)
        activity.setContentView(root)
    }

    /**
     * The width is fixed at 300 px so that lines wrap the same way on every run; the height
     * follows the content.
     */
    private fun <T : View> show(view: T): T {
        root.addView(view, FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT))
        settle()
        return view
    }

    /** Lets layout passes and animations run for [millis]. */
    private fun settle(millis: Long = 100) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    /**
     * The drawn pixels are thrown away; only the drawing itself is exercised.
     */
    private fun draw(view: View) = view.draw(Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)))

    /** A list adapter with a 50 px row for each of [rows]. */
    private fun rowsOf(rows: List<*>) = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
            object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = RecyclerView.LayoutParams(300, 50) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = rows.size
    }

    @Test
    fun phoneFieldRefusesAnotherFirstDigitAndAnIdCardFieldUppercasesItsXAndRefusesPastedLetters() {
        val phone = show(CommonEditView(activity)).apply { setType(1) }
        // A first digit other than 1 is refused, which leaves the field empty.
        phone.setText("23")
        assertEquals("", phone.text.toString())
        phone.setText("13800000000")
        // A 12th digit is refused.
        phone.text!!.append("1")
        assertEquals("13800000000", phone.text.toString())

        val idCard = show(CommonEditView(activity)).apply { setType(2) }
        // The lowercase x is stored in upper case.
        idCard.setText("11010519491231002x")
        assertEquals("11010519491231002X", idCard.text.toString())
        idCard.setText("110105")
        // Appended letters are refused.
        idCard.text!!.append("ab")
        assertEquals("110105", idCard.text.toString())
    }

    @Test
    fun priceFieldAsksForADigitKeyboardAndAFieldWithAnEyeDrawsAgainAfterReattaching() {
        val price = show(CommonEditView(activity)).apply { setType(6) }
        // Only the class bits of inputType are compared.
        assertEquals(InputType.TYPE_CLASS_NUMBER, price.inputType and InputType.TYPE_MASK_CLASS)

        // showEye is set through XML attributes. The field is removed and added again before it is
        // drawn.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.showEye, "true").build()
        val password = show(CommonEditView(activity, attrs))
        root.removeView(password)
        show(password)
        draw(password)
        draw(show(CommonEditView(activity)).apply { setPasswordVisible(true) })
    }

    @Test
    fun aFieldTurnedEditableAgainTakesTouchFocus() {
        // Turning the field not editable and then editable again must leave it focusable in touch
        // mode.
        val field = show(CommonEditView(activity)).apply { setMyEditable(false); setMyEditable(true) }
        assertTrue(field.isFocusableInTouchMode)
    }

    @Test
    fun formRowsKeepTheirOwnTextOverARestoreAndShowItInTheEditColour() {
        // Each call builds two new form rows with fixed ids, so the saved state is matched to the
        // new rows by id.
        val forms = { listOf(R.id.auction_kv_personal_user_name, R.id.auction_kv_personal_address).map { id -> show(CommonFormView(activity).apply { this.id = id }) } }
        val saved = SparseArray<Parcelable>()
        // Both rows save into one SparseArray; their different ids keep the entries apart.
        forms().zip(listOf("李资质", "东三环北路2号")).forEach { (form, text) -> form.text = text; form.saveHierarchyState(saved) }
        val restored = forms().onEach { it.restoreHierarchyState(saved) }
        assertEquals(listOf("李资质", "东三环北路2号"), restored.map { it.text })
        // Restored text is drawn in #111111.
        assertEquals(Color.parseColor("#111111"), restored[0].findViewById<TextView>(R.id.common_edit).currentTextColor)
    }

    @Test
    fun expandTextViewUnfoldsToTheWholeTextAndFoldsBack() {
        val view = show(ExpandTextView(activity)).apply { setExpandableText(longText) }
        // A second settle lets the folded text, which depends on the laid-out width, be in place
        // before the height is read.
        settle()
        val foldedHeight = view.height
        assertTrue(view.text.endsWith("展开"))

        view.toggle()
        // 400 ms lets the unfold animation run to its end before the height is measured.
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
        // When folded, the text is limited to one line; the whole string is still set and is only
        // cut on screen.
        assertEquals(1, text.maxLines)

        expand.performClick()
        // Expanding lifts the line limit and swaps which label is shown.
        assertEquals(Int.MAX_VALUE, text.maxLines)
        assertEquals(View.VISIBLE, collapse.visibility)
        assertEquals(View.GONE, expand.visibility)

        collapse.performClick()
        assertEquals(1, text.maxLines)
        assertEquals(View.VISIBLE, expand.visibility)
    }

    @Test
    fun theIndexBarMovesTheListToThePickedLettersFirstRowAndALetterWithoutRowsLeavesIt() {
        class Row(val letter: String) : ISuspensionInterface {
            override fun isShowSuspension() = true
            override fun getSuspensionTag() = letter
            override fun showLabel() = true
        }
        // 4 letters × 20 rows gives 80 rows: A at 0–19, B at 20–39, S at 40–59 and Z at 60–79.
        val rows = listOf("A", "B", "S", "Z").flatMap { letter -> List(20) { Row(letter) } }
        val list = RecyclerView(activity)
        val bar = IndexBar(activity)
        val hint = TextView(activity)
        root.addView(list, FrameLayout.LayoutParams(300, 600))
        root.addView(bar, FrameLayout.LayoutParams(30, 270))
        root.addView(hint)
        // The index data is set before the adapter.
        SuspensionIndexBar.Builder(activity).setRecyclerView(list).setIndexBar(bar, hint).build().datas = rows
        list.adapter = rowsOf(rows)
        settle()
        // Rows are 50 px high on a 600 px list, so 12 rows fit. Row 40 can therefore reach the
        // top, since 40 rows lie below it.
        val first = { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        // 27 letters (A–Z, #) on 270 px: each takes 10 px
        val touch = { letter: Char ->
            val y = ((letter - 'A') * 10 + 5).toFloat()
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15f, y, 0))
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15f, y, 0))
            settle()
        }
        // S is the 19th letter, so its touch lands at y = 18 × 10 + 5 = 185, the middle of its
        // slot.
        touch('S')
        assertEquals("S", hint.text.toString())
        assertEquals(40, first())
        // C has no rows, so the list stays where S left it.
        touch('C')
        assertEquals(40, first())
    }

    @Test
    fun aPasswordFieldStartsMasked() {
        val password = show(PwdEditText(activity)).apply { setText("abc123") }
        // The field is masked from the start, before any toggle.
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun aListShowsItsEmptyViewWithNoRowsAndHidesItWithRows() {
        val list = BaseRecycleView(activity)
        root.addView(list)
        val empty = View(activity)
        // The empty view is set before the adapter, so the first state is decided when an empty
        // adapter is attached.
        list.emptyView = empty
        val rows = mutableListOf<String>()
        val adapter = rowsOf(rows)
        list.adapter = adapter
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(empty.visibility, list.visibility))
        rows.add("丰田")
        // A single insert notification must switch the display to the list; the removal switches
        // it back.
        adapter.notifyItemInserted(0)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(empty.visibility, list.visibility))
        rows.clear()
        adapter.notifyItemRemoved(0)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(empty.visibility, list.visibility))
    }

    @Test
    fun theMorePopupsVehicleSectionReadsPleaseChooseAfterAReset() {
        // The popup is hosted in a FragmentActivity that has the app theme.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val popup = PopMoreSelectView(host)
        // Three options are marked selected under one vehicle section, with no "all" option added.
        popup.setFilters(listOf(MoreFilterData("vehicle", "车型", mutableListOf(FilterOption("key_brand", "丰田", true),
            FilterOption("key_series", "凯美瑞", true), FilterOption("key_model", "2021款", true)),
            addAllFilter = false, childViewType = FilterLayout.VEHICLE_FILTER_LABEL)))
        // Lays out the popup content through layOutOnScreen, then reads the section's summary
        // text.
        val section = {
            popup.contentView.layOutOnScreen()
            popup.contentView.findViewById<TextView>(R.id.staggered_grid_select_custom_content)!!.text.toString()
        }
        // The selected options' names are joined with no separator.
        assertEquals("丰田凯美瑞2021款", section())
        popup.contentView.findViewById<View>(R.id.tv_reset)!!.performClick()
        // After a reset, the section shows the placeholder text.
        assertEquals("请选择", section())
    }
}
