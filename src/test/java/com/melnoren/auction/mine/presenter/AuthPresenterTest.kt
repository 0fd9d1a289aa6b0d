/*
 * Calls AuthPresenter's checks directly, with a recording view in place of a screen. Each test
 * builds a form in which only one field is wrong, runs validateAuthInfo and reads the toast it
 * raises, so the message points to that field. The second test also shows that toLocalMedia fills
 * the slots a loaded record names and leaves the other slot empty, which the enterprise check then
 * reports.
 */
package com.melnoren.auction.mine.presenter

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.common.AppCache
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.common_presenter.CommonPresenter
import com.melnoren.app.testsupport.Pickers
import com.melnoren.app.testsupport.RecordingView
import com.melnoren.app.testsupport.TestServer
import com.melnoren.auction.R
import com.melnoren.auction.mine.bean.AuctionAuthInfoResponseBean
import com.melnoren.auction.mine.bean.CustomerPhotoBean
import com.melnoren.auction.mine.bean.IdNameBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics mode is needed because presenter code may build images for its photo slots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthPresenterTest {
    /**
     * The server is started although these checks make no request, so the presenter's setup finds
     * it running.
     */
    private val server = TestServer.start()
    private val view = RecordingView()
    /**
     * One presenter per test instance, so the form state set by one test does not reach the other.
     */
    private val presenter = AuthPresenter(view)

    @Test
    fun anEmptyNameOrAMissingPhotoIsCaughtWithItsMessage() {
        // The form is fully filled first, so each later change leaves exactly one field wrong.
        fillPersonalForm(presenter.personalAuthInfo)
        presenter.personalAuthInfo.customerName = ""
        // Every personal photo gets a URL, so the missing name is the only error.
        presenter.personalPhotos!!.forEach { it.url = "imgsrv/img/file/${it.key}.jpg" }
        // validateAuthInfo returns false and shows the error as a toast.
        assertFalse(presenter.validateAuthInfo())
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())

        presenter.personalAuthInfo.customerName = "李资质"
        // Clearing slot 1 must name the back of the ID card, so that slot holds that photo.
        presenter.personalPhotos!![1].url = ""
        assertFalse(presenter.validateAuthInfo())
        assertEquals("请上传身份证反面", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLoadedRecordKeepsEverySlotSoTheEnterpriseCheckAsksForTheMissingPhoto() {
        // Three saved photos named front, back and holding the ID card, each with a file path and
        // two URLs.
        val photos = listOf("id_card_front", "id_card_back", "hold_id_card").map {
            CustomerPhotoBean(it, "imgsrv/img/file/gen-$it.png", "http://127.0.0.1/gen-$it.png", "http://127.0.0.1/gen-$it.png")
        }
        // The loaded record is mapped onto the presenter's existing slot list.
        presenter.legalPersonPhotos = presenter.toLocalMedia(photos, presenter.legalPersonPhotos)
        // The three named photos fill slots 0 to 2 with state 1, and the fourth slot keeps state 0
        // because the record has nothing for it.
        assertEquals(listOf(1, 1, 1, 0), presenter.legalPersonPhotos!!.map { it.upLoadState })

        // authType 2 makes validateAuthInfo run the enterprise checks.
        presenter.authType = 2
        presenter.enterpriseAuthInfo.apply {
            customerName = "资质车行有限公司"
            businessLicenseNo = "91110105MA00000000"
            businessProvinceId = "110000"; businessCityId = "110100"; businessDistrictId = "110105"
            businessAddress = "东三环北路3号"
            registerProvinceId = "110000"; registerCityId = "110100"; registerDistrictId = "110108"
            registerAddress = "中关村大街1号"
        }
        // Every text field is filled, so the empty fourth slot is the error reported.
        assertFalse(presenter.validateAuthInfo())
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Fills the personal fields that the first test does not change.
     */
    private fun fillPersonalForm(info: AuctionAuthInfoResponseBean) = info.apply {
        customerName = "李资质"
        idCard = "110105199001011234"
        businessProvinceId = "110000"; businessCityId = "110100"; businessDistrictId = "110105"
        businessAddress = "东三环北路2号"
    }
}
