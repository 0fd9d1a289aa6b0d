/*
 * Runs the SMS-code login screen, in which the user requests a code for a phone number and then
 * signs in with that number and code. initContentEnter inflates the phone form and wires the
 * agreement toggle and the request-code button, and onCreate then calls setupInputs to attach the
 * text watchers. Requests and logins go through presenter5, which reports back via onObtainCode,
 * onObtainCodeFailed and onPhoneLogin. A 60-second countdown on countdownHandler keeps the request
 * button locked. The screen closes itself after its own login succeeds or when an
 * EVENT_FOR_LOGIN_SUCCESS event arrives.
 */
package com.melnoren.app.launcher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melnoren.app.MspcApplication;
import com.melnoren.app.R;
import com.melnoren.app.bean.LoginInfoBean;
import com.melnoren.app.common_bean.EventCenter;
import com.melnoren.app.jsBridge.JumpPageUtils;
import com.melnoren.auction.home.activity.MainActivity;

import common.AppManager;
import app.common.CommonUtils;
import app.common.IntentExtras;
import app.common.RxBus;
import common.SpManager;
import app.download.ThrottledClickListener;
import login.LoginCache;
import login.LoginManager;
import toast.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/LoginActivity")
public class LoginActivity extends BaseLoginActivity {

    //短信登录
    private EditText etLoginSmsUserName;
    //验证码
    private EditText etCheckCode;
    //获取验证码
    private TextView tvObtainMsgCode;
    /**
     * isArgeeLogin starts false and flips on each tap of the agreement row; onLoginClick refuses
     * to log in while it is false.
     */
    private ImageView imageArgeeState;
    private boolean isArgeeLogin;
    /**
     * Set only in onLoginClick, so onPhoneLogin can save the number that was actually submitted.
     */
    private String userPhoneNumber;
    /**
     * Carries the countdown ticks; onDestroy clears it so no queued tick touches this screen's
     * views afterwards.
     */
    private final Handler countdownHandler = new Handler();

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Makes the login button follow both fields, and pre-fills the number that onPhoneLogin saved
     * under "login_user_phone", placing the cursor at its end.
     */
    public void setupInputs() {
        setSwitchText("密码登录");
        if (etLoginSmsUserName != null) {
            etLoginSmsUserName.addTextChangedListener(new TextWatcher() {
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
            String phone = SpManager.getInstance().getString("login_user_phone", null);
            if (!TextUtils.isEmpty(phone)) {
                etLoginSmsUserName.setText(phone);
                etLoginSmsUserName.setSelection(phone.length());
            }
        }

        // Returning here leaves the code field without a watcher; the phone watcher is already
        // attached.
        if (etCheckCode == null) {
            return;
        }

        etCheckCode.addTextChangedListener(new TextWatcher() {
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
    }

    /**
     * The button enables only when the trimmed number is exactly 11 characters and the code is
     * non-empty, so 10 digits with code "1234" stays disabled and 11 digits with "1234" enables.
     */
    private void updateLoginButton() {
        String account = etLoginSmsUserName.getText().toString().trim();
        String pwd = etCheckCode.getText().toString().trim();
        setLoginButtonState(account.length() == 11 && pwd.length() > 0);
    }

    @Override
    public void initContentEnter(FrameLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The view is inflated without a root and then added to parent manually.
        View view = inflater.inflate(R.layout.layout_login_phone, null, false);
        etLoginSmsUserName = view.findViewById(R.id.et_login_sms_username);
        etCheckCode = view.findViewById(R.id.et_check_code);
        tvObtainMsgCode = view.findViewById(R.id.tv_obtain_msg_code);
        // The listener is kept in a field so resetObtainCode can reattach the same throttled
        // instance after onObtainCode removes it.
        tvObtainMsgCode.setOnClickListener(obtainCodeClickListener);
        LinearLayout lvArgeeParent = view.findViewById(R.id.lv_agreement_parent);
        imageArgeeState = view.findViewById(R.id.image_agreement_state);
        TextView tvArgeement = view.findViewById(R.id.tv_agreement);
        TextView tvPravicy = view.findViewById(R.id.tv_pravicy);
        parent.addView(view);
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
                JumpPageUtils.nativeJump(LoginActivity.this, "https://static.app.example/internetfuwxieyi/index.html");
            }
        });
        tvPravicy.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                JumpPageUtils.nativeJump(LoginActivity.this, "https://static.app.example/yinsixieyi/index.html");
            }
        });

    }
    private void requestSmsCode(String phone) {
        presenter5.clickObtainCode(phone);
    }

    private final View.OnClickListener obtainCodeClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            clickObtainMsgCode();
        }
    };

    /**
     * Fails silently on an empty number or one shorter than 11 characters; unlike the login
     * checks, the text is not trimmed here.
     */
    private void clickObtainMsgCode() {
        String account = etLoginSmsUserName.getText().toString();
        if (CommonUtils.isEmpty(account)) {
            return;
        }
        if (account.length() < 11) {
            return;
        }
        requestSmsCode(account);
    }

    /**
     * This screen uses no image captcha, so the callback does nothing.
     */
    @Override
    public void onObtaubImgCode(String imgCode, String token, String imgCodeKey) {

    }

    @Override
    public void onObtainCode(String msgCode, String token) {
        //3秒后光标移入验证码输入栏
        new Handler().postDelayed(etCheckCode::requestFocus, 3000);

        // Greys the button out and then starts the countdown at 60 seconds; the current time is
        // also stored in LoginCache under the countdown key.
        tvObtainMsgCode.setTextColor(getResources().getColor(R.color.cC7C7C7));
        // No second request while the countdown runs; resetObtainCode gives the listener back.
        tvObtainMsgCode.setOnClickListener(null);
        updateCountdown(tvObtainMsgCode, 60);
        LoginCache.getInstance().putCurrentTime("sp_key_login_count_down");
    }

    @Override
    public void onObtainCodeFailed() {
        resetObtainCode();
    }

    /**
     * Checks run in this order: empty number, shorter than 11, not starting with "1", empty code,
     * agreement not accepted. The first one that fails shows its toast and stops, so "2380000000"
     * with a code fails on the prefix check.
     */
    @Override
    public void onLoginClick() {
        String account = etLoginSmsUserName.getText().toString().trim();
        String pwd = etCheckCode.getText().toString().trim();
        if (CommonUtils.isEmpty(account)) {
            ToastUtil.show(getString(R.string.tip_phone_num_empty));
            return;
        }
        if (account.length() < 11) {
            ToastUtil.show(getString(R.string.tip_phone_num_wrong));
            return;
        }
        if (!account.startsWith("1")) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (CommonUtils.isEmpty(pwd)) {
            ToastUtil.show(getString(R.string.tip_check_code_empty));
            return;
        }
        if(!isArgeeLogin) {
            ToastUtil.show("请阅读并同意《用户协议》和《隐私保护政策》");
            return;
        }
        userPhoneNumber = account;
        presenter5.doLoginForPhone(account, pwd);
    }

    /**
     * 更新按钮文字
     */
    private void updateCountdown(TextView tv, int time) {
        String text = String.format(Locale.CHINA, "重新获取（%ds）", time);
        tv.setText(text);
        // Starting at 60, each step shows the value and posts a tick 1000 ms later that calls back
        // here with one less. At 0 the text "0s" is replaced straight away by resetObtainCode, so
        // the lock lasts about 60 seconds.
        if (time > 0) {
            countdownHandler.postDelayed(() -> tickCountdown(tv, time), 1000);
        } else {
            resetObtainCode();
        }
    }

    /**
     * Restores the default label, colour and click listener; this is shared by the end of the
     * countdown and a failed code request.
     */
    private void resetObtainCode() {
        tvObtainMsgCode.setText(getString(R.string.obtain_msg_code));
        tvObtainMsgCode.setTextColor(getResources().getColor(R.color.cC3C3C2));
        tvObtainMsgCode.setOnClickListener(obtainCodeClickListener);
    }

    private void tickCountdown(TextView tv, int currentTime) {
        updateCountdown(tv, currentTime - 1);
    }

    /**
     * Saves the phone for the next pre-fill, opens the main screen with any scheme URI passed in,
     * and broadcasts the new user on RxBus before closing.
     */
    @Override
    public void onPhoneLogin(LoginInfoBean loginInfoBean) {
        SpManager.getInstance().putString("login_user_phone", userPhoneNumber);
        jumpToMain(this, getIntent().getStringExtra("key_scheme_uri"));
        RxBus.getInstance().send("event_user_changed", loginInfoBean);
        finish();
    }

    /**
     * Fired when the password screen logs in; the guard keeps a screen that is already closing
     * from finishing again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter<String> event) {
        if ("EVENT_FOR_LOGIN_SUCCESS".equals(event.getEventCode()) && !isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * This screen stays beneath the password screen. A success there then closes it through
     * onEventMainThread.
     */
    @Override
    public void clickSwitch(View view) {
        startActivity(new Intent(this, LoginByPwdActivity.class)
                .putExtra("key_scheme_uri", getIntent().getStringExtra("key_scheme_uri")));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.init();
        setupInputs();
        // The "kicked" flag shows a dialog. Its message is the "description" extra, or a default
        // string when that is empty.
        boolean isKick = IntentExtras.getBooleanExtraOrFalse(getIntent(), "kicked");
        String tips = IntentExtras.getStringExtraOrEmpty(getIntent(), "description");
        if (isKick) {
            showKickedDialog(tips);
        }
        AppManager.INSTANCE.register(this);
    }

    private void showKickedDialog(String tips) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(TextUtils.isEmpty(tips) ? getString(R.string.im_tip_kicked) : tips).setPositiveButton("确定", LoginActivity::onDialogConfirm).create().show();
    }

    /**
     * Has no body, so the confirm button only dismisses the dialog.
     */
    public static void onDialogConfirm(DialogInterface dialog, int which) {
    }

    /**
     * Stops the app-wide countdown subscription if one is still running and clears its text, so a
     * login lockout started on the password screen does not carry past a successful login.
     */
    public static void jumpToMain(Context ctx, String schemeUri) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("autoLogin", false);
        intent.putExtra("key_scheme_uri", schemeUri);
        if (MspcApplication.getInstance().getCountdownSubscription() != null) {
            if (!MspcApplication.getInstance().getCountdownSubscription().isUnsubscribed()) {
                MspcApplication.getInstance().getCountdownSubscription().unsubscribe();
            }
        }
        MspcApplication.getInstance().setCountdownText(null);
        ctx.startActivity(intent);
    }

    /**
     * Pairs with the register call in onCreate and drops any pending countdown ticks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.INSTANCE.unregister();
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
