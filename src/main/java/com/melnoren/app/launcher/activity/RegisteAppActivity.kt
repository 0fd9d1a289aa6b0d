/*
 * Drives a phone-number registration screen: the user loads an image captcha, requests an SMS code
 * with it, then submits the phone number and SMS code through the presenter. Text watchers copy
 * the edit texts into fields and recompute the submit button's enabled state on each edit. Each
 * captcha is tied to a fresh random key in imgCodeKey that goes out with the SMS request, so every
 * captcha reload replaces the key and clears the typed answer. After a successful SMS request, a
 * one-second Handler countdown keeps the request button detached until it reaches zero, and
 * onDestroy drops any pending ticks.
 */
package com.melnoren.app.launcher.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melnoren.app.R
import com.melnoren.app.base.activity.BaseTitleActivity
import com.melnoren.app.common.tools.widget.ClearTextEditText
import com.melnoren.app.jsBridge.JumpPageUtils
import com.melnoren.app.launcher.presenter.RegisterPresenter
import app.download.ThrottledClickListener
import toast.ToastUtil
import app.common.CommonUtils
import java.util.Locale
import java.util.UUID

class RegisteAppActivity : BaseTitleActivity<RegisterPresenter>(){
    /**
     * Flipped by the agreement row; isSubmitInputValid refuses to submit while it is false.
     */
    private var agreementChecked: Boolean = false
    /**
     * phone and checkCode mirror the edit texts through afterTextChanged and are read only by
     * updateSubmitState; the validators read the views directly.
     */
    private var phone: String = ""
    private var checkCode: String = ""
    /**
     * Key of the captcha image currently shown; loadImageCode replaces it and requestVerifyCode
     * sends it along with the typed captcha text.
     */
    private var imgCodeKey: String = ""
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * countdown ticks run on that thread and can update views.
     */
    private val countdownHandler = Handler()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RegisteAppActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Validates the phone and captcha, then asks for an SMS code. On success it starts the
     * countdown and greys the button. On failure it shows the message and loads a new captcha, so
     * the next try starts with a fresh key and an empty captcha field.
     */
    val obtainCodeClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            if (isRegisterInputValid()) {
                presenter.requestVerifyCode(findViewById<ClearTextEditText>(R.id.et_register_sms_username).text.toString(),
                    findViewById<ClearTextEditText>(R.id.et_img_code).text.toString(),
                    imgCodeKey,
                    { msg ->
                        ToastUtil.show(msg ?: "发送验证码成功")
                        // 开始倒计时
                        val tvCode = findViewById<TextView>(R.id.tv_register_obtain_msg_code)
                        // With 60, the label shows 60s at once, then counts down once a second;
                        // after about 60 seconds resetObtainButton runs.
                        startCountdown(tvCode, 60)
                        // no second SMS while the countdown runs: resetObtainButton gives the listener back
                        tvCode.setOnClickListener(null)
                        // 获取验证码按钮改为灰色样式
                        findViewById<TextView>(R.id.tv_register_obtain_msg_code).setTextColor(
                            ContextCompat.getColor(
                                this@RegisteAppActivity, R.color.cC7C7C7
                            )
                        )
                        findViewById<TextView>(R.id.tv_register_obtain_msg_code).setBackgroundResource(
                            R.drawable.round_gray_line_trans_bg_13
                        )
                    }, { code, msg -> ToastUtil.show(msg)
                        loadImageCode()
                    })
            }
        }
    }

    /**
     * Restores the label, blue styling and click listener; only the countdown calls it, when it
     * reaches zero.
     */
    private fun resetObtainButton() {
        findViewById<TextView>(R.id.tv_register_obtain_msg_code).setText(getString(R.string.obtain_msg_code))
        findViewById<TextView>(R.id.tv_register_obtain_msg_code).setTextColor(
            ContextCompat.getColor(
                this, R.color.c3477FF
            )
        )
        findViewById<TextView>(R.id.tv_register_obtain_msg_code).setBackgroundResource(R.drawable.round_blue_line_trans_bg_13)
        findViewById<TextView>(R.id.tv_register_obtain_msg_code).setOnClickListener(
            obtainCodeClickListener
        )
    }

    private fun updateSubmitState() {
        // Enabling needs an 11-character phone, a non-empty SMS code and a non-empty captcha. For
        // example, "1380013800" (10 characters) keeps the button grey. The leading "1" and the
        // agreement box are checked only on click, by isSubmitInputValid.
        val enabled = phone.isNotEmpty() && phone.length == 11 && checkCode.isNotEmpty() && findViewById<ClearTextEditText>(R.id.et_img_code).text.toString().isNotEmpty()
        findViewById<TextView>(R.id.tv_register_submit).setBackgroundResource(if (enabled) R.drawable.round_blue_bg_radius_4 else R.drawable.bg_login_btn_gray)
        findViewById<TextView>(R.id.tv_register_submit).isEnabled = enabled
    }
    override fun initData() {
        super.initData()
        // Loads a captcha as soon as data initialises, so one is on screen before the user can
        // request an SMS code.
        loadImageCode()
    }
    override fun initView() {
        super.initView()
        setCenterTitle("注册")
        hideTitleBottomLine()
        findViewById<TextView>(R.id.tv_register_obtain_msg_code).setOnClickListener(
            obtainCodeClickListener
        )
        findViewById<TextView>(R.id.tv_register_submit).setOnClickListener { onSubmitClicked(it) }
        // Each tap flips agreementChecked and swaps the checkbox icon to match.
        findViewById<LinearLayout>(R.id.lv_register_agreement_parent).setOnClickListener(object :ThrottledClickListener(){
            override fun onThrottledClick(v: View?) {
                if (agreementChecked) {
                    agreementChecked = false
                    findViewById<ImageView>(R.id.iv_register_agreement_state).setBackgroundResource(R.mipmap.icon_user_agreement_no_select)
                }else{
                    agreementChecked = true
                    findViewById<ImageView>(R.id.iv_register_agreement_state).setBackgroundResource(R.mipmap.icon_user_agreement_select)
                }
            }
        })
        findViewById<TextView>(R.id.tv_register_agreement).setOnClickListener { onUserAgreementClicked(it) }
        findViewById<TextView>(R.id.tv_register_privacy).setOnClickListener { onPrivacyClicked(it) }

        findViewById<ClearTextEditText>(R.id.et_register_sms_username).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                phone = s.toString()
                updateSubmitState()
            }

        })
        findViewById<ClearTextEditText>(R.id.et_img_code).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The captcha text isn't cached in a field; updateSubmitState reads it from the
                // view.
                updateSubmitState()
            }

        })
        findViewById<ClearTextEditText>(R.id.et_register_check_code).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkCode = s.toString()
                updateSubmitState()
            }

        })
        findViewById<ImageView>(R.id.iv_img_code).setOnClickListener(object :ThrottledClickListener(){
            override fun onThrottledClick(v: View?) {
                // Tapping the captcha image fetches a new one under a new key.
                loadImageCode()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_register);
    }

    override fun onDestroy() {
        // Drops pending countdown ticks so that no tick touches views or re-arms the listener
        // after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    /**
     * Checks in order and toasts only the first failure: empty phone, then a phone not starting
     * with "1" or not exactly 11 characters (for example "23800138000" fails here), then an empty
     * captcha. It returns true only if every check passes.
     */
    private fun isRegisterInputValid(): Boolean {
        if (findViewById<ClearTextEditText>(R.id.et_register_sms_username).text.isNullOrEmpty()) {
            ToastUtil.show("请输入手机号")
            return false
        }

        // 检查手机号是否以1开头且长度为11位
        if (!findViewById<ClearTextEditText>(R.id.et_register_sms_username).text.toString().startsWith("1") ||
            findViewById<ClearTextEditText>(R.id.et_register_sms_username).text?.length != 11) {
            ToastUtil.show("请输入正确的手机号")
            return false
        }
        if (TextUtils.isEmpty(findViewById<ClearTextEditText>(R.id.et_img_code).text.toString())) {
            ToastUtil.show("请输入图形验证码")
            return false
        }

        return true
    }
    /**
     * Repeats the phone checks, then requires an SMS code and a ticked agreement. The captcha
     * isn't checked here; the submit button's enabled state covers that.
     */
    private fun isSubmitInputValid(): Boolean {
        if (findViewById<ClearTextEditText>(R.id.et_register_sms_username).text.isNullOrEmpty()) {
            ToastUtil.show("请输入手机号")
            return false
        }
        // 检查手机号是否以1开头且长度为11位
        if (!findViewById<ClearTextEditText>(R.id.et_register_sms_username).text.toString().startsWith("1") ||
            findViewById<ClearTextEditText>(R.id.et_register_sms_username).text?.length != 11) {
            ToastUtil.show("请输入正确的手机号")
            return false
        }
        if (findViewById<ClearTextEditText>(R.id.et_register_check_code).text.isNullOrEmpty()) {
            ToastUtil.show("请输入验证码")
            return false
        }
        if(!agreementChecked){
            ToastUtil.show("请阅读并同意《用户协议》和《隐私保护政策》")
            return false
        }
        return true
    }

    override fun createPresenter(): RegisterPresenter =  RegisterPresenter(this)

    /**
     * Recursive one-second countdown: each call writes the label and, while seconds > 0, posts
     * itself with seconds - 1 after 1000 ms. At zero the label briefly shows 0s before
     * resetObtainButton replaces it.
     */
    private fun startCountdown(tvCode: TextView, seconds: Int) {
        tvCode.text = String.format(Locale.CHINA, "重新获取（%ds）", seconds)
        if (seconds > 0) {
            countdownHandler.postDelayed({
                startCountdown(tvCode, seconds - 1)
            }, 1000)
        } else {
            resetObtainButton()
        }
    }

    private fun loadImageCode() {
        // A new key is made before each fetch and the captcha field is cleared, so an answer typed
        // for the old image isn't sent with the new key.
        imgCodeKey = UUID.randomUUID().toString()
        presenter.fetchImageCode(imgCodeKey,{findViewById<ImageView>(R.id.iv_img_code).setImageBitmap(
            CommonUtils.decodeBase64Image(it))}, { ToastUtil.show(it) })
        findViewById<ClearTextEditText>(R.id.et_img_code).setText("")

    }
    // 提交注册
    private fun onSubmitClicked(view: View) {
        // Shows loading while the request runs. On success it toasts and finishes the activity; on
        // failure it loads a new captcha, shows the message and hides loading.
        if (isSubmitInputValid()) {
            showLoading()
            // 调用注册接口
            presenter.register(
                findViewById<ClearTextEditText>(R.id.et_register_sms_username).text.toString(),
                findViewById<ClearTextEditText>(R.id.et_register_check_code).text.toString(),
                true,
                { msg ->
                    // 注册成功回调
                    ToastUtil.show(msg ?: "注册成功")
                    finish()
                    hideLoading()
                },
                { msg ->
                    loadImageCode()
                    ToastUtil.show(msg)
                    hideLoading()
                }
            )
        }
    }
    private fun onUserAgreementClicked(view: View) {
        // Opens the user agreement page through JumpPageUtils.nativeJump; onPrivacyClicked does
        // the same for the privacy policy.
        JumpPageUtils.nativeJump(this,"https://static.m.example/app/internetfuwxieyi/index.html")
    }

    private fun onPrivacyClicked(view: View) {
        JumpPageUtils.nativeJump(this,"https://static.m.example/app/yinsixieyi/index.html")
    }
}
