/*
 * A Glide transformation that circle-crops the image and then strokes a ring of the given colour
 * on the cropped bitmap. The ring is 2 px wide unless another width is passed. Colour and width
 * both enter equality, the hash and the disk-cache key, so each combination is cached separately.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops an image to a circle and rings it with a border of the given colour (width in px).
 */
public class CircleBorderTransformation extends BitmapTransformation {

    private static final String ID = "transform.CircleBorderTransformation";
    private static final int DEFAULT_BORDER_WIDTH = 2;

    private final int color;
    private final int borderWidth;

    public CircleBorderTransformation(int color) {
        this(color, DEFAULT_BORDER_WIDTH);
    }

    public CircleBorderTransformation(int color, int borderWidth) {
        this.color = color;
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are the size Glide asks this transformation for.
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(color);
        // A stroke straddles its path, so this radius makes the ring end flush with the shorter
        // edge. For example, a 100 px crop with width 2 gets radius 49, and the stroke covers 48
        // to 50.
        float radius = (Math.min(circle.getWidth(), circle.getHeight()) - borderWidth) / 2f;
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius, paint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransformation
                && color == ((CircleBorderTransformation) o).color
                && borderWidth == ((CircleBorderTransformation) o).borderWidth;
    }

    @Override
    public int hashCode() {
        return (ID + color + "," + borderWidth).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + color + "," + borderWidth).getBytes(CHARSET));
    }
}
