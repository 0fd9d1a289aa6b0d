/*
 * Opens the full-screen image viewer with PNG files written to the cache directory and checks how
 * it pages through them: the start index, the caption, description and n/total counter of the
 * current page, closing on an image tap, and a dot indicator shown only for more than one image.
 * Each Intent carries the list as a parcelable extra with a start index and a display type, the
 * text mode or the indicator mode.
 */
package com.melnoren.app.common.view

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.melnoren.app.R
import com.melnoren.app.common.view.activity.ImagesEnlargeScanActivity
import com.melnoren.app.common_bean.ImageScanBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The full-screen viewer: pages through the images it was given. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {

    /**
     * Each image is a real 40 by 30 PNG so the viewer gets a decodable file; captions count from 1
     * while indexes start at 0.
     */
    private fun images(count: Int) = ArrayList((1..count).map { i ->
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo$i.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        ImageScanBean(file.path, "照片$i", "说明$i")
    })

    private fun open(images: ArrayList<ImageScanBean>, index: Int, type: Int) = Robolectric.buildActivity(
        ImagesEnlargeScanActivity::class.java,
        Intent().putParcelableArrayListExtra("listData", images).putExtra("currIndex", index).putExtra("type", type)
    ).setup().visible().get()

    @Test
    fun theViewerPagesThroughItsImagesWithTheirCaptionsAndATapCloses() {
        // Start index 1 is the second image, so the counter reads 2/3.
        val viewer = open(images(3), 1, ImagesEnlargeScanActivity.TYPE_TEXT)
        assertEquals(3, viewer.viewPager.adapter!!.count)
        assertEquals(1, viewer.viewPager.currentItem)
        assertEquals(listOf("照片2", "说明2", "2/3"), listOf(viewer.subTitle.text, viewer.imageDesc.text, viewer.imagePosition.text).map { it.toString() })

        // Setting currentItem triggers the page change that updates the title and counter to the
        // third image.
        viewer.viewPager.currentItem = 2
        assertEquals(listOf("照片3", "3/3"), listOf(viewer.subTitle.text, viewer.imagePosition.text).map { it.toString() })

        viewer.viewPager.getChildAt(0).findViewById<View>(R.id.imageview).performClick()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun oneImageShowsNoDotsAndAnIndexOutsideTheListOpensTheFirst() {
        val single = open(images(1), 0, ImagesEnlargeScanActivity.TYPE_INDICATOR)
        assertEquals(View.GONE, single.viewPageSelect.visibility)
        // Index 5 lies past a two-image list, and the viewer opens on the first page instead.
        val several = open(images(2), 5, ImagesEnlargeScanActivity.TYPE_INDICATOR)
        assertEquals(View.VISIBLE, several.viewPageSelect.visibility)
        assertEquals(0, several.viewPager.currentItem)
        // setPosition(0) marks dot 0; the assert checks which drawable resource that dot was set
        // from.
        several.viewPageSelect.setPosition(0)
        assertEquals(R.drawable.main_view_grey, shadowOf(several.viewPageSelect.indicators[0].drawable).createdFromResId)
    }
}
