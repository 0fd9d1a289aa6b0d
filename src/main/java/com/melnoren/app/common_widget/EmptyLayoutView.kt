/*
 * Inflates a layout holding a text, an image and a button into this LinearLayout and configures
 * them first from XML and then from code. initView runs from init, reads empty_text, textSize
 * (default 16) and empty_img (default ic_list_empty), finds the three children and applies the
 * values through setEmptyState. setEmptyContent hides the text for an empty string, and
 * setEmptyRes hides the image for an id of zero or less. showEmptyLayout and setEmptyState reuse
 * these two methods.
 */
package com.melnoren.app.common_widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ViewUtils as AppManager
import com.melnoren.app.common.R

/**
 * 空数据展示
 */
open class EmptyLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var emptyText: TextView? = null
    var emptyImage: ImageView? = null
    var emptyButton: Button? = null

    init {
        initView(context, attrs)
    }

    //设置空展示图尺寸dp
    private fun setImageSize(sizeValue: Int) {
        // Width and height get the same dp value converted to pixels, so the image is square.
        emptyImage?.layoutParams?.width = AppManager.dpToPx(context, sizeValue)
        emptyImage?.layoutParams?.height = AppManager.dpToPx(context, sizeValue)
    }

    fun hide() {
        visibility = GONE
    }


    /**
     * 空状态显示。提示文字，字体大小，图片。不会修改空页面显示
     */
    fun setEmptyState(emptyContent: String, textSize: Int, imgResId: Int) {
        this@EmptyLayoutView.setEmptyContent(emptyContent, textSize)
        this@EmptyLayoutView.setEmptyRes(imgResId)
    }

    /**
     * 用来初始化默认的空展示图，可从xml配置属性获取展示资源
     */
    fun initView(context: Context, attributeSet: AttributeSet? = null) {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.EmptyLayoutView)
        val emptyContent = ta.getString(R.styleable.EmptyLayoutView_empty_text) ?: ""
        // getDimension returns pixels, so dividing by scaledDensity gives sp again: 32px at a
        // scaledDensity of 2 rounds to 16.
        val textSize =
            if (ta.hasValue(R.styleable.EmptyLayoutView_textSize)) Math.round(
                ta.getDimension(R.styleable.EmptyLayoutView_textSize, 0f) /
                    context.resources.displayMetrics.scaledDensity
            ) else 16
        val imgResId =
            ta.getResourceId(
                R.styleable.EmptyLayoutView_empty_img,
                R.mipmap.ic_list_empty
            )
        val view = LayoutInflater.from(context).inflate(R.layout.empty_layout, this)
        emptyText = view.findViewById(R.id.tv_empty_content)
        emptyImage = view.findViewById(R.id.iv_empty)
        emptyButton = view.findViewById(R.id.btn_empty_option)
        setEmptyState(emptyContent, textSize, imgResId)
        ta.recycle()

    }

    fun setEmptyContent(emptyContent: String, textSize: Int = 16) {
        if (emptyContent.isNotEmpty()) {
            emptyText?.visibility = VISIBLE
            emptyText?.text = emptyContent
            // A size of zero or less keeps the TextView's current text size.
            if (textSize > 0) emptyText?.textSize = textSize.toFloat()
        } else {
            emptyText?.visibility = GONE
        }

    }

    /**
     * 按钮展示
     */
    fun setEmptyButton(btnText: String, onClick: (() -> Unit)?) {
        emptyButton?.visibility = View.VISIBLE
        emptyButton?.text = btnText
        // Each call replaces the listener, so only the last onClick takes effect.
        emptyButton?.setOnClickListener(ButtonClickListener(onClick))
    }

    /**
     * 初始化空展示布局。
     * imageSize 空展示图尺代单位dp
     * textSize 提示文字尺寸，单位sp
     */
    fun showEmptyLayout(
        emptyContent: String,
        emptyImgResId: Int,
        imageSize: Int = 120,
        textSize: Int = 15,
        btnText: String?,
        onClick: (() -> Unit)?
    ) {
        visibility = VISIBLE
        setEmptyContent(emptyContent, textSize)
        setEmptyRes(emptyImgResId)
        // A null or empty btnText leaves the button as it was rather than hiding it, so a button
        // shown earlier stays visible.
        if (!TextUtils.isEmpty(btnText)) setEmptyButton(btnText!!, onClick)
        setImageSize(imageSize)
    }


    /**
     * 更新空展示图资源
     */
    fun setEmptyRes(emptyResId: Int) {
        if (emptyResId > 0) {
            emptyImage?.visibility = VISIBLE
            emptyImage?.setImageResource(emptyResId)
        } else {
            emptyImage?.visibility = GONE
        }
    }

}
