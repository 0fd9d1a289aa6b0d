/*
 * Shows one auction vehicle's detail page in a WebView and adds native bidding, follow and report
 * navigation on top of it. The launching intent supplies the page URL, vehicle id, auction code
 * and list position. initView reads these, configures the WebView once and logs the source event,
 * and initData then fetches the operate button state through the presenter. The page calls back
 * through the methods exposed as the JavaScript object actionFromJs: some cache report data, some
 * open report screens, and others post to the main thread to show bid dialogs or toggle the bottom
 * bar. buttonInfo is the shared state: updateOperateButton stores it, and the bid, entrust, follow
 * and countdown paths all read it, so the bid and entrust dialogs stay closed until the first
 * button load returns.
 */
package com.melnoren.auction.home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import app.download.ThrottledClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.luck.picture.lib.utils.DateUtils
import com.melnoren.app.base.activity.BaseTitleActivity
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.common_router_service.JSBridgeUserInfoUtilService
import com.melnoren.app.common_webview.CustomWebView
import com.melnoren.auction.R
import com.melnoren.auction.home.bean.CarDetailButtonInfoBean
import com.melnoren.auction.home.bean.ReportImageJson
import com.melnoren.auction.home.bean.VehicleOldReportBean
import com.melnoren.auction.home.bean.VehicleReportBean
import com.melnoren.auction.home.bean.WebReportJson
import com.melnoren.auction.home.presenter.CarDetailPresenter
import com.melnoren.auction.mine.helper.MineDialogOperateHelper
import com.melnoren.auction.widget.OfferPriceDialog

import app.image2.DensityUtils

import io.reactivex.disposables.Disposable

import app.router.NavigationHelper

import org.greenrobot.eventbus.EventBus

import router.RouterHolder
import app.support.AppUtils
import toast.ToastUtil
import app.image.EmptyContextHelper
import app.image.NumberUtils

/**
 * Registered under this router path, so it can be opened by route as well as through the companion
 * start helpers.
 */
@Route(path = "/auction/CarDetailActivity")
class CarDetailActivity : BaseTitleActivity<CarDetailPresenter>(), OfferPriceDialog.OnConfirmClickListener {
    /**
     * Holds the dialog opened by the operate button, so the success callbacks of onConfirmClick
     * and the entrust flow can dismiss it.
     */
    private var offerPriceDialog: OfferPriceDialog? = null
    /**
     * Disposed in onDestroy only when it is set and still active.
     */
    private var countDownDisposable: Disposable? = null

    private var maxHeight: Int = 0

    /**
     * Filled by getVehicleReportParam from the page's JSON; watchVehicleReport opens the report
     * screen only once this list is non-empty.
     */
    private var vehicleReports: ArrayList<VehicleReportBean>? = null
    /**
     * Cached result of loadOldReports; watchOldVehicleReport reuses it when it is non-empty
     * instead of fetching again.
     */
    private var oldVehicleReports: ArrayList<VehicleOldReportBean>? = null
    private var reportImageJson: ReportImageJson? = null
    /**
     * Request parameters for the old report, set by getOldVehicleReportParam;
     * watchOldVehicleReport overwrites only its category and item codes.
     */
    private var oldReportJson: WebReportJson? = null

    private var vehicleId: String? = null
    private var auctionCode: String? = null
    private var auctionType: String? = null

    private var pushId: String? = null
    /**
     * -1 means the screen was not opened for a list row, so submitBid skips the list refresh
     * event.
     */
    private var position = -1
    /**
     * Copied from buttonInfo.isFollow on each button update, or 0 when there is no button info.
     */
    private var followStatus = 0
    /**
     * Latest button state, either from the server or as patched by onCountDownFinished; the
     * dialogs and the follow toggle read it at click time.
     */
    private var buttonInfo: CarDetailButtonInfoBean? = null

    private var titleBarBackground: Drawable? = null
    private var carDetailUrl: String? = null
    /**
     * Guards initWebView so the WebView settings, JS interface and listeners are set up only once,
     * even if initView runs again.
     */
    private var initialized = false
    /**
     * Created while the activity is constructed on the main thread, so work posted here from
     * JavaScript bridge methods runs on the UI thread.
     */
    var handler: Handler = Handler()

    override fun isStatusBarDark(): Boolean = true

    override fun createPresenter(): CarDetailPresenter = CarDetailPresenter(this)

    override fun initView() {
        super.initView()
        maxHeight = DensityUtils.dpToPx(this, 250f)
        titleBarBackground = findViewById<RelativeLayout>(R.id.auction_detail_relTitle).background
        findViewById<ImageView>(R.id.image_back).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                finish()
            }
        })
        EmptyContextHelper.showNothing(this, "cpp_cyxqy")
        // These keys match the companion constants used by start and startWithPosition.
        carDetailUrl = getIntent().getStringExtra("carDetailUrl")
        vehicleId = getIntent().getStringExtra("vehicleId")
        // Defaults to -1 when the activity is launched through start, which puts no position
        // extra.
        position = getIntent().getIntExtra("position", -1)
        auctionCode = getIntent().getStringExtra("aucCode")
        if (intent.hasExtra("aucType")) {
            auctionType = getIntent().getStringExtra("aucType")
        }
        if (intent.hasExtra(CarDetailActivity.PUSH_ID)) {
            pushId = getIntent().getStringExtra(CarDetailActivity.PUSH_ID)
        }
        if (!initialized) {
            initWebView()
            initialized = true
        }
        presenter?.logVehicleSourceEvent(vehicleId, pushId)
    }

    // 初始化WebView
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "ObsoleteSdkInt")
    private fun initWebView() {
        val webView = findViewById<CustomWebView>(R.id.auction_detail_webview)
        // LOAD_NO_CACHE, together with the time parameter added below, makes each open fetch the
        // page fresh.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is enabled only when the app's runtime flags mark
            // it debuggable.
            WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        }
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.javaScriptEnabled = true
        // Exposes every @JavascriptInterface method of this activity to page scripts under the
        // name actionFromJs.
        webView.addJavascriptInterface(this, "actionFromJs")

        // A null or empty URL only shows a network error toast and leaves the WebView blank.
        if (TextUtils.isEmpty(carDetailUrl)) {
            ToastUtil.show("网络异常，请退出重试！")
        } else {
            // The extra parameters are joined with &, so the URL is expected to carry a query
            // string already; the current millis make each request URL distinct.
            webView.loadUrl("$carDetailUrl&btntype=app&time=" + DateUtils.getCurrentTimeMillis())
        }
        // Replaces the finish-only listener set in initView, so the back arrow now steps back
        // through page history before closing.
        findViewById<ImageView>(R.id.image_back).setOnClickListener { handleBack() }
        findViewById<ImageView>(R.id.auction_detail_attention).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                // Only non-null codes go into the request; LinkedHashMap keeps them in insertion
                // order.
                val params: MutableMap<String, Any> = LinkedHashMap()
                if (auctionCode != null) {
                    params["aucCode"] = auctionCode!!
                }
                if (vehicleId != null) {
                    params["unifiedNumber"] = vehicleId!!
                }
                // With no button info yet, the vehicle counts as not followed, so the toggle asks
                // to follow; on completion the buttons reload, which refreshes the icon.
                val isCancel = buttonInfo?.isFollowing() ?: false
                presenter?.toggleAttention(params, isCancel) {
                    loadButtonInfo()
                }
            }
        })
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Reaching 100 closes the loading indicator that onPageStarted opened.
                if (newProgress == 100) {
                    hideLoading()
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showLoading()
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val urlStr = url ?: ""
                // A redirect to the login service logs the user out, opens login with CLEAR_TASK
                // and finishes this screen; it then falls through to return false, so the WebView
                // still loads that URL.
                if (urlStr.contains("business-service/login")) {
                    RouterHolder.router()
                        .navigation(JSBridgeUserInfoUtilService::class.java).logout(this@CarDetailActivity)
                    NavigationHelper.navigateWithFlags(
                        this@CarDetailActivity,
                        "/app/LoginActivity",
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    finish()
                } else if (urlStr.contains("taoche-h5/transferFile")
                    || urlStr.contains("taoche-h5/biddingInstructions")
                    || urlStr.contains("car/carconfig")) {
                    // Transfer file, bidding instructions and car config pages open in a separate
                    // web screen, and returning true stops this WebView from loading them.
                    NavigationHelper.navigateWithBundle(
                        "/partner/JSWebView",
                        Bundle().apply {
                            putString("url", url)
                        }
                    )
                    return true
                }
                // Every other URL loads inside this WebView.
                return false
            }
        }
    }

    /**
     * System back walks the WebView history before closing, the same rule handleBack and onKeyDown
     * follow.
     */
    override fun onBackPressed() {
        val webView = findViewById<CustomWebView>(R.id.auction_detail_webview)
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is detached from its parent before destroy, so the layout no longer holds
        // it; the cast expects it to still have a parent.
        val webView = findViewById<CustomWebView>(R.id.auction_detail_webview)
        if (webView != null) {
            (webView.parent as ViewGroup).removeView(webView)
            webView.removeAllViews()
            webView.clearCache(true)
            webView.destroy()
        }
        if (countDownDisposable != null && !countDownDisposable!!.isDisposed) {
            countDownDisposable!!.dispose()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_detail_layout)
    }

    /**
     * The back key is consumed while the WebView has history; otherwise default handling runs,
     * which reaches onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val webView = findViewById<CustomWebView>(R.id.auction_detail_webview)
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the bridge thread and only parses through the presenter into a field, touching no
     * views.
     */
    @JavascriptInterface
    fun getVehicleReportParam(json: String) {
        LogUtils.e("json = $json")
        vehicleReports = presenter?.parseReportList(json)
    }

    @JavascriptInterface
    fun getOldVehicleReportParam(json: String) {
        LogUtils.e("json = $json")
        // Parsing is followed right away by a prefetch of the old reports, without opening a
        // screen.
        oldReportJson = Gson().fromJson<WebReportJson>(json, WebReportJson::class.java)
        loadOldVehicleReport()
    }

    /**
     * With isAutoEnter true, the report screen opens once the presenter delivers the list; the
     * default only caches it. Null fields are sent as empty strings.
     */
    private fun loadOldVehicleReport(isAutoEnter: Boolean = false) {
        if (oldReportJson != null) {
            presenter?.loadOldReports(
                oldReportJson!!.unid ?: "",
                oldReportJson!!.source ?: "",
                oldReportJson!!.detectionType ?: "",
                oldReportJson!!.checkPointTime ?: ""
            ) {
                oldVehicleReports = it
                if (isAutoEnter) {
                    navigateOldReport()
                }
            }
        }
    }

    private fun navigateOldReport() {
        RouterHolder.router()
            .build("/auction/AuctionVehicleOldReportActivity")
            .withParcelableArrayList("report", oldVehicleReports)
            .withString("parentCode", oldReportJson?.categoryCode)
            .withString("code", oldReportJson?.itemCode)
            .navigation()
    }

    /**
     * Does nothing unless getOldVehicleReportParam has already run. It uses the cached list when
     * that list is non-empty and otherwise fetches it with auto-enter.
     */
    @JavascriptInterface
    fun watchOldVehicleReport(json: String) {
        LogUtils.e("json ------- $json")
        val other = Gson().fromJson<WebReportJson>(json, WebReportJson::class.java)
        if (oldReportJson != null) {
            oldReportJson!!.categoryCode = other.categoryCode
            oldReportJson!!.itemCode = other.itemCode
            if (oldVehicleReports != null && oldVehicleReports!!.isNotEmpty()) {
                navigateOldReport()
            } else {
                loadOldVehicleReport(true)
            }
        }
    }

    /**
     * Stores the codes on every call but navigates only when vehicleReports is already non-empty;
     * otherwise the tap has no visible effect.
     */
    @JavascriptInterface
    fun watchVehicleReport(json: String) {
        LogUtils.e("json ------- $json")
        reportImageJson = Gson().fromJson<ReportImageJson>(json, ReportImageJson::class.java)
        if (vehicleReports != null && vehicleReports!!.isNotEmpty()) {
            navigateVehicleReport()
        }
    }

    private fun navigateVehicleReport() {
        RouterHolder.router()
            .build("/auction/AuctionVehicleReportActivity")
            .withParcelableArrayList("report", vehicleReports)
            .withString("parentCode", reportImageJson?.root)
            .withString("code", reportImageJson?.code)
            .navigation()
    }

    /**
     * Bridge calls arrive off the main thread, so the dialog is shown through the main-thread
     * handler.
     */
    @JavascriptInterface
    fun auctionBid() {
        handler.post { showAuctionBidDialog() }
    }

    /**
     * The price click is logged even when buttonInfo is null and no dialog opens.
     */
    private fun showAuctionBidDialog() {
        // 竞价
        presenter?.logPriceClickEvent(vehicleId)
        if (buttonInfo == null) {
            return
        }
        // A missing aucCode is passed as an empty string, and the fixed 0 is passed along with the
        // last bid and price fields of the current buttonInfo.
        MineDialogOperateHelper.showOfferPriceDialog(this, supportFragmentManager,
            presenter!!, buttonInfo!!.aucCode ?: "",
            0, buttonInfo!!.lastBidId, buttonInfo!!.topPrice, buttonInfo!!.remainPrice) { bidPrice ->
            submitBid(bidPrice)
        }
    }

    /**
     * After the dialog reports a price, reloads the button state. For a list row it posts a
     * refresh event whose price is formatted to 2 decimals, and then calls the page's refresh()
     * script.
     */
    private fun submitBid(bidPrice: String?) {
        presenter?.loadAuctionButtons(mapOf("aucCode" to (auctionCode ?: ""))) {
            buttonInfo = it
            if (position != -1) {
                val params: MutableMap<String, String?> = LinkedHashMap()
                params["position"] = position.toString()
                params["price"] = NumberUtils.formatStringFixed(bidPrice, 2)
                params["priceDesc"] = (it?.priceDesc ?: "")
                EventBus.getDefault().post(EventCenter("EVENT_FOR_AUCTION_REFRESH_LIST", params))
            }
            val webView = findViewById<CustomWebView>(R.id.auction_detail_webview)
            // post queues loadUrl on the WebView's UI thread.
            webView.post { webView.loadUrl("javascript:refresh()") }
        }
    }

    /**
     * Posted to the main thread for the same reason as auctionBid.
     */
    @JavascriptInterface
    fun entrusteBid() {
        handler.post { showEntrustBidDialog() }
    }

    private fun showEntrustBidDialog() {
        presenter?.logPriceClickEvent(vehicleId)
        if (buttonInfo == null) {
            return
        }
        MineDialogOperateHelper.showEntrustPriceDialog(this, supportFragmentManager,
            buttonInfo!!.targetPrice,
            buttonInfo!!.addPrice) { bidPrice, dialog ->
            val params: MutableMap<String, Any> = LinkedHashMap()
            // The price from the dialog is sent after multiplyToString with a factor of 10000.
            params["bidPrice"] = NumberUtils.multiplyToString(bidPrice, 10000)
            if (auctionCode != null) {
                params["aucCode"] = auctionCode!!
            }
            // On success, shows a toast, closes the entrust dialog and any open offer dialog, and
            // reloads the buttons.
            presenter?.submitEntrustedBid(params) {
                ToastUtil.show("委托出价成功")
                dialog?.dismiss()
                offerPriceDialog?.dismiss()
                loadButtonInfo()
            }
        }
    }

    /**
     * Visibility changes must happen on the UI thread, so both bar toggles go through the handler.
     */
    @JavascriptInterface
    fun hideTitleBarAndBottomBar() {
        handler.post { hideOperateBar() }
    }

    private fun hideOperateBar() {
        findViewById<RelativeLayout>(R.id.auction_detail_operate_rl).setVisibility(View.GONE)
    }

    @JavascriptInterface
    fun showTitleBarAndBottomBar() {
        handler.post { showOperateBar() }
    }

    private fun showOperateBar() {
        findViewById<RelativeLayout>(R.id.auction_detail_operate_rl).setVisibility(View.VISIBLE)
    }

    @JavascriptInterface
    fun countDownEnd() {
        handler.post { onCountDownFinished() }
    }

    /**
     * Patches the local state without a server call: remaining time 0 and key 10003 with its
     * label, which makes updateOperateButton disable the button. With null info the assignments
     * are skipped and the bar is shown again.
     */
    private fun onCountDownFinished() {
        buttonInfo?.remainingTime = 0
        buttonInfo?.operateKey = 10003
        buttonInfo?.operateName = "已结束"
        updateOperateButton(buttonInfo)
    }

    /**
     * Opens the common PDF screen with a fixed title and the URL the page passed; unlike the
     * dialog calls, it navigates straight from the bridge thread.
     */
    @JavascriptInterface
    fun toPDFReport(report: String) {
        NavigationHelper.navigateWithBundle("/lib_common/CommonPdfActivity", bundleOf("COMMON_PDF_TITLE" to "出险记录",
            "COMMON_PDF_URL" to report)
        )
    }

    /**
     * Back arrow handler: step back in the WebView when possible, otherwise finish.
     */
    private fun handleBack() {
        val webView = findViewById<CustomWebView>(R.id.auction_detail_webview)
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Skips loading when the activity is already finishing; the review count is sent only when an
     * auction code is present.
     */
    override fun initData() {
        super.initData()
        if (isFinishing) {
            return
        }
        loadButtonInfo()
        if (!AppUtils.isNullOrEmpty(auctionCode)) {
            presenter?.submitReviewCount(mapOf("aucCode" to (auctionCode ?: "")))
        }
    }

    /**
     * The back icon is always set to its dark variant; the follow icon is selected only when
     * buttonInfo exists and reports following.
     */
    private fun updateFollowIcon() {
        findViewById<ImageView>(R.id.image_back).setImageResource(R.mipmap.ic_back_dark)
        if (buttonInfo != null && buttonInfo!!.isFollowing()) {
            findViewById<ImageView>(R.id.auction_detail_attention)
                .setImageResource(R.mipmap.ic_attention_selected_dark)
        } else {
            findViewById<ImageView>(R.id.auction_detail_attention)
                .setImageResource(R.mipmap.ic_follow_unselected)
        }
    }

    /**
     * Skipped when there is no auction code, so buttonInfo stays null and the bid and entrust
     * calls return early.
     */
    private fun loadButtonInfo() {
        if (!AppUtils.isNullOrEmpty(auctionCode)) {
            presenter?.loadAuctionButtons(mapOf("aucCode" to (auctionCode ?: ""))) {
                updateOperateButton(it)
            }
        }
    }

    private fun updateOperateButton(buttonInfo: CarDetailButtonInfoBean?) {
        // 操作按钮显示/隐藏
        findViewById<RelativeLayout>(R.id.auction_detail_operate_rl)
            .setVisibility(if (buttonInfo != null && buttonInfo.isMingPai) View.GONE else View.VISIBLE)
        // The bar is hidden only when the info exists and isMingPai is true; null info keeps it
        // visible.
        followStatus = buttonInfo?.isFollow ?: 0
        this.buttonInfo = buttonInfo
        val textView = findViewById<TextView>(R.id.auction_detail_operate_name)
        // Keys 10001 and 10002 get the blue enabled style and 10003 the grey disabled one; any
        // other key keeps the previous style and enabled state.
        if (buttonInfo?.operateKey == 10001 || buttonInfo?.operateKey == 10002) {
            textView.background = ContextCompat.getDrawable(this, R.drawable.global_shape_blue_corner_8dp)
            textView.setTextColor(ContextCompat.getColor(this, R.color.white))
            textView.isClickable = true
            textView.isEnabled = true
        } else if (buttonInfo?.operateKey == 10003) {
            textView.background = ContextCompat.getDrawable(this, R.drawable.global_shape_f5f7fa_corner_8dp)
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC))
            textView.isClickable = false
            textView.isEnabled = false
        }
        textView.text = buttonInfo?.operateName
        textView.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                EmptyContextHelper.showNothing(this@CarDetailActivity, "sy_kjrk_cp")
                presenter?.logPriceClickEvent(vehicleId)
                // 点击时读取最新的按钮信息
                val isFirst = if (this@CarDetailActivity.buttonInfo?.operateKey == 10002) 1 else 0
                // isFirst is 1 only for key 10002; the last bid price is truncated to a whole
                // number, so 1234.7 becomes "1234" and null becomes "0".
                offerPriceDialog = OfferPriceDialog(
                    this@CarDetailActivity,
                    isFirst,
                    this@CarDetailActivity.buttonInfo?.lastBidId,
                    (this@CarDetailActivity.buttonInfo?.lastBidPrice ?: 0.0).toInt().toString()
                )
                offerPriceDialog?.setConfirmClickListener(this@CarDetailActivity)
                offerPriceDialog?.show()
            }
        })
        updateFollowIcon()
    }

    override fun onConfirmClick(
        operateType: Int,
        lastBidId: String?,
        bidPrice: String?,
        position: Int?
    ) {
        // Only non-null values are added; the position argument is not put into the request.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["operateType"] = operateType
        if (lastBidId != null) {
            params["lastBidId"] = lastBidId
        }
        if (bidPrice != null) {
            // A trailing dot is stripped, so "300." becomes "300"; other values are sent as they
            // are.
            params["bidPrice"] = if (bidPrice.endsWith(".")) bidPrice.replace(".", "") else bidPrice
        }
        if (auctionCode != null) {
            params["aucCode"] = auctionCode
        }
        // On success, toasts, closes the offer dialog and reloads the buttons; the failure
        // callback is empty, so the dialog stays open.
        presenter?.submitBidPrice(params, {
            ToastUtil.show("出价成功")
            offerPriceDialog?.dismiss()
            loadButtonInfo()
        }, {})
    }

    /**
     * Intent extra keys; they match the literal keys read in initView.
     */
    companion object {
        const val PUSH_ID: String = "pushId"
        const val AUC_CODE: String = "aucCode"
        const val AUC_TYPE: String = "aucType"
        const val VEHICLE_ID: String = "vehicleId"
        const val POSITION: String = "position"
        const val CAR_DETAIL_URL: String = "carDetailUrl"

        /**
         * Puts no position or push id, so initView falls back to -1 and a bid posts no list
         * refresh.
         */
        fun start(context: Context, vehicleId: String?, auctionCode: String?,
                  auctionType: String?, carDetailUrl: String?) {
            val intent = Intent(context, CarDetailActivity::class.java)
            intent.putExtra(CarDetailActivity.VEHICLE_ID, vehicleId)
            intent.putExtra(CarDetailActivity.AUC_TYPE, auctionType)
            intent.putExtra(CarDetailActivity.AUC_CODE, auctionCode)
            intent.putExtra(CarDetailActivity.CAR_DETAIL_URL, carDetailUrl)
            context.startActivity(intent)
        }

        /**
         * With the default position of -1, this behaves like start.
         */
        fun startWithPosition(context: Context, vehicleId: String?, auctionCode: String?,
                              auctionType: String?, carDetailUrl: String?, position: Int = -1) {
            val intent = Intent(context, CarDetailActivity::class.java)
            intent.putExtra(CarDetailActivity.VEHICLE_ID, vehicleId)
            intent.putExtra(CarDetailActivity.AUC_TYPE, auctionType)
            intent.putExtra(CarDetailActivity.AUC_CODE, auctionCode)
            intent.putExtra(CarDetailActivity.POSITION, position)
            intent.putExtra(CarDetailActivity.CAR_DETAIL_URL, carDetailUrl)
            context.startActivity(intent)
        }
    }
}
