/*
 * Fills in and submits the personal qualification form in AuthActivity for a new dealer, then
 * opens the screen again to see the record shown as under review. Text fields are typed directly,
 * the region picker's result is sent to onActivityResult, and each of the three ID photo slots is
 * taken through the camera option of a stubbed picker. The test waits for each upload to finish
 * before the next tap, and it waits for the server's audit status before reopening the screen.
 */
package com.melnoren.auction.mine.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppCache
import com.lorvalix.base.widget.CommonEditView
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.common_bean.SelectRegionEntity
import com.melnoren.app.common_widget.KVInputLabel
import com.melnoren.app.testsupport.Pickers
import com.melnoren.app.testsupport.TestServer
import com.melnoren.auction.R
import com.melnoren.auction.mine.adapter.CertificatesInfoAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Native graphics mode renders real bitmaps, which the photo slots and their previews use.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthActivityTest {
    /**
     * Local server used for the dealer, the token, the uploads and the audit status.
     */
    private val server = TestServer.start()

    @Test
    fun aPersonalQualificationIsSubmittedAndThenShowsAsUnderReview() {
        val phone = "13900000931"
        // A dealer created only for this test, so its form starts empty.
        server.state().addDealer(phone, "资质车行")
        AppCache.saveLoginInfo(LoginInfoBean().apply { token = server.state().issueToken(phone) })
        // Stubs the picture picker so that any pick returns one photo.
        Pickers.galleryWithOnePhoto()
        // The camera permission is granted up front, so choosing the camera option goes straight
        // to the stubbed picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().visible().get()
        // The root layout is shown only once the account's record has loaded, so fields set
        // earlier could be overwritten.
        TestServer.await { activity.findViewById<View>(R.id.auction_rl_auth_root_layout).visibility == View.VISIBLE }

        activity.findViewById<KVInputLabel>(R.id.auction_kv_personal_user_name).valueEdit.setText("李资质")
        activity.findViewById<CommonEditView>(R.id.auction_kv_personal_user_identity_number).setText("110105199001011234")
        activity.findViewById<KVInputLabel>(R.id.auction_kv_personal_address).valueEdit.setText("东三环北路2号")
        // The same extras the region picker returns: province, city and district, each with code,
        // name and code.
        val picked = Intent().putExtra("selectedProvince", SelectRegionEntity("110000", "北京市", "110000"))
            .putExtra("selectedCity", SelectRegionEntity("110100", "北京市", "110100"))
            .putExtra("selectedDistrict", SelectRegionEntity("110105", "朝阳区", "110105"))
        // onActivityResult is protected, so it is called reflectively with the personal-city
        // request code and RESULT_OK.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, AuthActivity.REQUEST_PERSONAL_CITY, Activity.RESULT_OK, picked)
        val slots = activity.findViewById<RecyclerView>(R.id.auction_rv_personal_certificates_images)
        val adapter = slots.adapter as CertificatesInfoAdapter
        // Slots 0 to 2 are the three personal ID photos.
        for (slot in 0..2) {
            Pickers.tapRow(slots, slot)
            // Option 0 in the picker dialog list is the camera.
            Pickers.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.general_listview)!!, 0) // 拍照
            // Each upload must finish, marked by upLoadState 1, before the next slot is tapped.
            TestServer.await { adapter.getItem(slot)!!.upLoadState == 1 }
        }
        activity.findViewById<View>(R.id.auction_lin_acc_manage_btn_submit).performClick()
        // Submission is complete once the server's audit status for the account reads 0.
        TestServer.await { server.state().account(phone).auditStatus == 0 }

        val again = Robolectric.buildActivity(AuthActivity::class.java).setup().visible().get()
        TestServer.await { again.findViewById<View>(R.id.auction_rl_auth_root_layout).visibility == View.VISIBLE }
        // On the reopened screen the submit button is gone, so the record can no longer be edited.
        assertEquals(View.GONE, again.findViewById<View>(R.id.auction_lin_acc_manage_btn_submit).visibility)
        assertEquals("个人", again.findViewById<TextView>(R.id.auction_tv_certificates_type).text.toString())
        // The city label joins the province, city and district names with hyphens.
        assertEquals("北京市-北京市-朝阳区", again.findViewById<com.melnoren.app.common_widget.KVLabel>(R.id.auction_kv_personal_city).getValue())
    }

}
