/*
 * Checks three things the Application has set up by the time a test runs: ARouter turning a path
 * into an activity start or a provider object, a login token saved through AppCache letting a
 * later request through without a redirect to login, and the lockout countdown running down to its
 * finish text. Each test uses the real singletons (ARouter, AuctionApi, MspcApplication) inside
 * Robolectric and waits on asynchronous results with TestServer.await instead of fixed sleeps.
 */
package com.melnoren.app

import api.AuctionApi
import app.common.AppCache
import app.net.observer.CrmSuccessObserver
import app.prefs.subscribeIoObserveMain
import com.alibaba.android.arouter.launcher.ARouter
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.testsupport.RecordingView
import com.melnoren.app.testsupport.TestServer
import com.melnoren.common_net.JSBridgeSystemUtilService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.melnoren.app.base.activity.CommonSearchActivity
import java.lang.ref.WeakReference

/** What the Application sets up: the router, the session store, the login lockout. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun routerOpensARouteScreenAndHandsBackProvidersByPathAndByType() {
        // navigation() is called with no Context, so the started Intent is read from the
        // application's shadow rather than from an activity's.
        ARouter.getInstance().build("/lib_common/CommonSearchActivity").navigation()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CommonSearchActivity::class.java.name, started.component!!.className)
        // A path bound to a provider hands back the provider instance instead of starting
        // anything, so the cast must match the interface bound to that path.
        val byPath = ARouter.getInstance().build("/partner/JSBridgeSystemUtilServiceImpl").navigation() as JSBridgeSystemUtilService
        assertEquals("release", byPath.getBuildType())
        // Lookup by interface type finds a provider without knowing its path.
        assertNotNull(ARouter.getInstance().navigation(JSBridgeSystemUtilService::class.java))
    }

    @Test
    fun theStoredLoginTokenIsTheOneTheRequestsSend() {
        val server = TestServer.start()
        val token = server.state().issueToken("13800000000")
        AppCache.saveLoginInfo(LoginInfoBean().apply { this.token = token })
        val view = RecordingView()
        var balance: Any? = null
        AuctionApi.getInstance().getAuctionBond().subscribeIoObserveMain()
            .subscribe(CrmSuccessObserver(WeakReference(view), false, "", { _, _ -> }) { bond -> balance = bond })
        // The wait ends on either outcome, a balance or a redirect to login, so a refused token
        // fails the assert below instead of timing out.
        TestServer.await { balance != null || view.wentToLogin }
        assertFalse(view.wentToLogin)
    }

    @Test
    fun loginLockoutCountdownEndsOnItsFinishText() {
        val app = MspcApplication.getInstance()
        // The subscription is stored on the app so the last assert can confirm the countdown ended
        // on its own once the text is back to the finish value.
        app.countdownSubscription = app.startCountdown(2, "登录")
        assertNotEquals("登录", app.countdownText)
        TestServer.await { app.countdownText == "登录" }
        assertEquals(true, app.countdownSubscription.isUnsubscribed)
    }
}
