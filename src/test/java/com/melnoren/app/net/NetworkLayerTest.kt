/*
 * Exercises the network layer against TestServer along two paths: ApiClient.request with a
 * CallbackObserver, and AuctionApi calls through subscribeIoObserveMain into a CrmSuccessObserver.
 * Each test waits with TestServer.await on a value set inside a callback. The offline test first
 * fills the cache with a real reply, then removes the active network and expects the same answer
 * without a new server call.
 */
package com.melnoren.app.net

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import api.AuctionApi
import app.common.AppCache
import app.net.observer.CrmSuccessObserver
import app.network.ApiClient
import app.network.ApiRequest
import app.prefs.subscribeIoObserveMain
import com.meldelix.engine.apiservice.launcher.LanucherApiService
import com.meldelix.engine.base.callback.OnErrorCallBack
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.testsupport.RecordingView
import com.melnoren.app.testsupport.TestServer
import com.melnoren.common_net.net.entity.BaseBean
import observer.CallbackObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    private val server = TestServer.start()
    /**
     * This login path is shared by loginRequest and the business-error check.
     */
    private val login = "auth/dealer-user/app/login/"

    /**
     * Builds an SMS login body: type 1 with the phone and the given code.
     */
    private fun loginRequest(phone: String, code: String) =
        ApiRequest(login, mapOf("loginName" to phone, "type" to "1", "smsCode" to code, "sysCode" to "app")).toRequestBody()

    /**
     * Keeps the last message passed to onError. It stays null until an error arrives, and the test
     * waits on that change.
     */
    private open class Errors : OnErrorCallBack {
        var message: String? = null
        override fun onError(code: Int, message: String?) {
            this.message = message
        }
    }

    @Test
    fun apiClientCallIsParsedOnTheMainThreadAndABusinessErrorKeepsTheServersMessage() {
        val client = ApiClient.getInstance()
        val service = client.createService(LanucherApiService::class.java)
        val sms = "platform-usedcar-mvc/huobanapp/api/v1/account/sendsmsinfo"
        var reply: BaseBean<String>? = null
        var onMain = false
        client.request(service.obtainCode(sms, ApiRequest(sms, mapOf("mobile" to "13800000000")).toRequestBody()),
            object : CallbackObserver<BaseBean<String>>(null) {
                override fun onSuccess(response: BaseBean<String>) {
                    reply = response
                    // This is checked inside onSuccess, so it tests the thread that delivers the
                    // callback.
                    onMain = Looper.myLooper() == Looper.getMainLooper()
                }
            })
        TestServer.await { reply != null }
        // A result of 1 marks success.
        assertEquals(1, reply!!.result)
        assertEquals("验证码已发送", reply!!.description)
        assertTrue(onMain)
        assertNotNull(server.state().lastSmsCode("13800000000"))

        val errors = Errors()
        // This code contains a letter, so the login fails, and the error callback must receive the
        // server's own message.
        client.request(service.doLogin(login, loginRequest("13800000000", "0000x")),
            object : CallbackObserver<BaseBean<LoginInfoBean>>(errors) {
                override fun onSuccess(response: BaseBean<LoginInfoBean>) {}
            })
        TestServer.await { errors.message != null }
        assertEquals("验证码错误", errors.message)
    }

    @Test
    fun kotlinObserverGetsTheDataAndA401GoesToLogin() {
        // The login info is cleared, so the bond request below carries no token.
        AppCache.clearLoginInfo()
        val view = RecordingView()
        var types: Int? = null
        AuctionApi.getInstance().getFilterDictionaryList(mapOf("type" to "0")).subscribeIoObserveMain()
            .subscribe(CrmSuccessObserver(WeakReference(view), false, "", null) { list -> types = list.size })
        TestServer.await { types != null }
        assertTrue(types!! > 0)

        AuctionApi.getInstance().getAuctionBond().subscribeIoObserveMain()
            .subscribe(CrmSuccessObserver(WeakReference(view), false, "", { _, _ -> }) { })
        TestServer.await { view.wentToLogin }
    }

    @Test
    fun offlineTheCacheAnswersWhatWasStored() {
        val client = ApiClient.getInstance()
        val service = client.createService(LanucherApiService::class.java)
        val phone = "13800000000"
        server.state().issueToken(phone)
        val sms = "platform-usedcar-mvc/huobanapp/api/v1/account/sendsmsinfo"
        var online: BaseBean<String>? = null
        client.request(service.obtainCode(sms, ApiRequest(sms, mapOf("mobile" to phone)).toRequestBody()),
            object : CallbackObserver<BaseBean<String>>(null) {
                override fun onSuccess(response: BaseBean<String>) {
                    online = response
                }
            })
        TestServer.await { online != null }
        // The code recorded by the online call. It is compared after the offline call.
        val sent = server.state().lastSmsCode(phone)

        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null)
        var offline: BaseBean<String>? = null
        client.request(service.obtainCode(sms, ApiRequest(sms, mapOf("mobile" to phone)).toRequestBody()),
            object : CallbackObserver<BaseBean<String>>(null) {
                override fun onSuccess(response: BaseBean<String>) {
                    offline = response
                }
            })
        TestServer.await { offline != null }
        assertEquals(1, offline!!.result)
        // The offline reply has the same description and success result as the stored one, but it
        // is a separate object.
        assertEquals(online!!.description, offline!!.description)
        // the server was not asked again
        assertEquals(sent, server.state().lastSmsCode(phone))
        assertFalse(offline === online)
    }
}
