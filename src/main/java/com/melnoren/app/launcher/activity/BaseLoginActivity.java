/*
 * Base login screen that subclasses complete by supplying the input area and the login action.
 * onCreate hides the header bar and goes fullscreen, then lets the subclass fill flContentEnter,
 * then wires the views in setupViews. The login button starts disabled and is throttled, and its
 * clicks call onLoginClick. A global layout listener checks after each layout whether the soft
 * keyboard takes enough height, and hides the header image while it does.
 */
package com.melnoren.app.launcher.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.melnoren.app.R;
import com.melnoren.app.base.BaseUIActivity;
import com.melnoren.app.bean.LoginInfoBean;
import com.melnoren.app.jsBridge.MyJSBridgeActivity;
import com.melnoren.app.launcher.contract.LogContract;
import com.melnoren.common_net.net.entity.BaseBean;

import app.common.CommonUtils;
import app.launcher.login.LoginPresenter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observer;

public abstract class BaseLoginActivity extends BaseUIActivity implements LogContract.View{
    @BindView(R.id.iv_header)
    public ImageView ivHeader;
    @BindView(R.id.fl_content_enter)
    public FrameLayout flContentEnter;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.tv_register)
    public TextView tvRegister;
    @BindView(R.id.tv_switch)
    public TextView tvSwitch;
    @BindView(R.id.tv_version)
    public TextView tvVersion;

    public void clickRegister(View view) {
        RegisteAppActivity.Companion.start(this);
    }

    public abstract void onLoginClick();
    public abstract void initContentEnter(FrameLayout parent);

    /**
     * Same LoginPresenter object as the inherited presenter field, kept here under its concrete
     * type.
     */
    public LoginPresenter presenter5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_base;
    }

    @Override
    public void initData() {
    }


    @Override
    public void initListener() {
        presenter = presenter5 = new LoginPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeadVisible(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Subclass content is added before setupViews, and both use the bound view fields, so
        // binding must be complete once super.onCreate returns.
        initContentEnter(flContentEnter);
        setupViews();
    }

    public void clickSwitch(View v) {

    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    @Override
    public void onNoBindDealer(String dealerId) {
        MyJSBridgeActivity.callActivity(this, dealerId);
    }

    @Override
    public void onObtainCode(String mobile, String countryCode) {

    }

    @Override
    public void onObtainCodeFailed() {

    }

    /**
     * Keeps background and enabled state in step: blue when enabled, gray when disabled.
     */
    public void setLoginButtonState(boolean enable) {
        if (enable) {
            btnLogin.setBackgroundResource(R.drawable.bg_login_btn_blue);
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setBackgroundResource(R.drawable.bg_login_btn_gray);
            btnLogin.setEnabled(false);
        }
    }

    public void setSwitchText(String text) {
        tvSwitch.setText(text);
    }

    @Override
    public void onPhoneLogin(LoginInfoBean loginInfoBean) {

    }

    @Override
    public void onAccountLogin(BaseBean<LoginInfoBean> baseBean) {

    }

    @Override
    public void onAccountLoginFailed() {

    }

    public final void setupViews() {
        // Stays disabled until something enables it, such as setLoginButtonState(true).
        btnLogin.setEnabled(false);
        // 2 秒内只响应第一次点击
        RxView.clicks(btnLogin).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // With the two-second window, taps at 0 s, 1.5 s and 2.5 s reach here only at 0 s
                // and 2.5 s.
                onLoginClick();
            }
        });

        String versionText = getAndroidVersionText();
        tvVersion.setText(versionText);
        registerLayoutListener();
    }

    public final String getAndroidVersionText() {
        return " Android " + CommonUtils.getAppVersionName();
    }

    /**
     * Compares the root view's bottom with the bottom of the visible frame, and a gap above 100 dp
     * counts as a keyboard. At density 3.0 the limit is 300 px, so a 900 px gap returns true and a
     * 200 px gap false.
     */
    public final boolean isKeyboardShowing(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;

        float pixelsPerDp = metrics.density;
        return heightDiff > 100 * pixelsPerDp;
    }

    public void showHeader() {
        ivHeader.setVisibility(View.VISIBLE);
    }

    public void hideHeader() {
        ivHeader.setVisibility(View.GONE);
    }

    private void scheduleKeyboardCheck(View rootView) {
        // Each layout pass posts its own delayed check; checks are not merged, so several may run
        // in a row.
        rootView.postDelayed(() -> updateHeaderVisibility(rootView), 100);
    }

    private void updateHeaderVisibility(View rootView) {
        // A delayed check can run after the activity starts finishing, or after unbind has set
        // ivHeader to null; both cases return early.
        if (isFinishing() || ivHeader == null) {
            return;
        }

        if (isKeyboardShowing(rootView)) {
            hideHeader();
        } else {
            showHeader();
        }
    }

    public void registerLayoutListener() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The listener is not removed here, so it fires on every layout of the content view for
        // the activity's lifetime.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> scheduleKeyboardCheck(rootView));
    }
}
