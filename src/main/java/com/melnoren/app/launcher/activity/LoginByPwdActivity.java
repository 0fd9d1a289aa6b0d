/*
 * Runs the account-and-password login screen, which adds an image captcha and a temporary lockout
 * after repeated failures. bindViews wires the form and loads a captcha through presenter5, and
 * onObtaubImgCode shows the decoded image. onLoginClick sends the account, password, captcha and
 * the uuid stored in LoginCache. onAccountLogin and onAccountLoginFailed then either move on to
 * the main screen or count failures. After five failures an app-level countdown starts, kept in
 * MspcApplication so it survives this screen being recreated. CountdownHandler polls that
 * countdown's text every second to keep the inputs disabled until it reaches the login label.
 */
package com.melnoren.app.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnoren.app.MspcApplication;
import com.melnoren.app.R;
import com.melnoren.app.bean.LoginInfoBean;
import com.melnoren.app.common.tools.utils.Logger;
import com.melnoren.app.common_bean.EventCenter;
import com.melnoren.app.jsBridge.JumpPageUtils;
import com.melnoren.common_net.net.entity.BaseBean;

import app.common.CommonUtils;
import common.SpManager;
import app.download.ThrottledClickListener;
import login.LoginCache;
import toast.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginByPwdActivity extends BaseLoginActivity {

    public EditText etLoginPwdUserName;
    public EditText etLoginPwPassword;
    private ImageView imageHandlePassword;
    private ImageView imageArgeeState;
    //图片验证码
    private ImageView ivCaptcha;
    //图片验证码输入框
    private EditText etCaptcha;
    /**
     * After this many consecutive calls to onAccountLoginFailed, the lockout starts.
     */
    public static final int MAX_FAIL_COUNT = 5;

    /**
     * Kept in memory only, so a recreated screen starts again from 0; it is also reset on success,
     * at lockout and in resetLoginState.
     */
    private int failCount = 0;

    /**
     * 按钮倒计时秒数
     */
    public static final int COUNTDOWN_SECONDS = 60;
    /**
     * The message code for a countdown tick; it is both sent and removed by this code alone.
     */
    public static final int MSG_COUNTDOWN = 1;


    /**
     * Created in onCreate after super.onCreate, and used to poll the app-level countdown.
     */
    private Handler mHandler;

    private boolean isArgeeLogin = false;

    /**
     * Looser than the SMS screen: any non-empty untrimmed text enables the button. Spaces-only
     * input still reaches onLoginClick, which trims it and rejects it.
     */
    private void updateLoginButton() {
        String account = etLoginPwdUserName.getText().toString();
        String pwd = etLoginPwPassword.getText().toString();
        setLoginButtonState(account.length() > 0 && pwd.length() > 0);
    }

    /**
     * The image arrives asynchronously in onObtaubImgCode.
     */
    private void loadCaptcha() {
        presenter5.doObtainImgCode();
    }

    /**
     * Unlike the SMS screen's switch, this finishes itself, so only one login screen stays open.
     */
    @Override
    public void clickSwitch(View view) {
        startActivity(new Intent(this, LoginActivity.class)
                .putExtra("key_scheme_uri", getIntent().getStringExtra("key_scheme_uri")));
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Clears the uuid that onLoginClick later reads from LoginCache, so a stale value is not
        // sent; this happens before super.onCreate.
        LoginCache.getInstance().remove("sp_key_login_uuid");
        super.onCreate(savedInstanceState);
        setSwitchText("验证码登录");
        mHandler = new CountdownHandler(this);
        // Non-empty countdown text means an earlier lockout is still running, so polling resumes
        // at once and keeps the inputs disabled.
        if (!TextUtils.isEmpty(MspcApplication.getInstance().getCountdownText())) {
            mHandler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginCache.getInstance().remove("sp_key_login_uuid");
        // Only stops this screen's polling; the countdown in MspcApplication keeps running for the
        // next instance.
        mHandler.removeMessages(MSG_COUNTDOWN);
    }

    @Override
    public void initContentEnter(FrameLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_login_account, null, false);
        bindViews(view);
        parent.addView(view);

    }

    /**
     * Setting the saved account triggers the watcher, which is already attached, so the button
     * state is correct on open. The first captcha is requested last.
     */
    public void bindViews(View view) {
        etLoginPwdUserName = view.findViewById(R.id.et_login_pwd_username);
        etLoginPwPassword = view.findViewById(R.id.et_login_pwd_password);
        imageHandlePassword = view.findViewById(R.id.image_handle_password);
        LinearLayout lvArgeeParent = view.findViewById(R.id.lv_agreement_parent);
        imageArgeeState = view.findViewById(R.id.image_agreement_state);
        TextView tvArgeement = view.findViewById(R.id.tv_agreement);
        TextView tvPravicy = view.findViewById(R.id.tv_pravicy);
        ivCaptcha = view.findViewById(R.id.iv_captcha);
        etCaptcha = view.findViewById(R.id.et_captcha);
        lvArgeeParent.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (isArgeeLogin) {
                    isArgeeLogin = false;
                    imageArgeeState.setBackgroundResource(R.mipmap.icon_user_agreement_no_select);
                } else {
                    isArgeeLogin = true;
                    imageArgeeState.setBackgroundResource(R.mipmap.icon_user_agreement_select);
                }
            }
        });

        tvArgeement.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                JumpPageUtils.nativeJump(LoginByPwdActivity.this, "https://static.app.example/internetfuwxieyi/index.html");
            }
        });
        tvPravicy.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                JumpPageUtils.nativeJump(LoginByPwdActivity.this, "https://static.app.example/yinsixieyi/index.html");
            }
        });

        ivCaptcha.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                loadCaptcha();
            }
        });

        etLoginPwdUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        etLoginPwPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        String userName = SpManager.getInstance().getString("login_user_account", null);
        if (!TextUtils.isEmpty(userName)) {
            etLoginPwdUserName.setText(userName);
            etLoginPwdUserName.setSelection(userName.length());
        }
        loadCaptcha();
    }

    /**
     * Checks run in this order: account, password, captcha, agreement. The first failure shows a
     * toast and stops. The captcha is sent untrimmed.
     */
    @Override
    public void onLoginClick() {
        String account = etLoginPwdUserName.getText().toString().trim();
        String pwd = etLoginPwPassword.getText().toString().trim();

        if (CommonUtils.isEmpty(account)) {
            ToastUtil.show(getString(R.string.tip_phone_num_empty));
            return;
        }

        if (CommonUtils.isEmpty(pwd)) {
            ToastUtil.show(getString(R.string.tip_check_code_empty));
            return;
        }
        String captchaCode = etCaptcha.getText().toString();
        if (CommonUtils.isEmpty(captchaCode)) {
            ToastUtil.show("请输入图形验证码");
            return;
        }

        if (!isArgeeLogin) {
            ToastUtil.show("请阅读并同意《用户协议》和《隐私保护政策》");
            return;
        }

        presenter5.doLoginForAccount(account, pwd, etCaptcha.getText().toString(), LoginCache.getInstance().getString("sp_key_login_uuid"));
    }


    /**
     * Called when the lockout countdown ends, to restore the button label and recompute the
     * enabled state from the fields.
     */
    private void resetLoginState() {
        failCount = 0;
        btnLogin.setText(getString(R.string.login_in));
        updateLoginButton();
    }

    @Override
    public void onAccountLogin(BaseBean<LoginInfoBean> res) {
        if (etLoginPwdUserName != null) {
            // The account is saved before the result is checked, so even a rejected attempt is
            // pre-filled next time.
            SpManager.getInstance().putString("login_user_account", etLoginPwdUserName.getText().toString());
        }
        // A result of -1 means the server rejected the login; a fresh captcha is loaded and the
        // server's description is shown. The success event closes the SMS screen that may still
        // sit beneath this one.
        if (res.getResult() == -1) {
            loadCaptcha();
            ToastUtil.show(res.getDescription());
        } else {
            failCount = 0;
            LoginActivity.jumpToMain(this, getIntent().getStringExtra("key_scheme_uri"));
            EventBus.getDefault().post(new EventCenter<>("EVENT_FOR_LOGIN_SUCCESS"));
            finish();
        }
    }

    @Override
    public void onObtaubImgCode(String imgCode, String imgToken, String imgCodeKey) {
        // Only imgCodeKey is used; it is decoded from Base64 into the captcha bitmap.
        ivCaptcha.setImageBitmap(CommonUtils.decodeBase64Image(imgCodeKey));
    }


    @Override
    public void onAccountLoginFailed() {
        // Each failure loads a new captcha. For example, a failCount of 4 becoming 5 resets it to
        // 0, greys the button, starts the 60-second app countdown and begins polling; the handler
        // stops once the countdown text equals the login label passed here.
        loadCaptcha();
        failCount++;
        if (failCount >= MAX_FAIL_COUNT) {
            failCount = 0;
            showMessage(0, "登录失败次数过多，您可找回密码或稍后重试");
            btnLogin.setBackgroundResource(R.drawable.bg_login_btn_gray);
            MspcApplication.getInstance().setCountdownSubscription(MspcApplication.getInstance().startCountdown(COUNTDOWN_SECONDS, getString(R.string.login_in)));
            mHandler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter<String> event) {
        if ("EVENT_FOR_LOGIN_SUCCESS".equals(event.getEventCode()) && !isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * Static, holding the activity weakly, so queued ticks do not keep a destroyed screen strongly
     * reachable.
     */
    private static class CountdownHandler extends android.os.Handler {

        private final WeakReference<LoginByPwdActivity> activityRef;

        CountdownHandler(LoginByPwdActivity materialActivity) {
            super();
            activityRef = new WeakReference<>(materialActivity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                Logger.info("" + MspcApplication.getInstance().getCountdownText());
                activityRef.get().btnLogin.setEnabled(false);
                activityRef.get().etLoginPwdUserName.setEnabled(false);
                activityRef.get().etLoginPwPassword.setEnabled(false);
                if (!TextUtils.isEmpty(MspcApplication.getInstance().getCountdownText())) {
                    activityRef.get().btnLogin.setBackgroundResource(R.drawable.bg_login_btn_gray);
                    activityRef.get().btnLogin.setText(MspcApplication.getInstance().getCountdownText());
                }
                sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                if (TextUtils.equals(MspcApplication.getInstance().getCountdownText(), MspcApplication.appContext.getString(R.string.login_in))) {
                    activityRef.get().etLoginPwdUserName.setEnabled(true);
                    activityRef.get().etLoginPwPassword.setEnabled(true);
                    activityRef.get().resetLoginState();
                    MspcApplication.getInstance().setCountdownText(null);
                    removeMessages(MSG_COUNTDOWN);
                }
            }
        }
    }

    /**
     * 隐藏/显示密码点击
     */
    public void onPwdClick(View view) {
        onHandlePassword();
    }

    /**
     * Starts false, matching the masked input.
     */
    private boolean isShowPassword = false;

    /**
     * Switches between plain and masked text and swaps the icon, putting the cursor back at the
     * end of the password after each switch.
     */
    private void onHandlePassword() {
        if (!isShowPassword) {
            etLoginPwPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etLoginPwPassword.setSelection(etLoginPwPassword.getText().toString().length());
            imageHandlePassword.setImageResource(R.drawable.password_open);
            isShowPassword = true;
        } else {
            etLoginPwPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etLoginPwPassword.setSelection(etLoginPwPassword.getText().toString().length());
            imageHandlePassword.setImageResource(R.drawable.password_close);
            isShowPassword = false;
        }
    }

}
