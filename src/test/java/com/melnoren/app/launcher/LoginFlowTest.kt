/*
 * Drives the launcher and login screens under Robolectric against TestServer, whose state()
 * records issued SMS codes and accounts. launch() starts LauncherActivity as the home-screen entry
 * point, then idles the main looper for 300 ms so that delayed work runs. nextStarted() takes the
 * next intent the application was asked to start, so each call uses up one intent. requestCode and
 * logIn are the shared SMS steps: fill in the phone, tap the code button, wait for the countdown,
 * then enter the code, tick the agreement and log in. The consent flag under consentKey is read
 * and set through SpManager.
 */
package com.melnoren.app.launcher

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.AppCache
import auctionstub.AuctionState
import com.melnoren.app.MspcApplication
import com.melnoren.app.R
import com.melnoren.app.launcher.activity.LauncherActivity
import com.melnoren.app.launcher.activity.LoginActivity
import com.melnoren.app.launcher.activity.LoginByPwdActivity
import com.melnoren.app.testsupport.TestServer
import com.melnoren.auction.home.activity.MainActivity
import common.SpManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.util.concurrent.TimeUnit

/** The start: consent, then the login or main screen; SMS and password login against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    /**
     * JUnit makes a new instance for each test, so TestServer.start() runs once per test.
     */
    private val server = TestServer.start()
    /**
     * This is a getter, not a stored value, so every access reads the shadow of the current test's
     * application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private val consentKey = "SP_SHOW_USERAGREEMENT_ID"

    /**
     * setup() creates, starts and resumes the activity before the idle, so the consent dialog or
     * the forwarding intent is already in place when the caller checks.
     */
    private fun launch(): LauncherActivity {
        val start = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return Robolectric.buildActivity(LauncherActivity::class.java, start).setup().get()
            .also { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) }
    }

    /**
     * Returns null when nothing was started. Robolectric removes the intent it returns, so two
     * checks in a row need two starts.
     */
    private fun nextStarted() = app.nextStartedActivity?.component?.className

    @Test
    fun theFirstStartAsksConsentAndAgreeingOpensLoginAfterwardsTheDialogIsSkipped() {
        val launcher = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNull(nextStarted())
        // Agreeing starts LoginActivity and finishes the launcher, because no login token is
        // stored at this point.
        dialog.findViewById<View>(R.id.positive_button).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted())
        assertTrue(launcher.isFinishing)

        // The latest dialog is still the first one, so this second start opened no new dialog and
        // went straight to login.
        launch()
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertEquals(LoginActivity::class.java.name, nextStarted())
    }

    @Test
    fun backOnTheConsentDialogLeavesAndDisagreeingExits() {
        val launcher = launch()
        // Pressing back on the dialog finishes the launcher and starts nothing.
        ShadowDialog.getLatestDialog().onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(launcher.isFinishing)
        assertNull(nextStarted())

        launch()
        val exits = mutableListOf<Int>()
        // The security manager turns System.exit into a SecurityException after recording the
        // status, so the test JVM keeps running. checkPermission is left empty so that every other
        // permission check passes.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit $status")
            }
        })
        try {
            assertThrows(SecurityException::class.java) {
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.negative_button).performClick()
            }
        } finally {
            // The manager is cleared in finally, so later code does not run with exits turned into
            // exceptions.
            System.setSecurityManager(null)
        }
        // There must be exactly one exit call, with status 0.
        assertEquals(listOf(0), exits)
        // After disagreeing, the flag does not read false, so no consent was recorded.
        assertTrue(SpManager.getInstance().getBoolean(consentKey, true))
        assertNull(nextStarted())
    }

    /**
     * Returns the code the server recorded for the phone. The button text starting with the
     * re-request prefix shows that the countdown is running. A second tap during the countdown
     * must leave the server's last code unchanged.
     */
    private fun requestCode(login: LoginActivity, phone: String): String {
        login.findViewById<EditText>(R.id.et_login_sms_username).setText(phone)
        val getCode = login.findViewById<TextView>(R.id.tv_obtain_msg_code)
        getCode.performClick()
        TestServer.await { getCode.text.startsWith("重新获取") }
        val code = server.state().lastSmsCode(phone)
        // no second code while the countdown runs
        getCode.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(code, server.state().lastSmsCode(phone))
        return code
    }

    /**
     * Ticks the agreement row, then calls onLoginClick on the activity directly instead of tapping
     * a view.
     */
    private fun logIn(login: LoginActivity, code: String) {
        login.findViewById<EditText>(R.id.et_check_code).setText(code)
        login.findViewById<View>(R.id.lv_agreement_parent).performClick()
        login.onLoginClick()
    }

    @Test
    fun anSmsLoginStoresTheTokenAndOpensMainAndALaterStartGoesStraightToMain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        logIn(login, requestCode(login, AuctionState.SEED_PHONE))
        // The login screen finishing marks the end of the asynchronous login call.
        TestServer.await { login.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertNotNull(AppCache.getLoginToken())
        assertEquals(AuctionState.SEED_PHONE, AppCache.getLoginUser().mobile)

        // With the flag false and the token saved above, the next start goes to MainActivity
        // instead of the login screen.
        SpManager.getInstance().putBoolean(consentKey, false)
        launch()
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = requestCode(login, AuctionState.SEED_PHONE)
        // Sends a code that is certain to differ from the real one. If the server sent 000000, the
        // test uses 111111; otherwise it uses 000000.
        logIn(login, if (code == "000000") "111111" else "000000")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertNull(AppCache.getLoginToken())
    }

    @Test
    fun switchingBetweenTheLoginScreensOpensTheOtherOne() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // On the SMS screen, tv_switch starts the password screen and leaves itself open. On the
        // password screen, the same id finishes that screen and starts the SMS screen.
        login.findViewById<View>(R.id.tv_switch).performClick()
        assertEquals(LoginByPwdActivity::class.java.name, nextStarted())
        val byPassword = Robolectric.buildActivity(LoginByPwdActivity::class.java).setup().get()
        byPassword.findViewById<View>(R.id.tv_switch).performClick()
        assertTrue(byPassword.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextStarted())
        assertFalse(login.isFinishing)
    }

    @Test
    fun fiveWrongPasswordsLockTheLoginButtonForAMinuteEvenOnANewScreen() {
        val screen = Robolectric.buildActivity(LoginByPwdActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_login_pwd_username).setText("13912349999")
        screen.findViewById<EditText>(R.id.et_login_pwd_password).setText("wrong-password")
        screen.findViewById<View>(R.id.lv_agreement_parent).performClick()
        screen.findViewById<EditText>(R.id.et_captcha).setText("0000")
        val button = screen.findViewById<TextView>(R.id.btn_login)
        // The toast count is taken before each click, and the loop waits for a new toast. So each
        // attempt starts only after the previous reply was shown, and the button must still be
        // enabled on all five tries.
        repeat(5) {
            assertTrue(button.isEnabled)
            val toasts = ShadowToast.shownToastCount()
            screen.onLoginClick()
            TestServer.await { ShadowToast.shownToastCount() > toasts }
        }
        assertEquals("登录失败次数过多，您可找回密码或稍后重试", ShadowToast.getTextOfLatestToast())
        // One second on the main looper lets the lock countdown update the button text.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(button.isEnabled)
        assertTrue(button.text.toString(), button.text.endsWith("秒后重试"))
        // The countdown text is held on the application object, which outlives the screen.
        assertNotEquals(null, MspcApplication.getInstance().countdownText)

        // A new password screen, after a one-second idle, starts with both the login button and
        // the password field disabled while that countdown runs.
        val again = Robolectric.buildActivity(LoginByPwdActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(again.findViewById<View>(R.id.btn_login).isEnabled)
        assertFalse(again.findViewById<View>(R.id.et_login_pwd_password).isEnabled)
    }
}
