package com.melnoren.app.testsupport

import android.graphics.Bitmap
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.nio.file.Files

/** The device's photos as the image picker stand-in sees them, and taps on list rows. */
object Pickers {
    /** A gallery folder holding one real PNG photo (needs native graphics), made the picker's. */
    fun galleryWithOnePhoto(): File {
        val dir = Files.createTempDirectory("gallery").toFile()
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(52, 119, 255)) }
        File(dir, "photo.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("picker.gallery.dir", dir.path)
        return dir
    }

    /** Lays the list out on a phone-sized area and taps the row at [position]. */
    fun tapRow(list: RecyclerView, position: Int) {
        list.measure(exactly(1080), exactly(1920))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun exactly(size: Int) = android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY)
}
