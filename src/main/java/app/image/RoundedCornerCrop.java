/*
 * Acts as a Glide bitmap transformation: it center-crops to the target size, then paints the crop
 * through a shader into a rounded rectangle on an ARGB_8888 bitmap, leaving the corners
 * transparent. The radius is given in dp and converted to pixels with the system display density.
 * Each constructor also writes the static radius, which the public two-argument drawRoundedBitmap
 * uses.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornerCrop extends BitmapTransformation {
    /**
     * The field is static and holds the radius set by the latest constructor call.
     */
    public static float radius = 0f;

    private final float cornerRadius;

    public RoundedCornerCrop(Context context) {
        this(context, 4);
    }

    public RoundedCornerCrop(Context context, int dp) {
        super();
        // Example: a density of 3 with 4 dp gives 12 px.
        this.cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
        radius = cornerRadius;
    }

    public static Bitmap drawRoundedBitmap(BitmapPool pool, Bitmap bitmap){
        return drawRoundedBitmap(pool, bitmap, radius);
    }

    private static Bitmap drawRoundedBitmap(BitmapPool pool, Bitmap bitmap, float radius){
        if (bitmap == null) return null;
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                radius, radius, paint);
        return result;
    }


    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, bitmap, outWidth, outHeight);
        // Uses this instance's cornerRadius, not the shared static field.
        return drawRoundedBitmap(pool, source, cornerRadius);
    }

    /**
     * Writes nothing to the digest, so the radius does not enter Glide's disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public String getId() {
        // Example: a 12 px radius gives app.image.RoundedCornerCrop12.
        return getClass().getName() + Math.round(cornerRadius);
    }
}
