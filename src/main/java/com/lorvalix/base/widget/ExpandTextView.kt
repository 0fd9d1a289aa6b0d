/*
 * Shows text folded to a fixed number of lines, ending in a clickable colored suffix, and animates
 * the view's height between the folded and full forms. Once onMeasure records a width,
 * setExpandableText lays out the raw text with buildLayout and decides whether it needs folding.
 * If it does, buildTexts builds both text variants, their heights and two height animators. A tap
 * on a suffix span is routed by onTouchEvent to the span, whose click calls toggle to start the
 * matching animator. The shared isAnimating flag blocks toggling and width-driven rebuilding while
 * an animation runs.
 */
package com.lorvalix.base.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.lorvalix.base.R

/**
 * 可折叠的展开文本
 */
class ExpandTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Defaults for the styled attributes read in init when the XML leaves them out.
     */
    companion object {
        const val TAG = "ExpandableTextView"
        const val DEFAULT_FOLD_LINES = 4
        const val DEFAULT_DURATION = 300
        const val DEFAULT_EXPANDED_SUFFIX = "收起"
        const val DEFAULT_FOLDED_SUFFIX = "展开"

        // 折叠时截断处显示的省略号
        val ELLIPSIS = String(charArrayOf('\u2026'))

        // 展开/收起按钮的默认字体颜色
        val SUFFIX_COLOR = Color.rgb(0xff, 0x61, 0x2e)
    }

    /**
     * ObjectAnimator drives this property by the name "layoutHeight", so renaming it breaks the
     * animation. Each frame writes the height into layoutParams and requests layout, so the view
     * needs layout params by then.
     */
    var layoutHeight: Int = 0
        set(value) {
            field = value
            Log.d(TAG, "set layoutHeight: $value")
            layoutParams.height = value
            requestLayout()
        }

    /**
     * 展开后的文本
     */
    private var expandedText: SpannableStringBuilder = "".toBuilder()

    /**
     * 折叠后的文本
     */
    private var foldedText: SpannableStringBuilder = "".toBuilder()

    /**
     * 展开时的高度
     */
    private var expandedHeight: Int = 0

    /**
     * 折叠后的高度
     */
    private var foldedHeight: Int = 0

    /**
     * 展开时是否显示"收起"高亮字样
     */
    var showExpandedSuffix: Boolean = true

    // 是否正在执行动画
    private var isAnimating: Boolean = false

    // 是否已经折叠
    private var isFolded: Boolean = false

    // 是否可以展开/折叠
    private var expandable: Boolean = true

    // 原始文字
    private var expandableText: CharSequence? = null

    // 动画时长
    private val duration: Long

    // 折叠时显示几行
    private val foldLines: Int

    // 展开/收起按钮字体颜色
    private val suffixColor: Int

    // 折叠后切换成展开要覆盖的按钮文字
    private val foldedSuffixSpan: SpannableString

    // 展开后切换成隐藏要覆盖的按钮文字
    private val expandedSuffixSpan: SpannableString

    // 折叠/展开动画
    private var collapseAnimator: Animator? = null
    /**
     * Both animators are rebuilt by buildTexts and stay null until some text exceeds foldLines, so
     * toggle's start calls do nothing before that.
     */
    private var expandAnimator: Animator? = null

    // View 宽度
    private var viewWidth: Int = 0

    /**
     * Text given in XML is only stored here; it is laid out once onMeasure supplies a width.
     */
    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ExpandTextView,
        )
        // 如果 xml 中有内容就显示，没有再在 setExpandableText 中设置动态值
        expandableText =
            typedArray.getString(R.styleable.ExpandTextView_expandableText)

        duration =
            typedArray.getInt(R.styleable.ExpandTextView_expandDuration, DEFAULT_DURATION)
                .toLong()
        foldLines =
            typedArray.getInt(R.styleable.ExpandTextView_foldLines, DEFAULT_FOLD_LINES)

        suffixColor =
            typedArray.getColor(R.styleable.ExpandTextView_suffixTextColor, SUFFIX_COLOR)

        // 折叠控件内容
        val tmpFoldedSuffix =
            typedArray.getString(R.styleable.ExpandTextView_foldedSuffix) ?: DEFAULT_FOLDED_SUFFIX
        // The span starts after the ellipsis, so only the spaces and label take the suffix color
        // and react to clicks. With the default label that is 1 + 5 + 2 = 8 characters, with the
        // span over 1..8.
        foldedSuffixSpan =
            createSuffixSpan(ELLIPSIS + "     " + tmpFoldedSuffix, ELLIPSIS.length)
        // 展开控件
        val tmpExpandedSuffix =
            typedArray.getString(R.styleable.ExpandTextView_expandedSuffix)
                ?: DEFAULT_EXPANDED_SUFFIX
        // Unlike the folded suffix, the whole label is clickable here.
        expandedSuffixSpan = createSuffixSpan(tmpExpandedSuffix)

        // 不然点击事件会有背景
        highlightColor = Color.argb(0, 0, 0, 0)
        // The typed array is recycled only after every attribute has been read.
        typedArray.recycle()
    }

    /**
     * Sets isAnimating when the animation starts and clears it when it ends, around the optional
     * callbacks, so toggle and onMeasure ignore requests in between.
     */
    private fun createHeightAnimator(
        start: Int,
        end: Int,
        onStart: (() -> Unit)?,
        onEnd: (() -> Unit)?,
    ): ObjectAnimator {
        return ObjectAnimator.ofInt(this, "layoutHeight", start, end).apply {
            duration = this@ExpandTextView.duration
            interpolator = AccelerateDecelerateInterpolator()
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        isAnimating = true
                        onStart?.let { it() }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        isAnimating = false
                        onEnd?.let { it() }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                },
            )
        }
    }

    /**
     * The ClickableSpan covers start to the end of text. EXCLUSIVE_INCLUSIVE lets characters
     * appended right after it join the span. It draws in suffixColor without an underline and
     * toggles the view on click.
     */
    private fun createSuffixSpan(
        text: CharSequence,
        start: Int = 0,
    ): SpannableString {
        val spannable = SpannableString(text)
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    toggle()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = suffixColor
                    ds.isUnderlineText = false
                }
            },
            start,
            text.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
        )
        return spannable
    }

    private fun CharSequence.toBuilder(): SpannableStringBuilder {
        return SpannableStringBuilder(this)
    }

    // 计算出文本会占多高
    private fun <T : CharSequence> buildLayout(source: T): Layout {
        // Width is viewWidth minus horizontal padding, so a zero viewWidth would give a negative
        // width; setExpandableText returns before calling this in that case. Both branches pass
        // the same alignment, spacing and padding settings.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder
                .obtain(source, 0, source.length, paint, viewWidth - paddingLeft - paddingRight)
                .setAlignment(android.text.Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(includeFontPadding)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                source,
                paint,
                viewWidth - paddingLeft - paddingRight,
                android.text.Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingExtra,
                includeFontPadding,
            )
        }
    }

    // 构造折叠时和展开时的文本
    private fun buildTexts(layout: Layout) {
        // Callers pass the raw text's layout only when it has more than foldLines lines, so the
        // line indexes used below exist.
        if (TextUtils.isEmpty(expandableText)) return

        // 构造展开后的文本然后计算高度
        expandedText = (
            if (showExpandedSuffix) {
                expandableText!!.toBuilder()
                    .append(expandedSuffixSpan)
            } else {
                expandableText!!.toBuilder()
            }
            )
        val expandedLayout = buildLayout(expandedText)
        // Vertical padding is added because layoutHeight sets the whole view's height, not just
        // the text's.
        expandedHeight = expandedLayout.height + paddingTop + paddingBottom

        // 构造折叠后的文本
        val foldedTextEndIndex = layout.getLineEnd(foldLines - 1)
        var foldedText1: CharSequence = ""
        var foldedText2: CharSequence = ""
        if (foldLines > 1) {
            val end1 = layout.getLineEnd(foldLines - 2)
            foldedText1 = expandableText!!.subSequence(0, end1)
            foldedText2 = expandableText!!.subSequence(end1, foldedTextEndIndex)
        } else {
            // With a single fold line, nothing is kept whole and only that line is trimmed.
            foldedText2 = expandableText!!.subSequence(0, foldedTextEndIndex)
        }
        val spaceWidth = paint.measureText(" ")
        println("-------testWidth------${spaceWidth}")
        // 最后一行与按钮文字需放进首行宽度内
        val availableLineWidth = layout.getLineWidth(0)
        // Characters are removed from the end of the last line one at a time until that line plus
        // ellipsis, spaces and suffix fit the width of the text's first line. String
        // concatenation measures only the plain text of the span.
        while (foldedText2.isNotEmpty() && paint.measureText(foldedText2.toString() + foldedSuffixSpan) > availableLineWidth) {
            // If the line shrinks to nothing, the loop stops and the folded text ends with the
            // suffix alone.
            foldedText2 = foldedText2.subSequence(0, foldedText2.length - 1)
        }
        // 截短最后一行 然后加上 展开 字样
        foldedText = foldedText1.toBuilder().append(foldedText2)
            .append(foldedSuffixSpan)
            .toBuilder()

        // 计算折叠后的高度
        val foldedLayout = buildLayout(foldedText)
        // The folded height is measured from the rebuilt text, since trimming can change the last
        // line's wrapping.
        foldedHeight = foldedLayout.height + paddingTop + paddingBottom

        // Collapsing shrinks the height while the full text is still set and switches to the
        // folded text only at the end. The excess text is clipped rather than reflowed
        // mid-animation.
        collapseAnimator =
            createHeightAnimator(
                expandedHeight,
                foldedHeight,
                onStart = null,
                onEnd = {
                    setText(foldedText)
                },
            )

        // Expanding does the reverse: it sets the full text first, then grows the height to reveal
        // it.
        expandAnimator =
            createHeightAnimator(
                foldedHeight,
                expandedHeight,
                onStart = {
                    setText(expandedText)
                },
                onEnd = null,
            )
    }

    /**
     * Rebuilds on the first measure or on a width change, but not during an animation, since each
     * animated height change triggers another measure. A rebuild goes through setExpandableText,
     * which resets the view to folded.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (viewWidth == 0 || viewWidth != measuredWidth) {
            if (!isAnimating) {
                Log.d(TAG, "width $viewWidth changed to $measuredWidth , $expandable")
                viewWidth = measuredWidth
                if (expandable && expandableText != null) {
                    setExpandableText(expandableText!!)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val text = text
        val action = event?.action

        // ACTION_DOWN over a span is consumed so the later ACTION_UP reaches this view. Only
        // ACTION_UP fires the click, and then only on the first span found.
        if (text is Spanned && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
            // Touch coordinates are turned into layout coordinates by removing total padding and
            // adding the current scroll.
            val x = (
                event!!.x - totalPaddingLeft +
                    scrollX
                ).toInt()
            val y = (
                event.y - totalPaddingTop +
                    scrollY
                ).toInt()

            val layout = layout
            val line = layout.getLineForVertical(y)
            // The character offset under the touch is then checked for a ClickableSpan.
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val spans = text.getSpans(off, off, ClickableSpan::class.java)

            if (spans.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(this)
                }
                return true
            }
            return super.onTouchEvent(event)
        }

        return super.onTouchEvent(event)
    }

    /**
     * isFolded is flipped before the animator starts, so true means a collapse is starting. Calls
     * during an animation or for short text are ignored.
     */
    fun toggle() {
        if (expandable) {
            if (!isAnimating) {
                isFolded = !isFolded
                if (isFolded) {
                    collapseAnimator?.start()
                } else {
                    expandAnimator?.start()
                }
            }
        }
    }

    /**
     * <code>ExpandTextView</code> 可扩展成展开/折叠样式的文本框
     * <p>
     * 此方法可以动态设置 <code>ExpandTextView</code> 中的文字
     *
     * @param text 展开/收起的文字
     */
    fun setExpandableText(text: CharSequence) {
        expandableText = text
        // After an animation has set a fixed height, the view goes back to WRAP_CONTENT so new
        // text is measured at its natural size.
        if (layoutHeight != 0) {
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Before the first measure only the text is stored; onMeasure calls this again once the
        // width is known.
        if (viewWidth <= 0) return
        val layout = buildLayout(text)
        // With foldLines = 4, text laying out to 6 lines becomes expandable and starts folded.
        // Text of 4 lines is shown plainly with no suffix.
        expandable = layout.lineCount > foldLines
        isFolded = expandable
        if (expandable) {
            buildTexts(layout)
            setText(if (isFolded) foldedText else expandedText)
        } else {
            setText(expandableText)
        }
    }
}
