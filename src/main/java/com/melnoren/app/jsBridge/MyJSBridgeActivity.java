/*
 * Hosts a JSWebView page opened by URL under a title bar whose back, copy-link and custom
 * right-side buttons act on the page. onCreate reads the URL, title, copy flag and timestamp flag
 * from the intent, configures the view, registers with EventBus and loads the page with cookies.
 * onDestroy undoes the EventBus and application registrations and tears the view down. Titles come
 * from the intent, from the URL, or from the page through a RefreshJSTitle event, and titleLevel
 * ranks the last two. Right-side menus become text or icon buttons whose clicks call a JavaScript
 * function chosen for the menu item.
 */
package com.melnoren.app.jsBridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.melnoren.app.MspcApplication;
import com.melnoren.app.R;
import com.melnoren.app.base.BaseShareActivity;
import com.melnoren.app.base.callback.OnOverrideUrlLoading;
import com.melnoren.app.common.tools.utils.Logger;
import com.melnoren.app.common.tools.utils.eventbus.EasyPassEvent;
import com.melnoren.app.jsBridge.bean.JSTitleBean;
import com.melnoren.app.jsBridge.bean.JSToastBean;
import com.melnoren.app.jsBridge.jsInterface.IJSBusinessListener;

import app.image.EmptyContextHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.support.AppUtils;

import toast.ToastUtil;

import app.common.CommonUtils;
import app.download.LoadingDialog;

/**
 * @describe：js 交互的 WebView
 */
@Route(path = "/partner/JSWebView")
public class MyJSBridgeActivity extends BaseShareActivity implements OnOverrideUrlLoading,
        IJSBusinessListener {

    /**
     * Keys for intent extras. onCreate reads PARAM_COPY, PARAM_URL and PARAM_TITLE from the extras
     * bundle.
     */
    public static final String PARAM_CAN_GO_BACK = "canGoBack";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_URL = "url";
    public static final String PARAM_COPY = "needCopyUrl";

    /**
     * When true, btnRight becomes a copy-link button. It is set only from the PARAM_COPY extra.
     */
    public boolean mNeedCopyUrl = false;

    public static final String PARAM_ADD_TIME_PARAM = "PARAM_ADD_TIME_PARAM";

    /**
     * Decides whether onCreate appends a timestamp to mUrl before the first load. The extra
     * defaults to true when absent.
     */
    private boolean mIsAddTimeParam = true;

    /**
     * mUrl is the page loaded at start and on each ReloadUrl event. It stays null when the intent
     * has no extras, and is "" when the URL extra is missing.
     */
    public String mUrl;
    public String mTitle;
    /**
     * Survives activity recreation through onSaveInstanceState and onRestoreInstanceState.
     */
    public String mCurrentPhotoPath = null;

    /**
     * Message code that MyHandler handles by reloading the page.
     */
    public static final int MSG_RELOAD_URL = 1;
    //设置默认title级别，h5设置的title优先级最低
    public static final int TITLE_LEVEL_DEFAULT = 1;
    //设置截取url作为title的级别为2
    public static final int TITLE_LEVEL_URL = 2;
    /**
     * Rank of the title now shown: 0 until a ranked title is set, 1 after setH5Title and 2 after
     * setUrlTitle. Each setter applies only when titleLevel is not above its own level, so after a
     * URL title (2) a later page title (1) is dropped.
     */
    public int titleLevel;

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.btnRight)
    public Button btnRight;
    @BindView(R.id.layoutRightCustom)
    public LinearLayout layoutRightCustom;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.webview)
    public JSWebView webview;
    // Right ActionBar
    public ImageButton imageButton;
    public TextView textButton;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    private LoadingDialog loadingDialog;

    /**
     * Both overloads pass only the URL extra, so the title is derived and a timestamp is appended.
     */
    public static void callActivity(Activity activity, String url) {
        Intent in = new Intent(activity, MyJSBridgeActivity.class);
        in.putExtra(PARAM_URL, url);
        activity.startActivity(in);
    }

    public static void callActivity(Context context, String url) {
        Intent in = new Intent(context, MyJSBridgeActivity.class);
        in.putExtra(PARAM_URL, url);
        context.startActivity(in);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind so that the @BindView ids resolve.
        this.setContentView(R.layout.activity_js_bridge);
        unbinder = ButterKnife.bind(this);

        // Steps back through the web history first and finishes only when none remains, matching
        // onBackPressed.
        ivBack.setOnClickListener(v -> {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                this.finish();
            }
        });

        // 注册 EventBus
        EventBus.getDefault().register(this);

        // 设置回调
        webview.setOnOverrideUrlLoading(this);// ! Important
        // onDestroy switches JavaScript off again before the view is destroyed.
        webview.getSettings().setJavaScriptEnabled(true); // enable javascript
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Wide viewport together with overview mode lets the page be zoomed out to fit the screen
        // width.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);

        // 从intent里获取数据
        Bundle bundle = getIntent().getExtras();
        // onDestroy pops one activity to balance this push.
        MspcApplication.instance.pushActivity(this);

        if (bundle != null) {
            // The copy button is set up before mUrl is read, which works because the click handler
            // reads mUrl only when tapped.
            mNeedCopyUrl = bundle.getBoolean(PARAM_COPY, false);
            if (mNeedCopyUrl) {
                setRightText();
            }
            mUrl = bundle.getString(PARAM_URL, "");
            mTitle = bundle.getString(PARAM_TITLE, "");
        }

        // An explicit title is shown without raising titleLevel, so a URL-based title can still
        // replace it. Without one, setDefaultTitle runs.
        if (mTitle != null && !mTitle.isEmpty()) {
            setTitle(mTitle);
        } else {
            setDefaultTitle();
        }

        mIsAddTimeParam = getIntent().getBooleanExtra(PARAM_ADD_TIME_PARAM, true);
        // 给url加上时间戳
        if (mIsAddTimeParam) {
            // Only this first load uses the timestamped URL; reloads from ReloadUrl events use
            // mUrl as it is.
            webview.loadUrlWithCookies(AppUtils.INSTANCE.appendTimestamp(mUrl));
        } else {
            webview.loadUrlWithCookies(mUrl);
        }

        Logger.verbose("JSBridgeActivity url:" + mUrl);
    }

    private void setDefaultTitle() {
        // Only URLs that pass containHost get a derived title and default menus; for others the
        // title stays empty.
        boolean isZoo = JSBridgeUtils.containHost(mUrl);
        EmptyContextHelper.showNothing(this, "dytj_set_defult_title");
        if (isZoo) {
            EmptyContextHelper.showNothing(this, "dytj_js_bridge_show_def_title");
            // 设置默认的 title
            setUrlTitle(JSBridgeUtils.getShareTitle(mUrl));
            // setRightButton falls back to setDefaultTitle when it adds no button, but setUrlTitle
            // has already set titleLevel to 2, so that fallback is skipped here.
            setRightButton(JSBridgeUtils.getDefaultMenus(mUrl));
        }
    }

    /**
     * 设置右上角按钮
     */
    private void setRightText() {
        // Leaves btnRight untouched unless the copy flag is set.
        if (!mNeedCopyUrl)
            return;
        btnRight.setText("复制链接");
        btnRight.setTextColor(getResources().getColor(R.color.gray_title));
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception here, including a missing clipboard service, is caught and
                    // reported with a failure toast.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", mUrl));
                    ToastUtil.show("复制成功，可粘贴分享至任何渠道");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("复制失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the window goes away.
        hideLoading();
        MspcApplication.getInstance().popActivities(1);
        // 取消注册 EventBus
        EventBus.getDefault().unregister(this);
        // Swapping in a plain client and turning JavaScript off stops page callbacks into this
        // activity before destroy.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(false);
        webview.clearCache(true);
        webview.removeAllViews();
        webview.destroy();
        webview = null;
        // The binding nulls the view fields again, webview included.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        EmptyContextHelper.showNothing(this, "dytj_js_bridge_on_activity_result");
        Logger.verbose("-------------------------------------------requestCode:" + requestCode);
    }

    /**
     * 后退
     */
    public void onBack(View view) {
        webview.goBack();
    }

    /**
     * 关闭键
     */
    public void onClose(View view) {
        this.finish();
    }

    @Subscribe
    public void onEventMainThread(EasyPassEvent.ReloadUrl event) {
        // Covers events delivered after onDestroy has nulled the view.
        if (webview == null) {
            return;
        }
        // A null target reloads every open instance; otherwise only the matching instance reloads.
        if (event.getReloadActivity() == null) {
            webview.loadUrlWithCookies(mUrl);
        }
        if (event.getReloadActivity() == this) {
            webview.loadUrlWithCookies(mUrl);
        }
    }

    @Subscribe
    public void onEventMainThread(EasyPassEvent.RefreshJSTitle refreshJSTitle) {
        // A page title applies only to the screen that sent it and only when no intent title was
        // given, and it is still subject to titleLevel.
        if (refreshJSTitle != null && refreshJSTitle.getContext() == this) {
            if (ObjectUtils.isEmpty(mTitle)) {
                setH5Title(refreshJSTitle.getTitle());
            }
        }
    }

    public void setH5Title(String h5Title) {
        //现有等级高于h5等级，不设置title
        if (titleLevel > TITLE_LEVEL_DEFAULT) {
            return;
        }
        setTitle(h5Title);
        titleLevel = TITLE_LEVEL_DEFAULT;
    }

    /**************************
     *
     * for callJs
     *
     **************************/

    /**
     * 处理 button 类中的右边按钮设置
     */
    public void setRightButton(JSTitleBean.Menus menus) {
        // 显示右按钮
        layoutRightCustom.setVisibility(View.VISIBLE);
        // Clears earlier menus so that repeated calls replace the buttons instead of appending.
        // The container stays visible even when the new list is empty.
        if (layoutRightCustom.getChildCount() > 0) {
            layoutRightCustom.removeAllViews();
        }

        if (menus == null || menus.getRightMenus() == null || menus.getRightMenus().length <= 0) {
            return;
        }

        int len = menus.getRightMenus().length;
        boolean needSetDefaultTitle = true;
        // Walks from the last item down and addView appends, so for menus [A, B] the container
        // holds B, then A.
        for (int i = len - 1; i >= 0; i--) {
            JSTitleBean.ButtonMenus buttonMenus = menus.getRightMenus()[i];
            if (buttonMenus == null) {
                continue;
            }
            // An item with a title becomes a text button. An item without one uses the icon for
            // its type, and a type with no icon (a negative id) is skipped.
            if (!CommonUtils.isEmpty(buttonMenus.getButtontitle())) {
                textButton = new TextView(this);
                textButton.setPadding(CommonUtils.dpToPxApp(10.0F), 0, CommonUtils.dpToPxApp(10.0F), 0);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textButton.setLayoutParams(lparams);
                textButton.setGravity(Gravity.CENTER);
                textButton.setText(buttonMenus.getButtontitle());
                textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textButton.setTextColor(getResources().getColor(R.color.gray_title));
                // A disabled item ("Y") only changes colour here; onRightButtonClick ignores its
                // clicks.
                if (!CommonUtils.isEmpty(buttonMenus.getDisabled()) && buttonMenus.getDisabled().equals("Y")) {
                    textButton.setTextColor(getResources().getColor(R.color.gray_button_disabled));
                } else {
                    textButton.setTextColor(getResources().getColor(R.color.gray_button_normal));
                }
                textButton.setOnClickListener(v -> onRightButtonClick(buttonMenus));
                layoutRightCustom.addView(textButton);
                needSetDefaultTitle = false;
            } else {
                int resId = JSBridgeUtils.getDefaultIcon(buttonMenus.getType());
                if (resId < 0) {
                    continue;
                }
                imageButton = new ImageButton(MyJSBridgeActivity.this);
                imageButton.setPadding(CommonUtils.dpToPxApp(10.0F), 0, CommonUtils.dpToPxApp(10.0F), 0);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageButton.setLayoutParams(lparams);

                imageButton.setImageResource(resId);
                imageButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                imageButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onRightButtonClick(buttonMenus);
                    }
                });
                layoutRightCustom.addView(imageButton);
                needSetDefaultTitle = false;
            }
        }

        // When no button was added, falls back to the default title and menus unless a URL title
        // is already shown.
        if (needSetDefaultTitle && titleLevel != TITLE_LEVEL_URL) {
            setDefaultTitle();
        }

    }

    /**
     * 设置标题，默认优先级较底，会被h5或url标题覆盖
     */
    public void setTitle(String title) {
        // Writes the view directly and leaves titleLevel unchanged.
        tvTitle.setText(title);
    }

    /**
     * 基于url设置标题，优先级比setTitle(String title)设置的标题高
     */
    public void setUrlTitle(String urlTitle) {
        //现有等级高于url等级，不设置title
        if (titleLevel > TITLE_LEVEL_URL) {
            return;
        }
        setTitle(urlTitle);
        titleLevel = TITLE_LEVEL_URL;
    }

    /**
     * 右边按钮点击
     */
    private void onRightButtonClick(JSTitleBean.ButtonMenus buttonMenus) {
        if (buttonMenus == null) {
            return;
        }
        // Disabled or untyped items do nothing. Otherwise the function name from JSBridgeUtils is
        // called with no arguments.
        if (!CommonUtils.isEmpty(buttonMenus.getDisabled()) && buttonMenus.getDisabled().equals("Y")) {
            return;
        }
        if (buttonMenus.getType() != null) {
            String funcName = JSBridgeUtils.getJsFunctionName(buttonMenus);
            if (!CommonUtils.isEmpty(funcName)) {
                webview.callJsFunc(funcName, null);
            }
        }
    }

    /**************************
     *
     * IJSBusinessListener(interface)
     *
     **************************/

    @Override
    public void showToast(JSToastBean toastBean) {
        // A null bean or an empty message shows no toast.
        if (toastBean == null || CommonUtils.isEmpty(toastBean.getMsg())) {
            return;
        }
        if (CommonUtils.isEmpty(toastBean.getDuration())) {
            ToastUtil.show(toastBean.getMsg());
        } else {
            try {
                ToastUtil.show(toastBean.getMsg());
            } catch (Exception e) {
                Logger.verbose("JSToastBean.getDuration() 不能转化为数字");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the photo path and the WebView history so that onRestoreInstanceState can bring
        // both back after recreation.
        savedInstanceState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        webview.saveState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        webview.restoreState(savedInstanceState);
    }

    /**
     * 收到 MSG_RELOAD_URL 时重新加载页面的 Handler
     */
    public static class MyHandler extends Handler {
        /**
         * A weak reference does not keep the activity alive while messages are pending.
         */
        public WeakReference<MyJSBridgeActivity> mActivity;

        public MyHandler(MyJSBridgeActivity activity) {
            mActivity = new WeakReference<MyJSBridgeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MyJSBridgeActivity activity = mActivity.get();
            // Only MSG_RELOAD_URL is handled; any other code is ignored.
            switch (msg.what) {
                case MSG_RELOAD_URL:
                    activity.webview.reload();
                    break;
            }
        }
    }

    /**************************
     *
     * override methods
     *
     **************************/


    @Override
    public void showLoading() {
        // Created once on first use and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "");
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Registered with the view in onCreate. The body is empty, so reported URLs need no action
     * here.
     */
    @Override
    public void overrideUrlLoading(String url) {

    }

}
