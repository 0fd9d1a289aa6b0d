/*
 * Shows a block of text that, once it wraps to more than foldedLines lines at the view's width, is
 * cut to a short preview with a tappable label and can be opened to full length. onMeasure records
 * the width and replays setText. setText lays the text out off screen with createLayout to count
 * its lines, then rebuilds the child views. In the preview, the main TextView shows foldedLines-1
 * lines and a single-line ellipsized TextView shows the next line beside the expand label.
 * setExpanded swaps these against a collapse label on each tap.
 */
package com.lorvalix.base.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import kotlin.math.roundToInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.dpToPxInt
import app.util.setOnSafeClickListener
import com.lorvalix.base.R

class ExpandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Last measured width in px; it is 0 until the first onMeasure, and setText does no layout
     * work while it is 0 or less.
     */
    private var viewWidth: Int = 0

    /**
     * True while the preview is shown (foldedLines-1 lines, the ellipsized line and the expand
     * label) and false once the full text is open; it only has an effect when folded is true.
     */
    private var expanded = false
    /**
     * Kept so onMeasure can re-run setText with the same content after a width change.
     */
    private var text: CharSequence? = null
    private lateinit var textView: TextView
    /**
     * These three are created only when the text overflows, so setExpanded reaches them through
     * null-safe calls.
     */
    private var lastLineTextView: TextView? = null
    private var expandLabel: TextView? = null
    private var collapseLabel: TextView? = null

    private val defaultTextSize = 14
    private var textSize = defaultTextSize
    private var textColor = Color.WHITE
    private var suffixTextColor = Color.parseColor("#a9a9a9")
    /**
     * Number of rows the preview occupies: foldedLines-1 in the main TextView plus one in
     * lastLineTextView; default 2.
     */
    private var foldedLines = 2
    private var collapseSuffix = "收起"
    private var expandSuffix = "全部展开"

    /**
     * True when the text, laid out at the content width, needs more than foldedLines lines.
     */
    private var folded = true

    init {
        // Children constrain to this view's id, so an instance without one gets an id here to make
        // those constraints resolve.
        if (id == View.NO_ID) {
            id = R.id.common_expand_layout
        }
        context.theme?.let {
            val typedArray = it.obtainStyledAttributes(
                attrs,
                R.styleable.ExpandView,
                0,
                0
            )
            typedArray?.let {
                // Read in px and kept in sp, the unit every textSize assignment below uses.
                textSize = (typedArray.getDimension(
                    R.styleable.ExpandView_textSize,
                    defaultTextSize * resources.displayMetrics.scaledDensity
                ) / resources.displayMetrics.scaledDensity).roundToInt()
                textColor = typedArray.getColor(
                    R.styleable.ExpandView_textColor,
                    Color.WHITE
                )
                suffixTextColor = typedArray.getColor(
                    R.styleable.ExpandView_suffixTxtColor,
                    Color.parseColor("#a9a9a9")
                )

                foldedLines = typedArray.getInt(
                    R.styleable.ExpandView_foldedLines,
                    2
                )

                // Fallbacks apply when the attribute is absent; collapseSuffix labels the button
                // that returns to the preview, expandSuffix the one that opens the full text.
                collapseSuffix = typedArray.getString(
                    R.styleable.ExpandView_expandSuffix
                ) ?: "收起"

                expandSuffix = typedArray.getString(
                    R.styleable.ExpandView_foldSuffix
                ) ?: "全部展开"

                typedArray.recycle()
            }
        }
        // Created during construction because textView is lateinit and setText and onMeasure use
        // it unconditionally.
        addFirstTextView()
    }

    private fun addFirstTextView() {
        textView = TextView(context)
        textView.id = R.id.expand_first_text
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
        // Pinned to the parent's left and top; the labels and the last-line view are placed
        // relative to its bottom.
        lp.leftToLeft = id
        lp.topToTop = id
        textView.textSize = textSize.toFloat()
        textView.setTextColor(textColor)
        textView.layoutParams = lp
        textView.text = text
        this.addView(textView)
    }


    /**
     * Builds the label that returns the full text to the preview; it starts hidden and only
     * setExpanded(false) shows it.
     */
    private fun addCollapseLabel() {
        val collapseTxtView = TextView(context)
        collapseLabel = collapseTxtView
        collapseTxtView.id = R.id.expand_fold_text
        collapseTxtView.textSize = textSize.toFloat()
        collapseTxtView.text = collapseSuffix
        collapseTxtView.setTextColor(suffixTextColor)
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
        )
        lp.rightToRight = id
        //判断后缀文字可不可以放在最后一行后面


        val layout = createLayout(text ?: "")
        val textPaint = textView.paint
        if (textPaint.measureText(
                StringBuilder().append(
                    text?.subSequence(
                        layout.getLineStart(layout.lineCount - 1),
                        layout.getLineEnd(layout.lineCount - 1)
                    ).toString()
                ).append(collapseSuffix).toString()
            ) > (viewWidth - paddingLeft - paddingRight)
        ) {
            lp.topToBottom = R.id.expand_first_text
        } else {
            lp.bottomToBottom = R.id.expand_first_text
        }
        collapseTxtView.layoutParams = lp
        collapseTxtView.visibility = View.GONE
        collapseTxtView.setOnSafeClickListener {
            setExpanded(true)
        }
        this.addView(collapseTxtView)
    }

    /**
     * Fills the row under the main TextView with exactly line index foldedLines-1 of the full
     * text, squeezed between the parent's left edge and the expand label with a 10dp gap. Example:
     * with foldedLines 2 it shows the second line, cut with an ellipsis if it doesn't fit left of
     * the label.
     */
    private fun addLastLineTextView() {
        lastLineTextView = TextView(context).apply {
            val lp = LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                LayoutParams.WRAP_CONTENT,
            )
            lp.rightToLeft = R.id.expand_expand_text
            lp.leftToLeft = this@ExpandView.id
            ellipsize = TextUtils.TruncateAt.END
            lp.marginEnd = 10.dpToPxInt()
            lp.topToBottom = R.id.expand_first_text
            layoutParams = lp
            setLines(1)
            textSize = this@ExpandView.textSize.toFloat()
            setTextColor(textColor)
            this@ExpandView.addView(this)
        }
        // setText only calls this when lineCount exceeds foldedLines, so line foldedLines-1 exists
        // in this layout.
        val layout = createLayout(text ?: "")
        val lastLine = layout.getLineEnd(foldedLines - 1)
        val lastOneLineS = layout.getLineStart(foldedLines - 1)
        lastLineTextView?.text = text?.subSequence(lastOneLineS, lastLine)
    }

    /**
     * The preview fixes the main TextView at foldedLines-1 lines; the full state, and text that
     * never overflowed, lift the limit.
     */
    private fun updateMaxLines() {
        if (folded) {
            if (expanded) {
                textView.setLines(foldedLines - 1)
            } else {
                textView.maxLines = Int.MAX_VALUE
            }
        } else {
            textView.maxLines = Int.MAX_VALUE
        }
    }

    /**
     * Called only from the two labels' clicks; each visibility swap is followed by updateMaxLines
     * so the line limit matches the visible children.
     */
    private fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        if (expanded) {
            expandLabel?.visibility = View.VISIBLE
            collapseLabel?.visibility = View.GONE
            lastLineTextView?.visibility = View.VISIBLE
        } else {
            expandLabel?.visibility = View.GONE
            collapseLabel?.visibility = View.VISIBLE
            lastLineTextView?.visibility = View.GONE
        }
        updateMaxLines()
    }

    // Re-applies the text whenever the measured width changes.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super so measuredWidth is set; an unchanged width skips the rebuild, which
        // would otherwise remove and re-add every child on each measure pass.
        if (viewWidth == 0 || viewWidth != measuredWidth) {
            viewWidth = measuredWidth
            text?.let { setText(it.toString()) }
        }
    }

    /**
     * Each call drops the labels and the last-line view, keeps the main TextView and rebuilds the
     * extras for the new content, so the view always returns to the preview.
     */
    fun setText(text: String) {
        removeAllViews()
        addView(textView)
        this.text = text
        // Without a width there is nothing to lay out against, so only the text is stored and
        // onMeasure replays it; the main TextView's text is not set on this path.
        if (viewWidth <= 0) {
            return
        }
        // Example: foldedLines 2 and text wrapping to 5 lines make folded and expanded true, so
        // the main view shows 1 line and the three extras are added; text wrapping to 2 lines adds
        // nothing and shows in full.
        folded = createLayout(text).lineCount > foldedLines
        expanded = folded
        updateMaxLines()
        textView.text = this.text
        if (folded) {
            // The expand label and last-line view start visible and the collapse label gone, which
            // already matches the preview without calling setExpanded.
            addExpandLabel()
            addLastLineTextView()
            addCollapseLabel()
        }
    }

    /**
     * Lays the text out off screen at the content width (viewWidth minus horizontal padding) with
     * the main TextView's paint, so line counts and line offsets match how that view wraps the
     * same text.
     */
    private fun <T : CharSequence> createLayout(text: T): Layout =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                textView.paint,
                viewWidth - paddingLeft - paddingRight
            )
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                text,
                textView.paint,
                viewWidth - paddingLeft - paddingRight,
                Layout.Alignment.ALIGN_NORMAL,
                textView.lineSpacingMultiplier,
                textView.lineSpacingExtra,
                textView.includeFontPadding
            )
        }

    /**
     * Placed at the right edge under the main TextView, on the same row as lastLineTextView;
     * tapping it opens the full text.
     */
    private fun addExpandLabel() {
        val expandTxtView = TextView(context)
        this.expandLabel = expandTxtView
        expandTxtView.id = R.id.expand_expand_text
        expandTxtView.textSize = textSize.toFloat()
        expandTxtView.text = expandSuffix
        expandTxtView.setTextColor(suffixTextColor)
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
        )
        lp.rightToRight = id
        lp.topToBottom = R.id.expand_first_text
        expandTxtView.layoutParams = lp
        expandTxtView.setOnSafeClickListener {
            setExpanded(false)
        }
        this.addView(expandTxtView)
    }


}
