/*
 * A WebView subclass that configures itself on construction, draws a thin progress bar along its
 * top edge and routes every navigation through JumpPageUtils. Native code calls page JavaScript
 * with callJsFunc, which builds a javascript: URL and posts it to a Handler, so loadUrl runs on
 * the thread that created the view. Navigations come back through JSWebViewClient to
 * JumpPageUtils, which either opens a native screen (storing a JSCallback here first) or calls
 * loadUrlWithCookies. The overridden loadUrl hides the bar and loads nothing when
 * JSBridgeUtils.checkNetState reports no network, while loadUrlWithCookies loads without that
 * check.
 */
package com.melnoren.app.jsBridge;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.melnoren.app.R;
import com.melnoren.app.base.callback.OnFileChooserListener;
import com.melnoren.app.base.callback.OnOverrideUrlLoading;
import com.melnoren.app.common.tools.utils.Logger;
import com.melnoren.app.common.tools.utils.eventbus.EasyPassEvent;

import app.common.CommonUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * js bridge 的webview
 */
public class JSWebView extends WebView {

  public JSWebView(Context context) {
    this(context, null);
  }

  public JSWebView(Context context,
                   AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public JSWebView(Context context,
                   AttributeSet attrs,
                   int defStyleAttr) {

    super(context, attrs, defStyleAttr);

    init();
  }

  /**
   * initSetting creates jsHandler, which callJsFunc needs, and installs both clients; initProgress
   * then creates the progressbar that onProgressChanged and loadUrl dereference.
   */
  private void init() {

    initSetting();

    initProgress();
  }

  //加载进度条
  public ProgressBar progressbar;

  private void initProgress() {
    // Horizontal style with AbsoluteLayout params at x=0, y=0 and a height of 3 dp, so the bar
    // spans the full width over the top edge of the page content.
    progressbar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
    progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
        AbsoluteLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxApp(3.0F), 0, 0));
    progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_market));
    addView(progressbar);
  }

  private void initSetting() {

    JSWebViewSetting.setDefaultWebSettings(this);

    setWebViewCookies();

    requestFocus();

    setWebChromeClient(new JSWebChromeClient(this));

    setWebViewClient(new JSWebViewClient());

    jsHandler = new JSHandler(this);
  }

  private static final int NATIVE_CALL_JS = 1;

  /**
   * Static and holding the view only weakly, so queued messages do not keep the WebView alive;
   * msg.obj must be the String URL built by callJsFunc.
   */
  public static class JSHandler extends Handler {

    public JSHandler(JSWebView view) {
      this.mWebview = new WeakReference<JSWebView>(view);
    }

    public WeakReference<JSWebView> mWebview;

    @Override
    public void handleMessage(Message msg) {
      // get() yields null once the view has been collected; the loadUrl call then throws into the
      // catch below, so late messages are dropped.
      JSWebView view = mWebview.get();
      try {
        if (msg.what == NATIVE_CALL_JS) {
          view.loadUrl((String) msg.obj);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private JSHandler jsHandler;

  public class JSWebChromeClient extends WebChromeClient {

    private JSWebView jsWebView;

    public JSWebChromeClient(JSWebView jsWebView) {
      this.jsWebView = jsWebView;
    }

    @Override
    public boolean onJsAlert(WebView view,
                             String url,
                             String message,
                             JsResult result) {
      // Returning true keeps the page's JavaScript blocked until result is settled, so every exit
      // (OK button, back-key cancel, or a failure building the dialog) calls result.cancel(); an
      // alert has no answer, so cancel is used even for OK.
      try {
        AlertDialog alertDialog = new AlertDialog.Builder(jsWebView.getContext())
            .setTitle(jsWebView.getContext().getString(R.string.title_tip))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok,
                (dialog, which) -> result.cancel())
            .setOnCancelListener(dialog -> result.cancel())
            .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
      } catch (Exception e) {
        result.cancel();
      }
      return true;
    }

    @Override
    public boolean onJsConfirm(WebView view,
                               String url,
                               String message,
                               JsResult result) {

      // Only the sure button confirms and every other exit cancels, so window.confirm returns true
      // only on that tap; a dialog that cannot be shown counts as false.
      try {
        AlertDialog alertDialog = new AlertDialog.Builder(jsWebView.getContext())
            .setTitle(jsWebView.getContext().getString(R.string.title_tip))
            .setMessage(message)
            .setPositiveButton(jsWebView.getContext().getString(R.string.title_sure),
                (dialog, which) -> result.confirm())
            .setNegativeButton(jsWebView.getContext().getString(R.string.title_cancel),
                (dialog, which) -> result.cancel())
            .setOnCancelListener(dialog -> result.cancel())
            .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
      } catch (Exception e) {
        result.cancel();
      }
      return true;
    }

    @Override
    public boolean onJsPrompt(WebView view,
                              String url,
                              String message,
                              String defaultValue,
                              JsPromptResult result) {
      return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
      // Returning false when no listener is set tells WebView the chooser was not shown and
      // filePathCallback will not be used; when true, the listener owns the callback.
      if (fileChooserListener != null) {
        fileChooserListener.onShowFileChooser(filePathCallback);
      }
      return fileChooserListener != null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

      if (jsWebView == null) {
        return;
      }

      // At 100 the bar is hidden and network images are unblocked; below that the bar is shown
      // again if a previous load hid it, e.g. progress 40 after a finished page makes it visible
      // at 40.
      if (newProgress >= 100) {
        jsWebView.progressbar.setVisibility(GONE);
        view.getSettings().setBlockNetworkImage(false);
      } else{
        if (jsWebView.progressbar.getVisibility() == GONE) {
          jsWebView.progressbar.setVisibility(VISIBLE);
        }
        jsWebView.progressbar.setProgress(newProgress);
      }
      super.onProgressChanged(view, newProgress);
      view.requestFocus();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      // Posts view.getTitle() rather than the title argument, and only when the received title is
      // non-empty; onPageFinished posts the same event, so one load can produce two.
      if (view!=null&&!CommonUtils.isEmpty(title)){
        EventBus.getDefault().post(new EasyPassEvent.RefreshJSTitle(view.getContext(), view.getTitle()));
      }
    }
  }

  private OnFileChooserListener fileChooserListener;

  public class JSWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
      if (view!=null&&!CommonUtils.isEmpty(view.getTitle())&&!CommonUtils.isEmpty(url)){
        EventBus.getDefault().post(new EasyPassEvent.RefreshJSTitle(view.getContext(), view.getTitle()));
      }
      super.onPageFinished(view, url);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      Logger.verbose("JSWebViewClient----shouldInterceptRequest:" + request.getUrl().toString());
      return super.shouldInterceptRequest(view, request);
    }

    /**
     * Returning true for every URL means WebView never follows a link itself; non-empty URLs go to
     * JumpPageUtils.jsBridgeJump, which ends in loadUrlWithCookies for ordinary pages, and an
     * empty URL goes straight to loadUrlWithCookies.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.verbose("JSWebViewClient----shouldOverrideUrlLoading:" + url);

      if (TextUtils.isEmpty(url)) {
        loadUrlWithCookies(url);
      } else {
        JumpPageUtils.jsBridgeJump(view, url);
      }
      return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      Logger.verbose("JSWebViewClient----shouldOverrideUrlLoading:" + request.getUrl().toString());
      // Routing is the same with or without a listener; true is returned either way.
      String url = request.getUrl().toString();

      if (TextUtils.isEmpty(url)) {
        loadUrlWithCookies(url);
      } else {
        JumpPageUtils.jsBridgeJump(view, url);
      }
      return true;
    }
  }

  /**
   * Builds javascript:name('p1','p2') from escaped params, e.g. name f with params a and it's
   * gives javascript:f('a','it\'s'); a null array gives f(), and a null element is appended as the
   * text null inside quotes. The URL is posted to jsHandler, so it runs later through the
   * overridden loadUrl and is skipped when no network is detected.
   */
  public void callJsFunc(String name, String[] params) {

    StringBuilder sb = new StringBuilder();

    sb.append("javascript:").append(name).append("(");

    if (params != null) {
      for (int i = 0; i < params.length; i++) {
        sb.append("'").append(escapeJsParam(params[i])).append("'");
        if (i < params.length - 1) {
          sb.append(",");
        }
      }
    }

    sb.append(")");

    Logger.verbose("----------callJsFunc:" + sb.toString());

    Message msg = jsHandler.obtainMessage(NATIVE_CALL_JS, sb.toString());
    jsHandler.sendMessage(msg);
  }

  // 转义参数，使其只能作为单引号字符串字面量出现在js中
  private static String escapeJsParam(String param) {
    // Backslashes are doubled first; doing it after the quote step would double the backslash put
    // before each quote and end the literal early.
    if (param == null) {
      return null;
    }
    return param.replace("\\", "\\\\")
        .replace("'", "\\'")
        .replace("\n", "\\n")
        .replace("\r", "\\r");
  }

  private JSCallback jsCallback;

  /**
   * Returns the callback JumpPageUtils set before its most recent native jump; null until one
   * happens.
   */
  public JSCallback getJsCallback() {
    return jsCallback;
  }

  @Override
  public void loadUrl(String url) {
    // This gate covers javascript: calls from callJsFunc as well as page loads.
    if (!JSBridgeUtils.checkNetState(getContext())){
      progressbar.setVisibility(GONE);
      return;
    }
    super.loadUrl(url);
  }

  /**
   * Empty until setWebViewCookies fills it; once non-empty it is reused instead of being fetched
   * again.
   */
  private String cookiesStr = "";

  /**
   * Runs during construction; each call reapplies the cached cookie string with the current config
   * value from JSBridgeUtils.
   */
  public void setWebViewCookies() {
    if (CommonUtils.isEmpty(cookiesStr)) {
      cookiesStr = JSBridgeUtils.getCookies();
    }
    JSBridgeUtils.setArrayCookies(JSBridgeUtils.getConfigValue(), cookiesStr);
  }

  /**
   * Notifies onOverrideUrlLoading first, then loads through super.loadUrl, so unlike loadUrl it
   * skips the network check; it sets no cookies itself.
   */
  public void loadUrlWithCookies(String url) {
    if (onOverrideUrlLoading != null) {
      onOverrideUrlLoading.overrideUrlLoading(url);
    }
    super.loadUrl(url);
  }

  public void setJsCallback(JSCallback jsCallback) {
    this.jsCallback = jsCallback;
  }

  public void setFileChooserListener(OnFileChooserListener fileChooserListener) {
    this.fileChooserListener = fileChooserListener;
  }

  public void setOnOverrideUrlLoading(OnOverrideUrlLoading onOverrideUrlLoading) {
    this.onOverrideUrlLoading = onOverrideUrlLoading;
  }

  private OnOverrideUrlLoading onOverrideUrlLoading;
}
