/*
 * Abstract base screen that inflates a subclass layout below a shared title bar, then drives a
 * fixed setup order in onCreate. The order is initBeforeCreate, the base layout, the subclass
 * layout, view binding, click listeners, intent extras, then initView, initData, initListener and
 * initLogic, and finally presenter binding. It also serves the presenter view contracts: one
 * reusable loading dialog, an empty-state view layered in the content container, toasts and
 * navigation to login. The system font scale is held at 1 through getResources. A subclass must
 * return a nonzero layout id, and may assign presenter in an init hook so that it gets bound and
 * initialized.
 */
package com.melnoren.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldelix.engine.base.BasePresenter;
import com.meldelix.engine.base.BaseView;
import com.melnoren.app.R;
import com.melnoren.app.common.tools.widget.EmptyView;
import com.melnoren.app.jsBridge.JSBridge;
import com.melnoren.app.launcher.activity.LoginActivity;
import com.melnoren.common_net.mvp.IView;

import app.download.LoadingDialog;
import app.download.ThrottledClickListener;

import app.router.NavigationHelper;

import org.jetbrains.annotations.NotNull;

import login.LoginManager;

import toast.ToastUtil;

public abstract class BaseUIActivity extends BaseAppCompatActivity implements BaseView, IView {

    /**
     * 标题-左按钮
     */
    @BindView(R.id.btnLeft)
    public ImageView btnLeft;
    /**
     * 标题-右按钮
     */
    @BindView(R.id.btnRight)
    public Button btnRight;
    /**
     * 标题-右自定义按钮
     */
    @BindView(R.id.layoutRightCustom)
    public LinearLayout layoutRightCustom;
    /**
     * 标题-标题
     */
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    /**
     * Activity业务View ,显示在标题之下
     */
    public FrameLayout contentContainer;

    /**
     * 无数据时显示的空视图
     */
    public EmptyView emptyView;
    /**
     * 顶部标题部分
     */
    @BindView(R.id.rlHead)
    public RelativeLayout rlHead;

    public Context context;
    public Unbinder unbinder;

    public Dialog mProDialog;

    public BasePresenter presenter;


    /**
     * Must be a nonzero layout resource, because zero makes onCreate throw.
     */
    public abstract int getLayoutId();

    public void initBeforeCreate() {
    }

    public void initView() {
    }

    public void initLogic() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /**
     * 用于接收intent参数。
     * <p>
     * 注意：如果数据在 initData() 中使用，那么此回调必须先于initData()
     *
     * @param bundle
     */
    public void onExtrasReceived(Bundle bundle) {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any content view exists, so views cannot be
        // touched here.
        initBeforeCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        context = this;


        contentContainer = findViewById(R.id.flContent);
        if (getLayoutId() == 0) {
            throw new RuntimeException("the LayoutId did not set!");
        }
        // Inflated with a null parent, so the root's XML layout params are dropped and the
        // FrameLayout's defaults apply.
        View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        contentContainer.addView(view);
        // Binds after both layouts are attached so the title-bar views in activity_base are found.
        // bindClickListeners relies on these fields.
        unbinder = ButterKnife.bind(this);

        bindClickListeners();

        activity = this;

        JSBridge.resetIntent(this, getIntent());

        // Extras arrive before initView and initData, so those hooks can read whatever
        // onExtrasReceived stored.
        Bundle mBundle = getIntent().getExtras();
        if (null != mBundle) {
            onExtrasReceived(mBundle);
        }
        initView();
        initData();
        initListener();
        initLogic();

        // Bound only after every init hook has run, so a presenter assigned in any of them is
        // picked up.
        if (presenter != null) {
            presenter.bindView(this);
            presenter.initialize();
        }
    }


    public void onClickLeft(View view) {
        finish();
    }

    public void onClickRight(android.view.View v) {
    }

    /**
     * 设置顶部头是否可见
     *
     * @param falg true显示；false隐藏
     */

    public void setHeadVisible(boolean falg) {
        if (falg) {
            rlHead.setVisibility(View.VISIBLE);
        } else {
            rlHead.setVisibility(View.GONE);
        }
    }

    /**
     * Removes everything in the container, including the inflated subclass layout and any empty
     * view.
     */
    public void addContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    public void removeView(View view) {
        contentContainer.removeView(view);
    }

    //  以下是标题logo的各种属性
    public void setRightButtonVisible(boolean visible) {
        if (visible) {
            btnRight.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the header.
            btnRight.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }


    public void setContentBackgroundColor(int color) {
        contentContainer.setBackgroundColor(color);
    }

    /**
     * Declared final, so subclasses change click behavior through onClickLeft and onClickRight.
     * Both btnRight and layoutRightCustom go to onClickRight, and every click passes through
     * ThrottledClickListener.
     */
    public final void bindClickListeners() {

        if (btnLeft != null) {
            btnLeft.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    onClickLeft(v);
                }
            });
        }
        if (btnRight != null) {
            btnRight.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    onClickRight(v);
                }
            });
        }

        if (layoutRightCustom != null) {
            layoutRightCustom.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    onClickRight(v);
                }
            });
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public Activity activity;


    @Override
    public void onDestroy() {
        // hideLoading does nothing while isFinishing() is true, because isLoadingShowing then
        // reports false. The explicit dismiss below covers that case.
        hideLoading();
        super.onDestroy();
        //解绑ButterKnife
        unbinder.unbind();

        if (presenter != null) {
            presenter.destroy();
        }
        if (mProDialog != null) {
            mProDialog.dismiss();
            mProDialog = null;
        }
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();

        // Any font scale other than the default is overwritten on every call. For example, 1.3
        // becomes 1 and the resources are updated, so sp text sizes ignore the user's font
        // setting.
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources to reset the scale before the superclass handles the new
        // configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }





    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showLoading(@NonNull String text, boolean showEvenBlocked) {
        // Does nothing while finishing or while a dialog is visible. showEvenBlocked always builds
        // a new dialog with the given text; otherwise an existing dialog is reused and its old
        // text is kept.
        if (!isCurrentpageFinish() && !isLoadingShowing()) {
            if (mProDialog == null || showEvenBlocked) {
                mProDialog = new LoadingDialog(this, text);
            }
            mProDialog.show();
        }
    }

    public boolean isLoadingShowing() {
        // Reports false while the activity is finishing, even if a dialog is still on screen.
        if (!isCurrentpageFinish() && mProDialog != null) {
            return mProDialog.isShowing();
        }
        return false;
    }

    @Override
    public void hideLoading() {

        if (!isLoadingShowing()) {
            return;
        }
        mProDialog.dismiss();
    }

    @Override
    public boolean isCurrentpageFinish() {

        return isFinishing();
    }

    /**
     * Unlike isCurrentpageFinish, this also treats a destroyed activity as not alive.
     */
    public final boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }


    @Override
    public void safeToast(@NotNull String message) {
        if (isActivityAlive()) ToastUtil.show(message);
    }


    @Override
    public void removeLifecycleObserver(@NotNull LifecycleObserver observer) {
    }

    @Override
    public void onLoading() {
        if (!isCurrentpageFinish() && !isLoadingShowing()) {
            // Reuses any existing dialog with the text it was built with. A new one gets empty
            // text.
            if (mProDialog == null) {
                mProDialog = new LoadingDialog(this, "");
            }
            mProDialog.show();
        }
    }

    @Override
    public void showMessage(int code, String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showNetFailureUI(int code, String message) {
    }

    @Override
    public void showEmptyUI(boolean show) {
        showEmptyUI(show, getString(R.string.non_data_normal), R.mipmap.common_empty_no_data);
    }

    @Override
    public void showEmptyUI(boolean show, String message) {
        showEmptyUI(show, message, -1);
    }

    @Override
    public void showEmptyUI(boolean show, String message, int defaultIamgeId) {

        showEmptyUI(show, message, defaultIamgeId, null, null);
    }

    @Override
    public void showEmptyUI(boolean show, String message, int defaultIamgeId, String actionText, View.OnClickListener actionClickListener) {
        showEmptyUI(show, message, null, defaultIamgeId, actionText, actionClickListener);
    }

    @Override
    public void showEmptyUI(boolean show, String message, String submessage, int defaultIamgeId, String actionText, View.OnClickListener actionClickListener) {
        showEmptyUI(show, message, submessage, null, defaultIamgeId, actionText, actionClickListener);
    }

    /**
     * Tracks whether emptyView is attached, so repeated show or hide calls change nothing.
     */
    public boolean emptyViewShown = false;

    @Override
    public void showEmptyUI(boolean show, String message, String submessage, String detailMessage, int defaultIamgeId, String actionText, View.OnClickListener actionClickListener) {
        // The empty view is added as the container's last child, so it is drawn over the existing
        // content instead of replacing it.
        if (show && !emptyViewShown) {
            if (emptyView == null) emptyView = new EmptyView(this);
            emptyView.setContent(message, submessage, detailMessage, defaultIamgeId, actionText, actionClickListener);
            contentContainer.addView(emptyView);
            emptyViewShown = true;
        }

        if (!show && emptyViewShown) {
            if (emptyView == null) return;
            removeView(emptyView);
            emptyViewShown = false;
        }
    }

    @Override
    public void toLogin() {
        // Routes by path and clears the task so the login screen starts a fresh task, then
        // finishes this activity.
        NavigationHelper.navigateWithFlags(this, "/app/LoginActivity", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    @Override
    public void toLoginPage() {
        // Unlike toLogin, this first clears the stored login state and starts LoginActivity
        // directly. The clear-task flags remove this activity's task instead of calling finish.
        LoginManager.clearLoginState();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
