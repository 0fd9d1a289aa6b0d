/*
 * Launch screen that decides where each start leads. When the app already has a task, launcher and
 * browser intents are settled at once: a data string containing tcpartner opens login if no user
 * is cached, and every other case finishes. All other starts show the privacy dialog on first run.
 * Once the user agrees, or after 200 ms on later runs, navigateNext passes the intent's data
 * string to the login or main screen, depending on whether a login token exists.
 */
package com.melnoren.app.launcher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnoren.app.R;
import com.melnoren.app.common_widget.CommonNewDialog;
import com.melnoren.app.jsBridge.MyJSBridgeActivity;
import com.melnoren.auction.home.activity.MainActivity;

import kotlin.Unit;

import app.span.SpanBuilder;
import app.span.SpanItem;

import app.common.AppCache;
import app.common.CommonUtils;
import common.SpManager;

/**
 * 启动页面
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * Extra key under which the incoming data string, possibly null, is handed to the next screen.
     */
    public static final String SCHEME_URI_KEY = "key_scheme_uri";

    /**
     * Both span handlers open a fixed agreement page in MyJSBridgeActivity and ignore the span
     * arguments.
     */
    private void onUserAgreementClick(CharSequence link, SpanItem linkInfo,
                                      Object context) {
        MyJSBridgeActivity.callActivity(this,
                "https://static.m.auction.example/auction/internetfuwxieyi/index.html");
    }

    private void onPrivacyPolicyClick(CharSequence link, SpanItem linkInfo,
                                      Object context) {
        MyJSBridgeActivity.callActivity(this,
                "https://static.m.auction.example/auction/yinsixieyi/index.html");
    }

    /**
     * Clearing the flag makes showPrivacyDialog skip the dialog on later launches. Returns null in
     * place of Unit because the Kotlin callback type needs a return value.
     */
    private Unit onAgreeClick(Dialog dialog, View view) {
        SpManager.getInstance().putBoolean("SP_SHOW_USERAGREEMENT_ID", false);
        navigateNext();
        dialog.cancel();
        return null;
    }

    /**
     * Closes the dialog, then calls CommonUtils.exitApp; nothing is stored, so the dialog appears
     * again on the next launch.
     */
    public static Unit onDisagreeClick(Dialog dialog, View view) {
        dialog.cancel();
        CommonUtils.exitApp();
        return null;
    }

    /**
     * 隐私协议提示
     */
    public void showPrivacyDialog(){
        // The flag defaults to true, so a first launch with nothing stored shows the dialog.
        if (SpManager.getInstance().getBoolean("SP_SHOW_USERAGREEMENT_ID", true)) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null, false);
            TextView contentTextView = contentView.findViewById(R.id.tv_content);
            contentTextView.setText(SpanBuilder.from(getString(R.string.privacy_tips))
                    .append("《示例App用户协议》")
                    .setTextColor(R.color.cffe900)
                    .setPressedTextColor(R.color.cffe900)
                    .setClickListener(contentTextView, this::onUserAgreementClick)
                    .append("《示例App隐私保护政策》")
                    .setTextColor(R.color.cffe900)
                    .setPressedTextColor(R.color.cffe900)
                    .setClickListener(contentTextView, this::onPrivacyPolicyClick));
            // Outside taps do not close it; Back closes it and leaves, like disagree without the exit.
            new CommonNewDialog()
                    .setFragmentManager(getSupportFragmentManager())
                    .setTitle("温馨提示")
                    .setCustomView(contentView)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeText("不同意")
                    .setPositiveText("同意")
                    .setPositiveCallback(this::onAgreeClick)
                    .setNegativeCallback(LauncherActivity::onDisagreeClick)
                    .setOnCancelCallback(dialog -> finish())
                    .showFragment();
        }else{
            // Without the dialog, navigation is posted 200 ms later on the main thread's handler.
            new Handler().postDelayed(this::navigateNext, 200);
        }
    }

    public final void startLoginActivity(String uriString){
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // If a LoginActivity is already in the task, the screens above it are cleared and it
        // receives this intent through onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(SCHEME_URI_KEY, uriString);
        startActivity(intent);

        finish();
    }

    public final void startMainActivity(String uriString) {
        final Intent intent = new Intent();
        intent.putExtra(SCHEME_URI_KEY, uriString);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public final void navigateNext(){
        // Only the token decides the route: an empty or null token goes to login, and any stored
        // token goes to main.
        if (TextUtils.isEmpty(AppCache.getLoginToken())) {
            startLoginActivity(getIntent().getDataString());
        } else {
            startMainActivity(getIntent().getDataString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String uriString;
        // isTaskRoot being false means the app already has a task, so this launch lands on top of
        // existing screens.
        if (!isTaskRoot()) {
            // 已有任务栈时再次启动：只处理带 scheme 数据的跳转，其余直接结束
            final String action = getIntent().getAction();
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(action)) {

                // 快捷方式等打开应用的行为
                uriString = getIntent().getDataString();

                // Unlike navigateNext, this branch tests AppCache.getLoginUser rather than the
                // login token; a cached user means the existing task is kept and this screen just
                // closes.
                if (!TextUtils.isEmpty(uriString) && uriString.contains("tcpartner")) {
                    if (AppCache.getLoginUser() != null) {
                        finish();
                        return;
                    } else {
                        startLoginActivity(uriString);
                        return;
                    }
                } else {
                    finish();
                    return;
                }
            } else if (getIntent().hasCategory(Intent.CATEGORY_BROWSABLE) && Intent.ACTION_VIEW.equals(action)) {
                // H5 跳转 app
                uriString = getIntent().getDataString();

                if (!TextUtils.isEmpty(uriString) && uriString.contains("tcpartner")) {
                    if (AppCache.getLoginUser() != null) {
                        finish();
                        return;
                    } else {
                        startLoginActivity(uriString);
                        return;
                    }
                } else {
                    finish();
                    return;
                }
            }
        }

        // Reached on a task-root start, or on a non-root start whose intent matches neither
        // branch, e.g. a plain intent with no category.
        setContentView(R.layout.activity_launcher);

        showPrivacyDialog();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is returned unhandled without calling super.onKeyDown, so the activity's default
        // Back handling is not started from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
