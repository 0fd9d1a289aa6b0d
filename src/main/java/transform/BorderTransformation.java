/*
 * A Glide transformation that first rounds the bitmap's corners with Glide's roundedCorners. When
 * the stroke is positive, it then draws a rounded outline in #E5E5E5 on that same result. The
 * radius is given in dp and converted to px once, in the constructor, so equality, the hash and
 * the disk-cache key all use the px value.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds the corners of an image (radius in dp) and draws a light border of strokeWidth px along
 * its edge; a stroke of 0 only rounds.
 */
public class BorderTransformation extends BitmapTransformation {

    private static final String ID = "transform.BorderTransformation";
    private static final int BORDER_COLOR = Color.parseColor("#E5E5E5");

    private final int strokeWidth;
    private final int cornerRadius;

    public BorderTransformation(Context context, int strokeWidth, int cornerRadius) {
        this.strokeWidth = strokeWidth;
        // Converts dp to px, rounded to the nearest pixel: 8 dp at density 3 gives 24.5, truncated
        // to 24 px; at density 1.5 it gives 12 px.
        this.cornerRadius = (int) (cornerRadius * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's roundedCorners needs a radius above 0, so a radius of 0 dp is raised to 1 px.
        Bitmap result = TransformationUtils.roundedCorners(pool, toTransform, Math.max(cornerRadius, 1));
        if (strokeWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(BORDER_COLOR);
            // A stroke is centred on its path, so insetting by half its width puts the stroke's
            // outer edge on the bitmap's edge. A stroke of 2 covers the outermost 2 px.
            float inset = strokeWidth / 2f;
            RectF edge = new RectF(inset, inset, result.getWidth() - inset, result.getHeight() - inset);
            new Canvas(result).drawRoundRect(edge, cornerRadius, cornerRadius, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderTransformation
                && strokeWidth == ((BorderTransformation) o).strokeWidth
                && cornerRadius == ((BorderTransformation) o).cornerRadius;
    }

    @Override
    public int hashCode() {
        // Uses the same string as the disk-cache key, so instances that are equal also hash
        // equally.
        return (ID + strokeWidth + "," + cornerRadius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + strokeWidth + "," + cornerRadius).getBytes(CHARSET));
    }
}
