/*
 * Tests the settings screen while logged in as the seed account. open() gets a token from the
 * server for AuctionState.SEED_PHONE and saves it in AppCache, then builds the activity and makes
 * it visible so its RecyclerView can lay out rows. row() finds a row by its key, scrolls to it and
 * idles in 20 ms steps until its holder is bound. The tests then check the server's account object
 * directly.
 */
package com.melnoren.app.mine

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.AppCache
import auctionstub.AuctionState
import com.melnoren.app.R
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.launcher.activity.LoginActivity
import com.melnoren.app.mine.activity.SettingActivity
import com.melnoren.app.testsupport.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.StoragePaths
import java.io.File

/** Settings: its rows, the server's SMS switch, clearing the cache folders, logout. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val server = TestServer.start()

    private fun open(): SettingActivity {
        // The token is issued by the server, so the screen's authenticated requests match an
        // account there.
        AppCache.saveLoginInfo(LoginInfoBean().apply { token = server.state().issueToken(AuctionState.SEED_PHONE) })
        // visible() attaches the window so the RecyclerView lays out and binds rows for
        // findViewHolderForAdapterPosition.
        return Robolectric.buildActivity(SettingActivity::class.java).setup().visible().get()
    }

    private fun row(screen: SettingActivity, name: String): View {
        // Gives -1 if no row has that key, and the !! below then fails.
        val position = screen.adapter.data.indexOfFirst { it.key == name }
        screen.recyclerView.scrollToPosition(position)
        // Each poll advances the looper by 20 ms so that pending scroll and layout work runs.
        TestServer.await {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
            screen.recyclerView.findViewHolderForAdapterPosition(position) != null
        }
        return screen.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theRowsAndTheServersSmsSwitchWhichAChangeReaches() {
        val account = server.state().account(AuctionState.SEED_PHONE)
        // Set before the screen opens, so the first load shows the switch on.
        account.smsSwitch = true
        val screen = open()
        // The rows fill in after the server replies. There are seven in the order asserted below,
        // and the first is the SMS switch.
        TestServer.await { screen.adapter.data.size == 7 }
        assertEquals(listOf("竞拍结果短信提醒", "个性化推荐", "清除缓存", "当前版本", "用户协议", "隐私保护政策", "关于我们"),
            screen.adapter.data.map { it.key })
        assertTrue(screen.adapter.data[0].isValueCheck)

        // After the success toast, the change shows both on the server's account and in the first
        // row's value.
        row(screen, "竞拍结果短信提醒").findViewById<View>(R.id.switch_compat).performClick()
        TestServer.await { ShadowToast.getTextOfLatestToast() == "操作成功" }
        assertFalse(account.smsSwitch)
        assertFalse(screen.adapter.data[0].isValueCheck)
    }

    @Test
    fun clearingTheCacheEmptiesTheCacheFolders() {
        // The file sits in a nested folder, so clearing must remove subfolder contents, not only
        // top-level files.
        val cached = File(StoragePaths.cachePath1, "a/b.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        val screen = open()
        row(screen, "清除缓存").performClick()
        TestServer.await { ShadowToast.getTextOfLatestToast() == "清除缓存成功" }
        assertFalse(cached.exists())
    }

    @Test
    fun logoutEndsTheSessionAndOpensLoginWithNothingBehindIt() {
        val screen = open()
        // The exit button opens a confirmation dialog. Idling lets it show before its positive
        // button is clicked.
        screen.findViewById<View>(R.id.btn_exit).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        TestServer.await { AppCache.getLoginToken() == null }
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Both flags must be set on the login intent, so the new task holds only the login screen.
        val clear = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals(clear, login.flags and clear)
        assertNull(AppCache.getLoginUser())
    }
}
