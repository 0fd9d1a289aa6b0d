/*
 * Shows a payment web page in a WebView and watches its navigations to hand payment off to wallet
 * apps and to detect result pages. initView reads the URL and title extras and installs the
 * clients, and initData then loads the URL, so initData relies on pageUrl having been set first.
 * While the main WebView loads, shouldInterceptRequest captures one set of request headers. When
 * the page navigates to the WeChat Pay checkout URL, those headers are reused to load it in a
 * second, tiny WebView whose wallet-scheme redirect starts an external app. Known result URLs show
 * a toast, post an EventBus event and close the screen through handleRedirectDone, which may defer
 * the close to onResume.
 */
package com.melnoren.app.common_webview

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melnoren.app.base.activity.BaseTitleActivity
import app.buildinfo.BuildConfig
import com.melnoren.app.common.R
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.common_router_service.JSBridgeUserInfoUtilService
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView

import kotlinx.android.synthetic.main.common_activity_webview.*

import toast.ToastUtil
import router.RouterHolder

import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus

class PayWebViewActivity : BaseTitleActivity<BasePresenter<IView>>() {
    private var pageUrl: String? = null
    private var pageTitle: String? = null
    /**
     * Set by handleRedirectDone when a result page is reached while another activity is on top, so
     * that onResume closes this screen once the user comes back.
     */
    private var finishOnResume = false
    /**
     * Second WebView that is created for each WeChat checkout navigation and hosted inside
     * wb_wx_pay; onDestroy destroys it.
     */
    private var webView: CustomWebView? = null
    /**
     * Null until initView assigns an empty map. It is then filled once, with the headers of the
     * first intercepted request that carries a Referer, and later passed to the hidden WebView.
     */
    private var requestHeaders: Map<String, String>? = null

    override fun createPresenter(): BasePresenter<IView> {
        return BasePresenter(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.common_activity_webview)
        hideTitleBottomLine()
    }

    override fun initData() {
        super.initData()
        // initView finishes the activity when the URL is empty, and this check keeps such a screen
        // from loading anything.
        if (isFinishing) {
            return
        }
        wvContent.loadUrl("$pageUrl&hideType=7&time=${System.currentTimeMillis()}")
        // Remote WebView debugging is turned on for every build type except release.
        if (BuildConfig.BUILD_TYPE != "release") {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    override fun initView() {
        super.initView()
        // Behaves like onBackPressed: it walks back through the WebView history first and closes
        // the screen only when no history is left.
        image_back?.setOnClickListener {
            if (wvContent != null && wvContent.canGoBack()) {
                wvContent.goBack()
            } else {
                finish()
            }
        }
        image_close?.setOnClickListener {
            finish()
        }
        pageUrl = intent.getStringExtra(EXTRA_WEB_PAGE_PARAM)
        pageTitle = intent.getStringExtra(EXTRA_WEB_PAGE_TITLE)
        // A missing or empty title hides the app bar entirely.
        if (TextUtils.isEmpty(pageTitle)) {
            hideAppBar()
        } else {
            showAppBar()
            setCenterTitle(pageTitle!!)
        }
        // This runs after the title handling but before any client is installed, so a screen with
        // an empty URL closes with a toast and no WebView setup.
        if (TextUtils.isEmpty(pageUrl)) {
            ToastUtil.show("地址异常、无法打开~")
            finish()
            return
        }


        wvContent.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                mProgress.progress = newProgress
            }
        }
        // The empty map stands for "nothing captured yet". Once the map is no longer empty,
        // shouldInterceptRequest stops replacing it.
        requestHeaders = LinkedHashMap()
        wvContent.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showProgressBar()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgressBar()
            }


            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Example: if the first request has no Referer, the map stays empty. If the second
                // request has one, its headers are stored, and every later request leaves them
                // unchanged.
                if (requestHeaders != null) {
                    if (requestHeaders?.isEmpty() == true) { //尚未记录时，保存带 Referer 的请求头
                        val headers = request?.requestHeaders
                        if (request != null && headers != null && headers.containsKey("Referer")) {
                            requestHeaders = request.requestHeaders
                        }
                    }
                } else {
                    // This branch is reached only while the field is null, and it takes the
                    // current request's headers whatever they hold.
                    requestHeaders = request?.requestHeaders
                }
                return super.shouldInterceptRequest(view, request)
            }

            // The checks run in order and the first match wins. Returning true keeps the main
            // WebView from loading the URL, and returning false lets it load normally.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean { // 符合scheme协议
                // The close button is shown only while the main WebView has back history at the
                // moment of this navigation.
                if (wvContent.canGoBack()) {
                    image_close?.visibility = View.VISIBLE
                } else {
                    image_close?.visibility = View.GONE
                }
                if (url?.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?") == true) {
                    webView = CustomWebView(this@PayWebViewActivity)
                    // Clearing the container first keeps just the newest hidden WebView on screen.
                    wb_wx_pay.removeAllViews()
                    wb_wx_pay.addView(webView)
                    //gone掉webview
                    val lp = webView?.layoutParams
                    lp?.width = 1
                    lp?.height = 1

                    // Every navigation in the hidden WebView is swallowed, because the client
                    // returns true. Only the wallet scheme URL is passed to an external activity.
                    webView?.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                            if (url?.contains("weixin://wap/pay?") == true) {
                                try {
                                    val intent = Intent(
                                        "android.intent.action.VIEW",
                                        Uri.parse(url)
                                    )
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    if (url.contains("weixin://wap/pay?")) {
                                        ToastUtil.show("打开微信失败，请确认您是否已安装微信客户端")
                                    }
                                }
                            }
                            return true
                        }
                    }
                    // The headers captured from the main page go along with the request, or an
                    // empty map if none were captured.
                    webView?.loadUrl(url, requestHeaders ?: mapOf())
                    return true
                }
                // The Alipay scheme URL is opened externally and never loaded in place. The
                // install hint appears only for the startApp path.
                if (url?.contains("alipays://platformapi") == true) {
                    try {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (url.contains("alipays://platformapi/startApp")) {
                            ToastUtil.show("打开支付宝失败，请确认您是否已安装支付宝客户端")
                        }
                    }
                    return true
                }

                // Each result-page branch below returns handleRedirectDone's value, which is
                // always true, so the result page itself is never shown in the main WebView.
                if (url?.contains("yiche/downapp") == true) {
                    ToastUtil.show("订金支付成功")
                    return handleRedirectDone()
                }
                //充值完成等返回结果
                if (url?.contains("partner/cpp/recharge") == true) {
                    ToastUtil.show("充值成功")
                    // the home tab shows the service-opened dialog once, on its next show
                    Hawk.put("SHOW_AUCTION_GUIDE_DIALOG", true)
                    EventBus.getDefault()
                        .post(EventCenter<Any>("EVENT_FOR_AUCTION_RECHARGE_SUCCESS"))
                    return handleRedirectDone()
                }

                //报告购买成功
                if (url?.contains("partner/member/checkReport") == true) {
                    ToastUtil.show("付款成功")
                    EventBus.getDefault()
                        .post(EventCenter<Any>("EVENT_FOR_MEMBER_BNY_CHECK_REPORT_SUCCESS"))
                    return handleRedirectDone()
                }

                //保险详情
                if (url?.contains("partner/insurance/query") == true) {
                    ToastUtil.show("付款成功")
                    EventBus.getDefault()
                        .post(EventCenter<Any>("EVENT_FOR_INSURANCE_QUERY_SUCCESS"))
                    return handleRedirectDone()
                }

                //会员开通成功
                if (url?.contains("partner/member/plus") == true) {
                    ToastUtil.show("PLUS会员开通成功")
                    //刷新会员信息
                    RouterHolder.getInstance().navigation(JSBridgeUserInfoUtilService::class.java).refreshDealerPlusInfo()

                    EventBus.getDefault()
                        .post(EventCenter<Any>("EVENT_FOR_MEMBER_OPEN_PLUS_SUCCESS"))
                    return handleRedirectDone()
                }
                // Any other URL loads normally in the main WebView.
                return false
            }
        }
    }

    override fun onBackPressed() {
        if (wvContent != null && wvContent.canGoBack()) {
            wvContent.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // The hidden WebView, if one exists, is torn down before the main one.
        if (webView != null) {
            webView!!.removeAllViews()
        }
        if (webView != null) {
            webView!!.destroy()
        }
        if (wvContent != null) {
            // The main WebView is detached from its parent before it is destroyed. The cast
            // expects that parent to be a ViewGroup.
            val parent = wvContent.parent
            (parent as ViewGroup).removeView(wvContent)
            wvContent.removeAllViews()
            wvContent.destroy()
        }

        super.onDestroy()
    }

    /**
     * If this activity is at the top of the running task, it finishes at once. Otherwise finishing
     * waits for onResume.
     */
    fun handleRedirectDone(): Boolean {
        val cn = componentName
        val className = cn.className
        if (isTopActivity(this, className)) {
            finish()
        } else {
            finishOnResume = true
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        if (finishOnResume) {
            finish()
        }
    }


    private fun showProgressBar() {
        mProgress.progress = 0
        mProgress.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        mProgress.visibility = View.GONE
    }

    /**
     * Compares the class name of the top activity of the most recent running task with className.
     * It returns false for a null context, an empty name or an empty task list.
     */
    private fun isTopActivity(context: Context?, className: String?): Boolean {
        return if (context != null && !TextUtils.isEmpty(className)) {
            val am =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val taskInfo = am.getRunningTasks(1)
            if (null != taskInfo && taskInfo.size > 0) {
                val cn = taskInfo[0].topActivity
                className == cn!!.className
            } else false
        } else false
    }

    companion object {
        const val EXTRA_WEB_PAGE_PARAM = "web_page_param"
        const val EXTRA_WEB_PAGE_TITLE = "web_page_title"
        /**
         * A null or empty param makes the new screen toast and close right away. A null or empty
         * title hides its app bar.
         */
        fun start(ctx: Context, param: String?, title: String?) {
            val intent = Intent()
            intent.putExtra(EXTRA_WEB_PAGE_PARAM, param)
            intent.putExtra(EXTRA_WEB_PAGE_TITLE, title)
            intent.setClass(ctx, PayWebViewActivity::class.java)
            ctx.startActivity(intent)
        }
    }



}
