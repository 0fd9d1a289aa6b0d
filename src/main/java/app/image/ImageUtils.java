/*
 * Turns an image file into a downsampled, upright JPEG that fits under a size limit, and builds
 * cache paths for such files. compressAndSave drives the flow. It decodes through
 * decodeSampledBitmap, which picks a power-of-two sample size with calculateInSampleSize. It then
 * rotates the image using readExifRotation and rotateBitmap, and lowers the JPEG quality until the
 * bytes fit.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class ImageUtils {

    /**
     * 获取图片存储的自动缓存路径
     * @param context 上下文
     * @param prefix 图片前缀名
     */
    public static String createCacheFilePath(Context context, String prefix) {
        String path = context.getCacheDir().getPath() + "/";
        String date = System.currentTimeMillis() + "";
        Random rand = new Random();
        // The name is the prefix, the last five digits of the current millis, a random 0..98 and a
        // literal "1". Millis ending 12345 with random 7 give prefix1234571.jpg.
        String fileName = prefix + date.substring(date.length() - 5) + rand.nextInt(99)+ "1" + ".jpg";
        File f = new File(path + fileName);
        File fi = new File(path);
        // Creates the cache directory and an empty file. An IOException is only printed, and the
        // path is still returned.
        if (!fi.exists()) {
            fi.mkdirs();
        }
        if (!f.exists()){
            try {
                f.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return path + fileName;
    }

    /**
     * 压缩并且保存到文件中
     * @param picPath 图片路径
     * @param targetPath 压缩后的临时文件路径
     * @param targetFile 返回的File
     * @param maxSize 最大文件大小（单位为KB）
     */
    public static File compressAndSave (String picPath, String targetPath, File targetFile, int maxSize) {
        Bitmap bitmap = decodeSampledBitmap(picPath);
        File file2 = new File(targetPath);

        // Rotation is read from the source file's EXIF data, because BitmapFactory does not apply
        // the orientation tag when decoding.
        int degree = readExifRotation(picPath);
        if (degree > 0) {
            bitmap = rotateBitmap(bitmap, degree);
        }

        try {
            int quality = 90;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try (FileOutputStream out = new FileOutputStream(file2)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                byte[] buf = baos.toByteArray();
                final int size = 1024;
                // Size is compared in whole KB by integer division, so 200 KB plus 1023 bytes
                // still counts as 200. Quality steps 90, 80, and so on down to 10, and the loop
                // stops there even if the output is still too large.
                while (buf.length / size > maxSize) {
                    if (quality <= 10) {
                        break;
                    }
                    baos.reset();
                    quality -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    buf = baos.toByteArray();
                }
                // Only the last encoding is written, and it goes to targetPath. The targetFile
                // argument is returned as given.
                out.write(baos.toByteArray());
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled here, or the rotated copy when a rotation was applied, so callers
        // receive only the file.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return targetFile;
    }

    public static Bitmap decodeSampledBitmap(String srcPath) {
        Bitmap bitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // 1st
            options.inJustDecodeBounds = true;
            // This first pass only fills outWidth and outHeight without allocating pixels. Those
            // values set the sample size for the second pass.
            BitmapFactory.decodeFile(srcPath, options);
            options.inJustDecodeBounds = false;
            // RGB_565 uses 2 bytes per pixel and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            //压缩尺寸设置
            options.inSampleSize = calculateInSampleSize(options, 2000, 2400);
            bitmap = BitmapFactory.decodeFile(srcPath, options);
        } catch (Exception e) {
            // 2nd
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // After an exception, the decode is retried with a fixed sample size of 4.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(srcPath, options);
            e.printStackTrace();
        }
        return bitmap;
    }

    public static int readExifRotation(String filepath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees. Normal, flipped, transposed or missing
            // orientation, and an unreadable file, all give 0.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    degree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    degree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    degree = 270;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);
        // Returns a new, filtered bitmap. The input bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > requestHeight || width > requestWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Both halves must still exceed the request before the size doubles. Example:
            // 8000x6000 against 2000x2400 gives 2, which decodes to 4000x3000. A 4000x3000 source
            // gives 1, because a half height of 1500 is not above 2400.
            while ((halfHeight / inSampleSize) > requestHeight
                    && (halfWidth / inSampleSize) > requestWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
