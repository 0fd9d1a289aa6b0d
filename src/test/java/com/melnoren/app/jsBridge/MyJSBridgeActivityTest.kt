package com.melnoren.app.jsBridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import app.common.AppCache
import app.download.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.melnoren.app.bean.LoginInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The in-app web page: what its links and bridge calls do, and its title. */
@RunWith(RobolectricTestRunner::class)
class MyJSBridgeActivityTest {

    private val agreement = "https://static.app.example/internetfuwxieyi/index.html"

    /**
     * Returns the controller, not the activity, so a test can drive the lifecycle further; the
     * title extra is left out when null.
     */
    private fun open(url: String, title: String? = null) =
        Robolectric.buildActivity(MyJSBridgeActivity::class.java,
            Intent().putExtra("url", url).apply { title?.let { putExtra("title", it) } }).setup()

    /** What the WebView does when the page navigates to url; returns what the page was answered. */
    private fun navigate(page: MyJSBridgeActivity, url: String): String? {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The request-taking overload of shouldOverrideUrlLoading is the one called here.
        shadowOf(page.webview).webViewClient.shouldOverrideUrlLoading(page.webview, request)
        // The answer may be posted to the main looper, so it is idled before the last loaded URL
        // is read.
        ShadowLooper.idleMainLooper()
        // lastLoadedUrl keeps its earlier value when nothing new is loaded, which the tests use to
        // see that a call got no answer.
        return shadowOf(page.webview).lastLoadedUrl
    }

    @Test
    fun aBridgeCallIsAnsweredThroughThePagesCallbackWithTheProvidersData() {
        AppCache.saveLoginInfo(LoginInfoBean().apply { token = "tok-42" })
        val page = open(agreement).get()
        // The answer calls the named callback with the JSON result as one single-quoted string
        // argument.
        val answer = navigate(page, "yiframes://jsbridge/getCookies?typeId=app&data={}&jsCallback=onCookies")
        assertTrue(answer, answer!!.startsWith("javascript:onCookies('{\"cookies\":"))
        assertTrue(answer, answer.contains("Authorization=tok-42"))
        // the same cookies were set for the page's hosts
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://static.app.example")!!
            .contains("Authorization=tok-42"))

        // a call of another type, or without a callback, gets no answer
        assertEquals(answer, navigate(page, "yiframes://jsbridge/getCookies?typeId=other&data={}&jsCallback=x"))
        assertEquals(answer, navigate(page, "yiframes://jsbridge/getCookies?typeId=app&data={}"))
    }

    @Test
    fun theChosenCityIsKeptPerAuctionTypeAndReadBackByThePage() {
        val page = open(agreement).get()
        // The data JSON is URI-encoded because it holds quotes, braces, colons and non-ASCII
        // names.
        navigate(page, "yiframes://jsbridge/setBuyCarCityMap?typeId=app&jsCallback=done&data=" +
            Uri.encode("{\"provinceName\":\"河北\",\"provinceId\":3,\"cityName\":\"石家庄\",\"cityId\":130100,\"fromCityId\":2}"))
        // The city is stored under fromCityId 2, so a read with locationType 2 returns cityId
        // 130100, as a string though it was sent as a number.
        assertEquals("javascript:cityOf2('{\"cityId\":\"130100\"}')",
            navigate(page, "yiframes://jsbridge/getChoiceCityId?typeId=app&jsCallback=cityOf2&data={\"locationType\":2}"))
        // Nothing is stored for locationType 1, and the callback still runs, with an empty object.
        assertEquals("javascript:cityOf1('{}')",
            navigate(page, "yiframes://jsbridge/getChoiceCityId?typeId=app&jsCallback=cityOf1&data={\"locationType\":1}"))

        // showToast carries no jsCallback, so its effect is checked through the toast.
        navigate(page, "yiframes://jsbridge/showToast?typeId=app&data=" + Uri.encode("{\"msg\":\"已保存\"}"))
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePagesLoadingCallsShowAndHideTheLoadingDialog() {
        val page = open(agreement).get()
        navigate(page, "yiframes://jsbridge/showLoading?typeId=app&data={}")
        // ShadowDialog tracks the most recently shown dialog, so this is the one showLoading
        // opened.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is LoadingDialog && loading.isShowing)
        navigate(page, "yiframes://jsbridge/hideLoading?typeId=app&data={}")
        assertFalse(loading.isShowing)
    }

    @Test
    fun aTelLinkStartsTheDiallerAndAnSmsLinkTheMessages() {
        val page = open(agreement).get()
        // tel and sms links go through the same override and start system intents instead of
        // loading in the page.
        navigate(page, "tel:13800000000")
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800000000", dial.dataString)
        navigate(page, "sms:13800000000")
        // An sms link starts ACTION_SENDTO.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(page).nextStartedActivity.action)
    }

    @Test
    fun anAgreementUrlOpensInTheWebPageWithItsTitle() {
        val login = Robolectric.buildActivity(Activity::class.java).setup().get()
        // nativeJump with the agreement URL starts the web screen; the Intent is read from the
        // caller's shadow and launched as its own controller.
        JumpPageUtils.nativeJump(login, agreement)
        val started = shadowOf(login).nextStartedActivity
        val page = Robolectric.buildActivity(MyJSBridgeActivity::class.java, started).setup().get()
        val loaded = shadowOf(page.webview).lastLoadedUrl
        // A time parameter is added after a question mark, since the URL has no query; its value
        // varies, so only the prefix is checked.
        assertTrue(loaded, loaded.startsWith("$agreement?time="))
        // The WebView's user agent gets the app's marker appended after a space.
        assertTrue(page.webview.settings.userAgentString.contains(" DealerClientApp/"))
        // the page's own title, when it has loaded (Robolectric's WebView reports its URL as the title)
        shadowOf(page.webview).webViewClient.onPageFinished(page.webview, loaded)
        assertEquals(loaded, page.tvTitle.text.toString())

        // a title given by the caller stays
        ARouter.getInstance().build("/partner/JSWebView").withString("url", agreement)
            .withString("title", "用户协议").navigation(login)
        // The path route with a title extra starts the same screen class, launched here from the
        // caller's next recorded start.
        val titled = Robolectric.buildActivity(MyJSBridgeActivity::class.java, shadowOf(login).nextStartedActivity)
            .setup().get()
        shadowOf(titled.webview).webViewClient.onPageFinished(titled.webview, agreement)
        assertEquals("用户协议", titled.tvTitle.text.toString())
    }

    @Test
    fun aWeChatLinkWithoutTitleShowsItsTitleParameter() {
        // With no title extra, the URL's percent-encoded title parameter is decoded and shown as
        // soon as the screen is set up.
        val page = open("https://mp.weixin.qq.com/s/abc?title=%E5%85%AC%E5%91%8A").get()
        assertEquals("公告", page.tvTitle.text.toString())
    }

    @Test
    fun closingTheWebPageLeavesTheOneBelowOpen() {
        val below = open(agreement).get()
        val top = open(agreement)
        // onClose finishes only its own screen; the screen opened earlier stays unfinished.
        top.get().onClose(null)
        // The top screen is then driven through destroy, and isFinishing is read after that.
        top.pause().stop().destroy()
        assertTrue(top.get().isFinishing)
        assertFalse(below.isFinishing)
    }
}
