/*
 * Builds and shows a configurable modal dialog with these optional parts: a title, content text, a
 * clickable message, a center image, a web page, a custom view, close icons and up to two buttons
 * in one of two visual styles. Each fluent setter writes its value to a field and, in most cases,
 * to the fragment's arguments Bundle. onCreate reads the Bundle back into the fields, so plain
 * settings survive fragment recreation, while lambdas and View objects live only in fields. A
 * caller chains setters, then setFragmentManager, then showFragment; onCreateView, onViewCreated
 * and onStart then inflate, fill and size the window. Clicks on the buttons and the message share
 * one listener that dispatches by view in the companion's onButtonClick.
 */
package com.melnoren.app.common_widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ObjectUtils
import com.melnoren.app.common.R
import com.melnoren.app.common_webview.CustomWebView

import app.image2.DensityUtils
import app.image.ImageLoader

import app.support.AppUtils

import java.util.Random

class CommonNewDialog : DialogFragment() {

    /**
     * Creates the Bundle before any setter runs, so every arguments?.put call has a target; with
     * null arguments the safe calls would store nothing and onCreate would restore only defaults.
     */
    init {
        arguments = Bundle()
    }

    /**
     * Maps a view id to its view; filled lazily by findCachedView and emptied in onDestroyView so
     * lookups never outlive the view they came from.
     */
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    private var title: String? = null
    private var content: String? = null
    private var message: String? = null
    private var webViewUrl: String? = null
    private var centerImgUrl: String? = null
    /**
     * Text sizes are applied through TextView.textSize, which takes scaled pixels (sp).
     */
    private var messageTextSize = 14f
    private var contentTextSize = 14f
    private var titleTextSize = 18f

    private var negativeButtonText: String? = null
    private var positiveButtonText: String? = null
    private var negativeButtonTextSize = 18f
    private var positiveButtonTextSize = 18f
    /**
     * Zero stands for "no color chosen": onViewCreated applies only a nonzero value, so a color
     * whose int value is 0 is never applied through these setters.
     */
    private var negativeButtonTextColor: Int = 0
    private var positiveButtonTextColor: Int = 0

    private var customView: View? = null
    private var animRes: Int = 0
    /**
     * Each *Added flag is restored from arguments in onCreate, and the code that uses a callback
     * or view checks the flag together with the matching field.
     */
    private var customViewAdded = false
    private var buildMethodAdded = false
    private var dismissMethodAdded = false
    private var resumeMethodAdded = false
    private var pauseMethodAdded = false
    private var negativeButtonCallBackAdded = false
    private var positiveButtonCallBackAdded = false
    private var highLightTextCallBackAdded = false
    private var onCancelCallBackAdded = false
    private var canceledOnTouchOutside = false
    /**
     * Defaults to true in both the field and onCreate's read, so negative clicks dismiss unless
     * turned off.
     */
    private var negativeToDismiss = true
    /**
     * When true, showFragment gives this instance a suffixed tag, so it does not replace a dialog
     * shown under the plain base tag.
     */
    private var overlapShow: Boolean = false
    private var showTopRightCloseImage = false
    private var showBottomCloseImage = false

    private var buttonController: ButtonControllerEnum = ButtonControllerEnum.NORMAL
    private var buttonStyle: ButtonStyleEnum = ButtonStyleEnum.BUTTON_DEFAULT_TYPE
    /**
     * Set only when a positive branch finds a callback; onDestroy hands it to the dismiss
     * callback.
     */
    private var positiveClicked = false
    /**
     * Counts onResume calls on this instance, so resumeCallback can tell the first resume from
     * later ones; it starts again at 0 for a new instance.
     */
    private var resumeCount = 0

    /**
     * Must be set through setFragmentManager before showFragment, which does nothing while this is
     * null.
     */
    private var fragmentManager: FragmentManager? = null

    private var buildCallback: ((Dialog?, View?) -> Unit)? = null
    private var dismissCallback: ((Boolean) -> Unit)? = null
    private var resumeCallback: ((Boolean) -> Unit)? = null
    private var pauseCallback: (() -> Unit)? = null
    private var highLightCallback: ((Dialog?, View?) -> Unit)? = null
    private var negativeCallback: ((Dialog?, View?) -> Unit)? = null
    private var positiveCallback: ((Dialog?, View?) -> Unit)? = null
    private var onCancelListener: DialogInterface.OnCancelListener? = null

    /**
     * -1 keeps the layout's own gravity for the content text; any other value is assigned as that
     * view's gravity.
     */
    private var contentAlign = -1
    /**
     * In dp per side; onStart subtracts twice its pixel value from the screen width.
     */
    private var horizontalMargin = 35f

    fun setMessageTextSize(size: Float): CommonNewDialog {
        messageTextSize = size
        arguments?.putFloat("mMessageTextSize", messageTextSize)
        return this
    }


    fun setHorizontalMargin(margin: Float): CommonNewDialog {
        horizontalMargin = margin
        arguments?.putFloat("mHorizontalMargin", horizontalMargin)
        return this
    }

    fun setOverlapShow(overlap: Boolean): CommonNewDialog {
        overlapShow = overlap
        arguments?.putBoolean("mIsOverlapShow", overlapShow)
        return this
    }

    /**
     * A lambda cannot go into a Bundle, so only a flag is stored; onButtonClick needs both the
     * flag and the field before it calls back.
     */
    fun setNegativeCallback(callback: (Dialog?, View?) -> Unit): CommonNewDialog {
        negativeCallback = callback
        arguments?.putBoolean("mNegativeButtonCallBackAdded", true)
        return this
    }

    fun setNegativeText(text: String): CommonNewDialog {
        negativeButtonText = text
        arguments?.putString("mNegativeButtonText", negativeButtonText)
        return this
    }

    fun setNegativeTextColor(@ColorInt color: Int): CommonNewDialog {
        negativeButtonTextColor = color
        arguments?.putInt("mNegativeButtonTextColor", negativeButtonTextColor)
        return this
    }

    fun setNegativeTextSize(size: Float): CommonNewDialog {
        negativeButtonTextSize = size
        arguments?.putFloat("mNegativeButtonTextSize", negativeButtonTextSize)
        return this
    }

    /**
     * When false, a negative click leaves the dialog open and only runs the negative callback.
     */
    fun setNegativeToDismiss(negativeToDismiss: Boolean): CommonNewDialog {
        this.negativeToDismiss = negativeToDismiss
        arguments?.putBoolean("mNegativeToDismiss", this.negativeToDismiss)
        return this
    }

    fun setOnCancelCallback(callback: DialogInterface.OnCancelListener): CommonNewDialog {
        onCancelListener = callback
        arguments?.putBoolean("mOnCancelCallBackAdded", true)
        return this
    }

    fun setPauseCallback(pauseMethod: () -> Unit): CommonNewDialog {
        pauseCallback = pauseMethod
        arguments?.putBoolean("mPauseMethodAdded", true)
        return this
    }

    fun setPositiveCallback(callback: (Dialog?, View?) -> Unit): CommonNewDialog {
        positiveCallback = callback
        arguments?.putBoolean("mPositiveButtonCallBackAdded", true)
        return this
    }

    fun setPositiveText(text: String): CommonNewDialog {
        positiveButtonText = text
        arguments?.putString("mPositiveButtonText", positiveButtonText)
        return this
    }

    fun setPositiveTextColor(@ColorInt color: Int): CommonNewDialog {
        positiveButtonTextColor = color
        arguments?.putInt("mPositiveButtonTextColor", positiveButtonTextColor)
        return this
    }

    fun setPositiveTextSize(size: Float): CommonNewDialog {
        positiveButtonTextSize = size
        arguments?.putFloat("mPositiveButtonTextSize", positiveButtonTextSize)
        return this
    }

    /**
     * The callback receives true on this instance's first onResume and false on every later one.
     */
    fun setResumeCallback(showMethod: (Boolean) -> Unit): CommonNewDialog {
        resumeCallback = showMethod
        arguments?.putBoolean("mResumeMethodAdded", true)
        return this
    }

    fun setTitle(title: String): CommonNewDialog {
        this.title = title
        arguments?.putString("mTitle", this.title)
        return this
    }

    fun setTitleTextSize(size: Float): CommonNewDialog {
        titleTextSize = size
        arguments?.putFloat("mTitleTextSize", titleTextSize)
        return this
    }

    fun setWebViewUrl(url: String): CommonNewDialog {
        webViewUrl = url
        arguments?.putString("mWebViewUrl", webViewUrl)
        return this
    }

    /**
     * Adds this fragment to the stored manager under a tag and commits, allowing state loss; with
     * no manager set the call is a no-op.
     */
    fun showFragment() {
        // nextInt(100) yields 0 to 99, so an overlapping tag looks like BASE_DIALOG42 and never
        // equals the plain tag; two overlapping dialogs collide only when they draw the same
        // number.
        val tag = if (overlapShow) "$BASE_DIALOG_TAG${Random().nextInt(100)}" else BASE_DIALOG_TAG
        fragmentManager?.let {
            val fragmentTransaction = it.beginTransaction()
            try {
                // Mark the dialog as shown, as DialogFragment.show() would, before adding it manually
                DialogFragment::class.java.getDeclaredField("mDismissed").apply {
                    isAccessible = true
                    set(this@CommonNewDialog, false)
                }
                DialogFragment::class.java.getDeclaredField("mShownByMe").apply {
                    isAccessible = true
                    set(this@CommonNewDialog, true)
                }
            } catch (e: Exception) {
                // If either field cannot be reached, the standard show runs with the same
                // transaction and tag and commits it, and return@let skips the manual add, so the
                // fragment is not added twice.
                super.show(fragmentTransaction, tag)
                return@let
            }
            // Check if the fragment already exists
            it.findFragmentByTag(tag)?.let {
                // The removal and the add share one transaction, so an earlier fragment under the
                // same tag is swapped out in a single commit.
                fragmentTransaction.remove(it)
            }
            fragmentTransaction.add(this, tag)
            // Commits even after the host has saved its state, where a plain commit would throw
            // IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss()

        }
    }

    fun setShowBottomCloseImage(showBottomCloseImage: Boolean): CommonNewDialog {
        this.showBottomCloseImage = showBottomCloseImage
        // Stored as a Serializable but read in onCreate with getBoolean; Bundle.getBoolean casts
        // the stored object to Boolean, so the boxed value reads back.
        arguments?.putSerializable("mShowBottomCloseImage", this.showBottomCloseImage)
        return this
    }

    fun setShowTopRightCloseImage(showRightTopCloseImage: Boolean): CommonNewDialog {
        this.showTopRightCloseImage = showRightTopCloseImage
        arguments?.putSerializable("mShowTopRightCloseImage", this.showTopRightCloseImage)
        return this
    }

    override fun dismiss() {
        // Returns when the fragment is not attached to a manager, for example before
        // showFragment's commit has run; otherwise dismisses without the state-loss check, so the
        // call is allowed after onSaveInstanceState.
        if (getFragmentManager() == null)return
        super.dismissAllowingStateLoss()
    }

    fun setFragmentManager(supportFragmentManager: FragmentManager): CommonNewDialog {
        this.fragmentManager = supportFragmentManager
        return this
    }

    fun getRootView(): View? {
        // Null before onCreateView returns and after onDestroyView; callbacks receive this value
        // as their View argument.
        return view
    }

    fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    fun getScreenWidth(): Int {
        return resources.displayMetrics.widthPixels
    }

    /**
     * Hides the keyboard for the dialog root's window; if the root view is gone the token is null.
     */
    fun hideKeyboard() {
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(
                findCachedView(R.id.common_new_dialog_root)?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
     * onStart applies this only when it is greater than 0, so 0 keeps the window's default
     * animations.
     */
    fun setAnimRes(@StyleRes animStyle: Int): CommonNewDialog {
        animRes = animStyle
        arguments?.putInt("mAnimRes", animRes)
        return this
    }

    /**
     * Invoked in onCreateView with the freshly inflated view, before onViewCreated sets texts and
     * visibilities, so onViewCreated may overwrite changes it makes to those views.
     */
    fun setBuildCallback(buildMethod: (Dialog?, View?) -> Unit): CommonNewDialog {
        buildCallback = buildMethod
        arguments?.putBoolean("mBuildMethodAdded", true)
        return this
    }

    /**
     * Copies every persisted setting from arguments into its field, so a recreated instance shows
     * the same text, sizes, colors and flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Absent string keys read as null, which onViewCreated treats like an empty string and
            // hides.
            title = getString("mTitle")
            content = getString("mContent")
            message = getString("mMessage")
            webViewUrl = getString("mWebViewUrl")
            negativeButtonText = getString("mNegativeButtonText")
            // Float and int reads pass the current field as the default, so an unset value keeps
            // its initializer; for example horizontalMargin stays 35.
            horizontalMargin = getFloat("mHorizontalMargin",horizontalMargin)
            negativeButtonTextSize = getFloat("mNegativeButtonTextSize", negativeButtonTextSize)
            positiveButtonTextSize = getFloat("mPositiveButtonTextSize", positiveButtonTextSize)
            negativeButtonTextColor = getInt("mNegativeButtonTextColor", negativeButtonTextColor)
            positiveButtonTextColor = getInt("mPositiveButtonTextColor", positiveButtonTextColor)
            messageTextSize = getFloat("mMessageTextSize", messageTextSize)
            animRes = getInt("mAnimRes", animRes)
            centerImgUrl =  getString("mCenterImgUrl", centerImgUrl)
            contentTextSize = getFloat("mContentTextSize", contentTextSize)
            titleTextSize = getFloat("mTitleTextSize", titleTextSize)
            positiveButtonText = getString("mPositiveButtonText")
            customViewAdded = getBoolean("mCustomViewAdded", false)
            showTopRightCloseImage = getBoolean("mShowTopRightCloseImage", false)
            showBottomCloseImage = getBoolean("mShowBottomCloseImage", false)
            negativeToDismiss = getBoolean("mNegativeToDismiss", true)
            // Boolean reads without an explicit default fall back to false when the key is absent.
            canceledOnTouchOutside = getBoolean("mCanceledOnTouchOutside")
            buildMethodAdded = getBoolean("mBuildMethodAdded")
            dismissMethodAdded = getBoolean("mDismissMethodAdded")
            resumeMethodAdded = getBoolean("mResumeMethodAdded")
            pauseMethodAdded = getBoolean("mPauseMethodAdded")
            overlapShow = getBoolean("mIsOverlapShow")
            negativeButtonCallBackAdded = getBoolean("mNegativeButtonCallBackAdded")
            positiveButtonCallBackAdded = getBoolean("mPositiveButtonCallBackAdded")
            highLightTextCallBackAdded = getBoolean("mHighLightTextCallBackAdded")
            onCancelCallBackAdded = getBoolean("mOnCancelCallBackAdded")

            // Enums travel as Serializable; when a key is absent the field keeps NORMAL or
            // BUTTON_DEFAULT_TYPE.
            if(getSerializable("mButtonControllerEnum") !=null)
                buttonController = (getSerializable("mButtonControllerEnum") as ButtonControllerEnum?)!!

            if(getSerializable("mButtonStyleEnum") !=null)
                buttonStyle = (getSerializable("mButtonStyleEnum") as ButtonStyleEnum?)!!
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.common_popup_new_dialog, container, false)
        // Makes the back key cancel the dialog; outside touches are governed separately by the
        // next line.
        isCancelable = true
        // DialogFragment creates its Dialog before onCreateView, so the dialog is normally present
        // here.
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        if (onCancelListener != null) dialog?.setOnCancelListener(onCancelListener)
        // Runs the build callback only when both the restored flag and the lambda are present.
        if (buildMethodAdded&&buildCallback!=null) buildCallback?.let { it(dialog, rootView) }
        return rootView
    }

    override fun onDestroy() {
        // Receives true only if a positive branch of onButtonClick ran. The callbacks are
        // cleared afterwards so a later destroy of the same instance does not report twice.
        if (dismissMethodAdded&&dismissCallback!=null) dismissCallback?.let { it(positiveClicked) }
        resumeCallback = null
        dismissCallback = null
        resumeMethodAdded = false
        dismissMethodAdded = false
        super.onDestroy()
    }

    override fun onPause() {
        // The keyboard is hidden before the pause callback runs; the callback fires whenever it is
        // set, without checking pauseMethodAdded.
        super.onPause()
        hideKeyboard()
        pauseCallback?.invoke()
    }

    override fun onResume() {
        super.onResume()
        // Example: the first onResume passes true with count 0 and raises the count to 1; coming
        // back from the background later passes false.
        resumeCallback?.invoke(resumeCount == 0)
        resumeCount++
    }

    override fun onStart() {
        super.onStart()
        // Returns early when there is no dialog or window to style.
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val layoutParams = window.attributes
        // The transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (animRes > 0) {
            window.setWindowAnimations(animRes)
        }
        layoutParams.dimAmount = 0.4f
        layoutParams.gravity = Gravity.CENTER
        // Example: on a 1080 px wide screen, if dp2px turns 35 into 105, the width is 1080 - 2 ×
        // 105 = 870 px, centered by the gravity above.
        layoutParams.width = getScreenWidth() - (DensityUtils.dp2px(context,horizontalMargin) * 2)
        window.attributes = layoutParams
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // TextUtils.isEmpty is true for both null and "", so either one hides the matching view.
        val hasTitle = !TextUtils.isEmpty(title)
        val hasContent = !TextUtils.isEmpty(content)
        val hasMessage = !TextUtils.isEmpty(message)

        if (hasTitle) {
            (findCachedView(R.id.tv_dialog_title) as AppCompatTextView).setText(this.title)
            (findCachedView(R.id.tv_dialog_title) as AppCompatTextView).textSize =titleTextSize
            findCachedView(R.id.tv_dialog_title)!!.visibility=View.VISIBLE

        } else {
            findCachedView(R.id.tv_dialog_title)!!.visibility=View.GONE

        }

        if (hasContent) {
            // Sets gravity only when setContentAlign was called with a value other than -1.
            if(contentAlign!=-1)
                (findCachedView(R.id.tv_dialog_title_content) as AppCompatTextView).gravity =contentAlign
            (findCachedView(R.id.tv_dialog_title_content) as AppCompatTextView).setText(this.content)
            (findCachedView(R.id.tv_dialog_title_content) as AppCompatTextView).textSize =contentTextSize
            findCachedView(R.id.tv_dialog_title_content)!!.visibility=View.VISIBLE
        } else {
            findCachedView(R.id.tv_dialog_title_content)!!.visibility=View.GONE
        }

        if (hasMessage) {
            (findCachedView(R.id.tv_dialog_title_high_light) as AppCompatTextView).setText(message)
            (findCachedView(R.id.tv_dialog_title_high_light) as AppCompatTextView).textSize =messageTextSize
            findCachedView(R.id.tv_dialog_title_high_light)!!.visibility=View.VISIBLE
        } else {
            findCachedView(R.id.tv_dialog_title_high_light)!!.visibility=View.GONE
        }
        // For a String, isNotEmpty is false on null and on ""; in that case this code leaves the
        // image view's visibility as the layout declares it.
        if(ObjectUtils.isNotEmpty(centerImgUrl)) {
            findCachedView(R.id.iv_dialog_center_image_view)!!.visibility=View.VISIBLE
            ImageLoader.loadUrlWithRadius(
                context,
                centerImgUrl,
                R.mipmap.icon_default_send_used_car,
                (findCachedView(R.id.iv_dialog_center_image_view) as AppCompatImageView),
                8
            )
        }


        if (showTopRightCloseImage) {
            findCachedView(R.id.iv_top_right_close)!!.visibility=View.VISIBLE
        } else {
            findCachedView(R.id.iv_top_right_close)!!.visibility=View.GONE
        }
        if (showBottomCloseImage) {
            findCachedView(R.id.iv_bottom_close)!!.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.iv_bottom_close)!!.visibility = View.GONE
        }
        // Needs both the restored flag and the View held in the field; if the flag is true while
        // the field is null, the container is hidden.
        if (customViewAdded && customView != null) {
            findCachedView(R.id.dialog_custom_layout)!!.visibility=View.VISIBLE
           (findCachedView(R.id.dialog_custom_layout) as LinearLayout?)?.removeAllViews()
            (findCachedView(R.id.dialog_custom_layout) as LinearLayout?)?.addView(customView)
        } else {
            findCachedView(R.id.dialog_custom_layout)!!.visibility=View.GONE

        }

        // Picks the visible button groups from the controller and style pair; a radius layout
        // keeps the bottom line INVISIBLE so it still takes up space.
        when (buttonController) {
            ButtonControllerEnum.NORMAL -> {
                if (buttonStyle == ButtonStyleEnum.BUTTON_DEFAULT_TYPE) {
                    findCachedView(R.id.line_dialog_bottom)!!.visibility = View.VISIBLE
                    findCachedView(R.id.dialog_operation_group2)!!.visibility = View.VISIBLE
                    findCachedView(R.id.dialog_operation_group)!!.visibility = View.VISIBLE
                    findCachedView(R.id.dialog_operation_radius_group2)!!.visibility = View.GONE
                    findCachedView(R.id.dialog_operation_radius_group)!!.visibility = View.GONE
                } else if (buttonStyle == ButtonStyleEnum.BUTTON_RADIUS_TYPE) {
                    findCachedView(R.id.line_dialog_bottom)!!.visibility = View.INVISIBLE
                    findCachedView(R.id.dialog_operation_group2)!!.visibility = View.GONE
                    findCachedView(R.id.dialog_operation_group)!!.visibility = View.GONE
                    findCachedView(R.id.dialog_operation_radius_group2)!!.visibility = View.VISIBLE
                    findCachedView(R.id.dialog_operation_radius_group)!!.visibility = View.VISIBLE

                }
            }
            // With a single button the two styles keep different groups visible: the default style
            // keeps dialog_operation_group, and the radius style keeps
            // dialog_operation_radius_group2.
            ButtonControllerEnum.ONLY -> {
                if (buttonStyle == ButtonStyleEnum.BUTTON_DEFAULT_TYPE) {
                    findCachedView(R.id.line_dialog_bottom)!!.visibility = View.VISIBLE
                    findCachedView(R.id.dialog_operation_group2)!!.visibility = View.GONE
                    findCachedView(R.id.dialog_operation_group)!!.visibility = View.VISIBLE
                    findCachedView(R.id.dialog_operation_radius_group2)!!.visibility = View.GONE
                    findCachedView(R.id.dialog_operation_radius_group)!!.visibility = View.GONE
                } else if (buttonStyle == ButtonStyleEnum.BUTTON_RADIUS_TYPE) {
                    findCachedView(R.id.line_dialog_bottom)!!.visibility = View.INVISIBLE
                    findCachedView(R.id.dialog_operation_group2)!!.visibility = View.GONE
                    findCachedView(R.id.dialog_operation_group)!!.visibility = View.GONE
                    findCachedView(R.id.dialog_operation_radius_group2)!!.visibility = View.VISIBLE
                    findCachedView(R.id.dialog_operation_radius_group)!!.visibility = View.GONE

                }
            }
            // Hides every button group whatever the style; the bottom line becomes invisible but
            // keeps its space.
            ButtonControllerEnum.NONE -> {
                findCachedView(R.id.line_dialog_bottom)!!.visibility = View.INVISIBLE
                findCachedView(R.id.dialog_operation_group2)!!.visibility = View.GONE
                findCachedView(R.id.dialog_operation_group)!!.visibility = View.GONE
                findCachedView(R.id.dialog_operation_radius_group2)!!.visibility = View.GONE
                findCachedView(R.id.dialog_operation_radius_group)!!.visibility = View.GONE
            }
        }
        findCachedView(R.id.tv_dialog_title_content)!!.visibility= if (hasContent)View.VISIBLE  else View.GONE
        findCachedView(R.id.tv_dialog_title)!!.visibility= if (hasTitle)View.VISIBLE  else View.GONE
        findCachedView(R.id.tv_dialog_title_high_light)!!.visibility= if (hasMessage)View.VISIBLE  else View.GONE

        // Text and size go only to the button of the active style; an empty or null text keeps the
        // layout's own label and size.
        if (!negativeButtonText.isNullOrEmpty()) {
            if (buttonStyle== ButtonStyleEnum.BUTTON_DEFAULT_TYPE){
                (findCachedView(R.id.negative_button) as Button).text=negativeButtonText
                (findCachedView(R.id.negative_button) as Button).textSize = negativeButtonTextSize
            }else{
                (findCachedView(R.id.negative_button2) as Button).text=negativeButtonText
                (findCachedView(R.id.negative_button2) as Button).textSize = negativeButtonTextSize

            }
        }

        if (!positiveButtonText.isNullOrEmpty()) {
            if (buttonStyle== ButtonStyleEnum.BUTTON_DEFAULT_TYPE){
                (findCachedView(R.id.positive_button) as Button).text=positiveButtonText
                (findCachedView(R.id.positive_button) as Button).textSize = positiveButtonTextSize
            }else{
                (findCachedView(R.id.positive_button2) as Button).text=positiveButtonText
                (findCachedView(R.id.positive_button2) as Button).textSize = positiveButtonTextSize

            }
        }
        // Color goes to the button of the active style, skipped when the color is 0.
        if (negativeButtonTextColor != 0) {
            if (buttonStyle== ButtonStyleEnum.BUTTON_DEFAULT_TYPE){
                (findCachedView(R.id.negative_button) as Button).setTextColor(negativeButtonTextColor)
            }else{
                (findCachedView(R.id.negative_button2) as Button).setTextColor(negativeButtonTextColor)
            }

        }

        if (positiveButtonTextColor != 0) {
            if (buttonStyle== ButtonStyleEnum.BUTTON_DEFAULT_TYPE){
                (findCachedView(R.id.positive_button) as Button).setTextColor(positiveButtonTextColor)
            }else{
                (findCachedView(R.id.positive_button2) as Button).setTextColor(positiveButtonTextColor)
            }
        }

        // isNotEmpty already rules out null, so the ?: "" after it only satisfies loadUrl's
        // non-null parameter.
        if (ObjectUtils.isNotEmpty(webViewUrl)) {
            findCachedView(R.id.common_dialog_webview_scroll_layout)!!.visibility = View.VISIBLE
            (findCachedView(R.id.common_dialog_webview) as CustomWebView)
                .loadUrl(AppUtils.appendTimestamp(webViewUrl ?: ""))
        }
        (findCachedView(R.id.negative_button) as Button).setOnClickListener(buttonClickListener)
        (findCachedView(R.id.negative_button2) as Button).setOnClickListener(buttonClickListener)
        (findCachedView(R.id.positive_button) as Button).setOnClickListener(buttonClickListener)
        (findCachedView(R.id.positive_button2) as Button).setOnClickListener(buttonClickListener)
        (findCachedView(R.id.tv_dialog_title_high_light) as AppCompatTextView).setOnClickListener(buttonClickListener)
        (findCachedView(R.id.iv_top_right_close) as AppCompatImageView).setOnClickListener { onTopRightCloseClick(this,it) }
        (findCachedView(R.id.iv_bottom_close) as ImageView).setOnClickListener { onBottomCloseClick(this,it) }

    }

    fun setButtonController(controller: ButtonControllerEnum): CommonNewDialog {
        buttonController = controller
        // Stored as a Serializable; onCreate reads it back with a cast.
        arguments?.putSerializable("mButtonControllerEnum", buttonController)
        return this
    }

    fun setButtonStyle(controller: ButtonStyleEnum): CommonNewDialog {
        buttonStyle = controller
        arguments?.putSerializable("mButtonStyleEnum", buttonStyle)
        return this
    }

    /**
     * onCreateView applies this to the Dialog; it is separate from isCancelable, which that method
     * always sets to true.
     */
    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): CommonNewDialog {
        this.canceledOnTouchOutside = canceledOnTouchOutside
        arguments?.putBoolean("mCanceledOnTouchOutside", this.canceledOnTouchOutside)
        return this
    }

    fun setCenterImgUrl(imgUrl: String): CommonNewDialog {
        centerImgUrl = imgUrl
        arguments?.putString("mCenterImgUrl", centerImgUrl)
        return this
    }

    fun setContent(content: String): CommonNewDialog {
        this.content = content
        arguments?.putString("mContent", this.content)
        return this
    }

    /**
     * Kept only in the field, so onCreate does not restore it after recreation.
     */
    fun setContentAlign(contentAlignStyle: Int): CommonNewDialog {
        contentAlign =contentAlignStyle
        return this
    }

    fun setContentTextSize(size: Float): CommonNewDialog {
        contentTextSize = size
        arguments?.putFloat("mContentTextSize",contentTextSize)
        return this
    }

    /**
     * Only the flag is persisted; the View itself stays in the field.
     */
    fun setCustomView(customView: View): CommonNewDialog {
        this.customView = customView
        arguments?.putBoolean("mCustomViewAdded", true)
        return this
    }

    /**
     * onDestroy calls this once with positiveClicked and then clears it.
     */
    fun setDismissCallback(dismissMethod: (Boolean) -> Unit): CommonNewDialog {
        dismissCallback = dismissMethod
        arguments?.putBoolean("mDismissMethodAdded", true)
        return this
    }

    fun setMessage(message: String): CommonNewDialog {
        this.message = message
        arguments?.putString("mMessage", this.message)
        return this
    }

    /**
     * Runs when the message view is clicked, provided the flag and the lambda are both present.
     */
    fun setHighLightCallback(callback: (Dialog?, View?) -> Unit): CommonNewDialog {
        highLightCallback = callback
        arguments?.putBoolean("mHighLightTextCallBackAdded", true)
        return this
    }

    /**
     * One listener serves all four buttons and the message view; it passes this dialog to the
     * companion's dispatch.
     */
    private val buttonClickListener= View.OnClickListener { view -> onButtonClick(this,view) }


    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Kotlin's getOrPut recomputes when the stored value is null, so a lookup made before the
        // view exists returns null and does not keep a stale null for the id.
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache after the view is torn down, so a view built later never gets views
        // from the destroyed hierarchy.
        clearViewCache()
    }

    /**
     * Selects which button groups onViewCreated shows: NORMAL keeps two groups for the style, ONLY
     * keeps one, and NONE keeps none.
     */
    enum class ButtonControllerEnum {
        NORMAL, NONE, ONLY

    }

    enum class ButtonStyleEnum {
        BUTTON_DEFAULT_TYPE, BUTTON_RADIUS_TYPE
    }


    companion object {
        /**
         * Base tag for showFragment; overlapping dialogs append a number from 0 to 99.
         */
        const val  BASE_DIALOG_TAG = "BASE_DIALOG"

        /**
         * Compares the clicked view with cached views branch by branch; the first match runs, and
         * a view that matches none does nothing.
         */
        private  fun onButtonClick(dialog: CommonNewDialog,view: View) {


            when (view) {
                dialog.findCachedView(R.id.negative_button), dialog.findCachedView(R.id.negative_button2) -> {
                    // Dismissal is requested before the negative callback runs; the callback then
                    // receives the dialog and the root view read at that moment.
                    if (dialog.negativeToDismiss) dialog.dismiss()
                    if (dialog.negativeButtonCallBackAdded) dialog.negativeCallback?.let { it1 ->
                        it1(
                            dialog.dialog, dialog.getRootView()
                        )
                    }
                }

                dialog.findCachedView(R.id.positive_button) -> {
                    // The positive button never dismisses on its own; the callback must do it if
                    // wanted. positiveClicked becomes true only in the positive branches, and only
                    // when a positive callback exists. It is the value passed to the dismiss callback.
                    if (dialog.positiveButtonCallBackAdded) dialog.positiveCallback?.let { it1 ->
                        dialog.positiveClicked =true
                        it1(
                            dialog.dialog, dialog.getRootView()
                        )
                    }
                }

                // This button runs the same callback and also sets positiveClicked.
                dialog.findCachedView(R.id.positive_button2) -> {
                    if (dialog.positiveButtonCallBackAdded) dialog.positiveCallback?.let { it1 ->
                        dialog.positiveClicked =true
                        it1(
                            dialog.dialog, dialog.getRootView()
                        )
                    }
                }

                dialog.findCachedView(R.id.tv_dialog_title_high_light) ->{
                    // The message view acts as a link: its click runs only the highlight callback
                    // and never dismisses.
                    if (dialog.highLightTextCallBackAdded) dialog.highLightCallback?.let { it1 ->
                        it1(
                            dialog.dialog, dialog.getRootView()
                        )
                    }

                }
            }
        }
        private fun onTopRightCloseClick(dialog: CommonNewDialog,view: View) {
            // Both close icons dismiss without running any button callback, so positiveClicked is
            // unchanged and onDestroy reports its current value.
            dialog.dismiss()
        }
         private fun onBottomCloseClick(dialog: CommonNewDialog,view: View) {
            dialog.dismiss()
        }
    }

}
