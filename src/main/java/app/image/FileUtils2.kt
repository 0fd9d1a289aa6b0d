/*
 * Picks a cache folder for the app, creating it if needed, and turns byte counts into readable
 * size strings.
 */
package app.image

import android.app.Application
import java.io.File
import java.util.Locale

object FileUtils2 {

    fun getCacheDirectory(application: Application): File {
        val cacheDirectory: File
        // Prefers the external cache. getExternalCacheDir returns null when external storage is
        // unavailable, so the internal cache dir is the fallback. Either way the same subfolder
        // name is used.
        cacheDirectory = if (application.getExternalCacheDir() != null) {
            File(application.getExternalCacheDir(), "marsCarCache")
        } else {
            File(application.getCacheDir(), "marsCarCache")
        }
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }
        return cacheDirectory
    }

    /**
     * 将文件大小转为可读字符串
     */
    fun formatFileSize(byteNum: Long): String {
        return if (byteNum < 0) {
            "shouldn't be less than zero!"
        } else if (byteNum < 1024) {
            // Each tier divides by its own unit, so 1536 gives "1.50KB". The decimal separator
            // follows the default locale.
            String.format(Locale.getDefault(), "%.2fB", byteNum.toDouble())
        } else if (byteNum < 1048576) {
            String.format(Locale.getDefault(), "%.2fKB", byteNum.toDouble() / 1024)
        } else if (byteNum < 1073741824) {
            String.format(Locale.getDefault(), "%.2fMB", byteNum.toDouble() / 1048576)
        } else {
            String.format(Locale.getDefault(), "%.2fGB", byteNum.toDouble() / 1073741824)
        }
    }
}
