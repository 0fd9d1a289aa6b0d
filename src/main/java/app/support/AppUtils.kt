/*
 * Groups stateless helpers used across the app: version info read once when the object
 * initializes, touch-area enlargement through a parent TouchDelegate, timestamps appended to URLs,
 * Base64 conversion for bitmaps and files, lenient string checks, and a fixed-format build code.
 * buildCode joins osVersion and encodeVersionName. encodeVersionName relies on parseIntOrDefault
 * returning -1 for unparsable parts, so those parts collapse to "00".
 */
package app.support

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.TouchDelegate
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object AppUtils {
    /**
     * 应用版本号
     */
    val versionCode: Int = com.blankj.utilcode.util.AppUtils.getAppInfo()!!.versionCode

    /**
     * 应用版本名称
     */
    val versionName: String = com.blankj.utilcode.util.AppUtils.getAppInfo()!!.versionName

    /**
     * 点击区域不够大,扩大点击区域
     */
    fun expandTouchAreaAsync(view: View, left: Int? = 5, top: Int? = 5) {
        // Posting waits for the next layout pass, so getHitRect returns real bounds instead of an
        // empty rectangle.
        view.post { expandTouchArea(view) }
    }

    /**
     * The hit rect is in the parent's coordinates, so the grown rectangle is installed on the
     * parent. A parent holds a single TouchDelegate, so expanding a sibling later replaces this
     * one.
     */
    fun expandTouchArea(view: View) {
        val outRect = Rect()
        view.getHitRect(outRect)
        // 四边各扩大 16px
        outRect.top -= 16
        outRect.bottom += 16
        outRect.left -= 16
        outRect.right += 16
        val touchArea = TouchDelegate(outRect, view)
        if (view.parent is View) {
            (view.parent as View).touchDelegate = touchArea
        }
    }

    /**
     * 在请求 url 后面加上时间戳
     */
    fun appendTimestamp(url: String): String {
        var url = url
        // Examples: "a?b=1" becomes "a?b=1&time=<millis>", "a?" becomes "a?time=<millis>", and
        // "a&" drops the trailing & to give "a?time=<millis>".
        return if (url.contains("?")) {
            if (url.endsWith("?") || url.endsWith("&")) {
                "${url}time=${System.currentTimeMillis()}"
            } else {
                "${url}&time=${System.currentTimeMillis()}"
            }
        } else {
            if (url.endsWith("&")) {
                url = url.substring(0, url.length - 1)
            }
            "${url}?time=${System.currentTimeMillis()}"
        }
    }

    /**
     * Compresses as JPEG at quality 100 and encodes without line breaks; a null bitmap yields
     * null.
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            bitmap?.let {
                baos = ByteArrayOutputStream()
                it.compress(Bitmap.CompressFormat.JPEG, 100, baos!!)
                baos!!.flush()
                baos!!.close()
                val bitmapBytes: ByteArray = baos!!.toByteArray()
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (baos != null) {
                    baos!!.flush()
                    baos!!.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Sizes the buffer from available() and reads once; a missing file or a read error yields an
     * empty string.
     */
    fun fileToBase64(file: File): String {
        var cdata: String? = null
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            val buffer = ByteArray(inputStream!!.available())
            val read = inputStream!!.read(buffer)
            cdata = Base64.encodeToString(buffer, 0, read, Base64.NO_WRAP)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return cdata ?: ""
    }

    /**
     * The literal text "null" also counts as empty.
     */
    fun isNullOrEmpty(string: String?): Boolean {
        return string == null || string.isEmpty() || string == "null"
    }


    /**
     * Any non-integer text, such as "" or "1a", returns -1.
     */
    fun parseIntOrDefault(str: String): Int {
        return try {
            str.toInt()
        } catch (e: NumberFormatException) {
            -1
        }

    }

    /**
     * The layout is "1", the two-character OS version, "2", the six-digit version and "00".
     * Android 11 with version 1.2.3 gives "111201020300".
     */
    fun buildCode(context: Context): String? {
        return StringBuffer().append("1")
                .append(osVersion).append("2")
                .append(encodeVersionName(context)).append("00").toString()
    }

    fun encodeVersionName(context: Context): String {
        //版本名字规则：[0-9]{2}.[0-9]{2}.[0-9]{2},保证每个小节一定是两位数点,每位拼装到版本号中,个位数前拼接0
        try {
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            if (TextUtils.isEmpty(version)) {
                return "020000"
            }
            val strBuffer = StringBuilder()
            // 按点拆分版本名的各小节
            val strings = version.split(".")
            if (strings.isEmpty()) {
                return "020000"
            }
            for (string in strings) {
                val digital = parseIntOrDefault(string)
                // Zero, negative and unparsable parts all encode as "00".
                if (digital <= 0) {
                    //如果数字解析异常做置空处理
                    strBuffer.append("00")
                } else if (digital < 10) {
                    //小于10的补0
                    strBuffer.append("0").append(digital)
                } else if (digital < 100) {
                    //两位数直接拼入
                    strBuffer.append(digital)
                } else {
                    //大于两位数后边用99代替,防止编码长度不够
                    strBuffer.append("99")
                }
            }
            //keep the code convert length is fixed
            if (strBuffer.length < 6) {
                while (strBuffer.length < 6) {
                    strBuffer.append("0")
                }
                return strBuffer.toString()
            } else if (strBuffer.length > 6) {
                return strBuffer.substring(0, 6)
            }
            return strBuffer.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return "020000"
    }


    /**
     * base64转为bitmap
     */
    fun base64ToBitmap(base64Str: String): Bitmap? {
        // Only the PNG data-URI prefix is stripped. Invalid Base64 throws and ends in null here,
        // and valid Base64 that is not an image makes decodeByteArray return null.
        val base64DataFinal = base64Str.replace(Regex("data:image/png;base64,"), "")
        return try {
            val bytes = Base64.decode(base64DataFinal, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * 获取操作系统版本  android-osVesion
     *
     * @return osVersion
     */
    //安卓版本后边加0
    val osVersion: String
        get() {
            // Dots are removed and two characters kept, so "8.1.0" gives "81" and "12" stays "12".
            // A single-digit "9" gets a trailing 0 and becomes "90".
            val release = android.os.Build.VERSION.RELEASE.replace(".", "")
            return try {
                if (release.length > 1) release.substring(0, 2) else release + "0"
            } catch (e: Exception) {
                "00"
            }

        }

    /**
     * Deletion goes through the utilcode FileUtils helper, and its success result is discarded.
     */
    fun deleteFile(path: String) {
        com.blankj.utilcode.util.FileUtils.delete(path)
    }
}
