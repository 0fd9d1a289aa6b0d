/*
 * Tests the registration screen against TestServer. open() waits until the server has issued an
 * image captcha and the screen shows an image, then types the phone and that captcha. askCode taps
 * the SMS button and waits both for a recorded code and for the sent toast. submit enters the
 * code, ticks the agreement and taps submit. Each test uses its own phone number, so codes and
 * accounts on the server stay apart.
 */
package com.melnoren.app.launcher

import android.widget.EditText
import com.melnoren.app.R
import com.melnoren.app.launcher.activity.RegisteAppActivity
import com.melnoren.app.testsupport.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private val server = TestServer.start()

    private fun open(phone: String): RegisteAppActivity {
        val activity = Robolectric.buildActivity(RegisteAppActivity::class.java).setup().get()
        // the image code is fetched when the screen opens
        TestServer.await { server.state().lastCaptchaCode() != null && activity.findViewById<android.widget.ImageView>(R.id.iv_img_code).drawable != null }
        activity.findViewById<EditText>(R.id.et_register_sms_username).setText(phone)
        // The captcha answer is taken from the server's state, not read from the image.
        activity.findViewById<EditText>(R.id.et_img_code).setText(server.state().lastCaptchaCode())
        return activity
    }

    private fun askCode(activity: RegisteAppActivity, phone: String): String {
        activity.findViewById<android.view.View>(R.id.tv_register_obtain_msg_code).performClick()
        // The first wait is for the server side. The toast wait then makes sure the reply has
        // reached the screen before the caller taps again.
        TestServer.await { server.state().lastSmsCode(phone) != null }
        TestServer.await { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        return server.state().lastSmsCode(phone)
    }

    private fun submit(activity: RegisteAppActivity, code: String) {
        activity.findViewById<EditText>(R.id.et_register_check_code).setText(code)
        activity.findViewById<android.view.View>(R.id.lv_register_agreement_parent).performClick()
        activity.findViewById<android.view.View>(R.id.tv_register_submit).performClick()
    }

    @Test
    fun aNumberGetsACodeAndRegistersWithIt() {
        val phone = "13912340001"
        val activity = open(phone)
        val code = askCode(activity, phone)
        // the button takes no second tap while its countdown runs
        activity.findViewById<android.view.View>(R.id.tv_register_obtain_msg_code).performClick()
        // The last code is unchanged, so the second tap during the countdown sent nothing.
        assertEquals(code, server.state().lastSmsCode(phone))
        submit(activity, code)
        TestServer.await { activity.isFinishing }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        assertNotNull(server.state().account(phone))
    }

    @Test
    fun aWrongCodeIsRefusedWithItsMessage() {
        val phone = "13912340002"
        val activity = open(phone)
        val code = askCode(activity, phone)
        // Any code other than the one sent: 111111 if the server chose 000000, otherwise 000000.
        submit(activity, if (code == "000000") "111111" else "000000")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(activity.isFinishing)
        assertNull(server.state().account(phone))
    }

    @Test
    fun anEmptyOrMalformedPhoneIsCaughtBeforeAnyCall() {
        // Three cases: an empty phone, ten digits, and eleven digits starting with 2. Each must
        // show its own toast and leave no SMS code recorded on the server for that number.
        for ((phone, message) in listOf("" to "请输入手机号", "2391234000" to "请输入正确的手机号", "23912340003" to "请输入正确的手机号")) {
            val activity = open(phone)
            activity.findViewById<android.view.View>(R.id.tv_register_obtain_msg_code).performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertNull(server.state().lastSmsCode(phone))
        }
    }
}
