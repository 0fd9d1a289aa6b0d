/*
 * Uploads transfer papers for a car a new dealer has won, using UploadTransferPhotoActivity. A
 * stubbed gallery supplies one photo for each of six slots, and the test waits for each upload
 * before the next tap. It then saves and checks two things: that the activity closes with
 * RESULT_OK, and that the server's order for the dealer holds six images typed 1 to 6, each with a
 * storage path and a URL built from it.
 */
package com.melnoren.auction.offer.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.AppCache
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.testsupport.Pickers
import com.melnoren.app.testsupport.TestServer
import com.melnoren.auction.R
import com.melnoren.auction.offer.adapter.UploadTransferPhotoAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Native graphics mode lets the picked photo be decoded and shown in its slot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UploadTransferPhotoActivityTest {
    /**
     * Local server; its port is part of every expected image URL.
     */
    private val server = TestServer.start()

    @Test
    fun transferPapersUploadAndTheRecordHoldsEachImageUrlAndStoragePath() {
        val phone = "13900000911"
        // A dealer made for this test; its id is the key of its order on the car.
        val dealer = server.state().addDealer(phone, "过户车行")
        AppCache.saveLoginInfo(LoginInfoBean().apply { token = server.state().issueToken(phone) })
        // A car already won by this dealer, which is the case where transfer papers can be
        // uploaded.
        val car = server.state().addWonCar(phone, "111", 150000)
        Pickers.galleryWithOnePhoto()
        // Read storage is granted so choosing the album goes straight to the stubbed gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(RuntimeEnvironment.getApplication(), UploadTransferPhotoActivity::class.java)
            .putExtra(UploadTransferPhotoActivity.AUC_CODE_KEY, car.aucCode)
        val activity = Robolectric.buildActivity(UploadTransferPhotoActivity::class.java, intent).setup().visible().get()
        // The RecyclerView holds one item per paper slot.
        val slots = activity.findViewById<RecyclerView>(R.id.rv_transfer_photo)!!
        val adapter = slots.adapter as UploadTransferPhotoAdapter

        // Slot 2 is skipped, yet six images are saved, so slot 2 is not one of the upload slots.
        for (slot in listOf(0, 1, 3, 4, 5, 6)) {
            Pickers.tapRow(slots, slot)
            // Option 1 in the picker dialog list is the album.
            Pickers.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.general_listview)!!, 1) // 从相册选择
            TestServer.await { adapter.getItem(slot)!!.upLoadState == 1 }
        }
        activity.findViewById<View>(R.id.btn_save_transfer_photo)!!.performClick()
        // The activity finishes only after the save request succeeds.
        TestServer.await { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val images = car.orders[dealer.id]!!.transferImages
        // The saved types follow the slot order, 1 to 6.
        assertEquals(listOf("1", "2", "3", "4", "5", "6"), images.map { it["type"].asString })
        for (image in images) {
            val path = image["cosPath"].asString
            assertTrue(path, path.startsWith("imgsrv/img/file/"))
            assertEquals("http://127.0.0.1:${server.port}/base/$path", image["imgUrl"].asString)
        }
    }
}
