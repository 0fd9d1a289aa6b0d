/*
 * Downloads images, shrinks them, and saves them to the device album; it also names and places
 * camera photos. downloadImage has Glide fetch a URL into a file. LoadListener then decodes that
 * file through decodeSampledBitmap, which caps its size via calculateInSampleSize, and passes the
 * bitmap to saveBitmapToAlbum. That method names the file with createImageFileName and writes it
 * as a JPEG under getCameraDir through saveBitmapToFile and writeBitmapFile. It then registers the
 * file with MediaStore and shows a toast for the outcome.
 */
package app.image

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import storage.StoragePaths
import toast.ToastUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object ImageUtils2 {
    /**
     * Width and height bounds that decodeSampledBitmap passes to calculateInSampleSize. Each side
     * is checked against its own bound.
     */
    private  const val REQUIRED_WIDTH = 1800

    private  const val REQUIRED_HEIGHT = 2000

    /**
     * 拍照文件名称
     * @return
     */
    fun createImageFileName(): String {
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
        // Drops the milliseconds, so the name changes only once per second. It is then formatted
        // as yyyyMMdd_HHmmss with ".jpg" appended.
        val timestamp = (System.currentTimeMillis() / 1000).toString() + "000"
        val timestamp1 = java.lang.Long.valueOf(timestamp)
        val s = sdf.format(Date(timestamp1))
        return "$s.jpg"
    }

    /**
     * 拍照图片路径
     * @return
     */
    fun getCameraDir(): String {
        // Ends with a separator because writeBitmapFile joins the path and the name by plain
        // string concatenation.
        return StoragePaths.basePath + "Camera" + File.separator
    }

    /**
     * Returns a power of two that BitmapFactory uses to skip pixels. It is 1 unless the image
     * exceeds a bound on at least one side.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Doubles the factor only while both halved sides still exceed their bounds. For
            // example, 8000 wide by 6000 high gives halves of 4000 and 3000. The factor becomes 2,
            // then stops because 3000/2 = 1500 is not above 2000, so the result is 2.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun decodeSampledBitmap(filePath: String?): Bitmap? {
        val options = BitmapFactory.Options()
        // The first pass only fills outWidth and outHeight without allocating pixels.
        // calculateInSampleSize needs these before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        options.inJustDecodeBounds = false
        options.inSampleSize = calculateInSampleSize(options, ImageUtils2.REQUIRED_WIDTH, ImageUtils2.REQUIRED_HEIGHT)
        // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        // decodeFile returns null when the file cannot be decoded. That null passes straight to
        // the caller.
        var bm = BitmapFactory.decodeFile(filePath, options)
        return bm
    }

    /**
     * 将bitmap保存为图片文件
     * @param savePath
     * @param fileName
     * @param mBitmap
     * @return
     */
    fun saveBitmapToFile(savePath: String?, fileName: String?, mBitmap: Bitmap): String {
        val file = writeBitmapFile(savePath, fileName, mBitmap)
        // When writeBitmapFile fails it returns null, so the !! throws here. saveBitmapToAlbum
        // catches that and shows its failure toast.
        return file!!.getAbsolutePath()
    }

    /**
     * 将mBitmap写入到SD中
     * @param mBitmap
     * @param fileName
     * @return
     */
    fun writeBitmapFile(savePath: String?, fileName: String?, mBitmap: Bitmap): File? {
        try {
            // A null path or name counts as empty.
            val file = File((savePath ?: "") + (fileName ?: ""))
            if (!file.exists()) { // 文件不存在时创建路径
                file.getParentFile().mkdirs()
                file.createNewFile()//创建一个新文件
            }
            // Writes a JPEG at quality 100. use closes the stream on every exit, including when
            // compress throws.
            FileOutputStream(file).use { fos ->
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun saveBitmapToAlbum(context: Context, bitmap: Bitmap?) {
        // A null bitmap, such as one from a download that could not be decoded, produces no file
        // and no toast.
        if (bitmap != null) {
            try {
                val name = createImageFileName()
                val savedPath = ImageUtils2.saveBitmapToFile(ImageUtils2.getCameraDir(), name, bitmap)
                if (!TextUtils.isEmpty(savedPath)) {
                    // Copies the saved file into the MediaStore image collection under the
                    // generated name.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), savedPath, name, "description")
                    // 最后通知图库更新，部分手机图片不插入下面就需要重启才能看到图片，插入下面即时更新
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(savedPath))))
                }
                // Shown whenever nothing above threw, including when savedPath came back empty.
                ToastUtil.show("图片保存到相册成功")
            } catch (e: Exception) {
                ToastUtil.show("图片保存到相册失败")
            }

        }
    }

    fun downloadImage(context: Context, url: String) {
        // downloadOnly makes Glide deliver the raw file instead of a decoded image. preload starts
        // the request without a view target.
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .listener(ImageUtils2.LoadListener(context))
                .preload()
    }

    /**
     * Connects the Glide download to the album save. Both callbacks return false, so Glide still
     * goes on with its normal handling.
     */
    private class LoadListener(val context: Context) : RequestListener<File> {
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<File>, isFirstResource: Boolean): Boolean {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
            return false
        }

        override fun onResourceReady(resource: File, model: Any, target: Target<File>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            val bitmap = ImageUtils2.decodeSampledBitmap(resource.absolutePath)
            ImageUtils2.saveBitmapToAlbum(context, bitmap)
            return false
        }
    }
}
