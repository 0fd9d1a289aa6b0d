/*
 * A Glide transformation that redraws the image through a bitmap shader as a rounded rectangle
 * inset by the margin. It then fills back in any corner the EdgeMask does not round. The result
 * keeps the source's size and ignores outWidth and outHeight. Pixels outside the inset area and
 * beyond the rounded corners are not painted. Radius, margin and mask all enter equality, the hash
 * and the disk-cache key.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import app.image2.EdgeMask;

/**
 * Rounds the corners of an image (all, or those along one edge), inset by a margin. Sizes in px.
 */
public class RoundedCornerTransformation extends BitmapTransformation {

    private static final String ID = "transform.RoundedCornerTransformation";

    private final int radius;
    private final int margin;
    private final EdgeMask edgeMask;

    public RoundedCornerTransformation(int radius) {
        this(radius, 0, EdgeMask.ALL);
    }

    public RoundedCornerTransformation(int radius, int margin) {
        this(radius, margin, EdgeMask.ALL);
    }

    public RoundedCornerTransformation(int radius, EdgeMask edgeMask) {
        this(radius, 0, edgeMask);
    }

    public RoundedCornerTransformation(int radius, int margin, EdgeMask edgeMask) {
        this.radius = radius;
        this.margin = margin;
        this.edgeMask = edgeMask;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Without alpha, the cut-off corners and the margin could not be see-through.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLAMP and the shader left at its origin, each drawn pixel takes the source pixel at
        // the same spot. A margin therefore crops the picture's edge instead of shrinking the
        // picture.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 200×100 image with margin 10 gives an area from 10 to 190 across and 10 to 90
        // down, with its centre at (100, 50).
        RectF area = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(area, radius, radius, paint);
        // corners that stay square are filled again
        float midX = area.centerX();
        float midY = area.centerY();
        // Each quadrant, running from the area's edge to its centre, is repainted as a plain
        // rectangle when its corner is not rounded. In the example, an unrounded top-left fills
        // 10..100 by 10..50. The pairing of quadrants with arguments here makes roundsCorner's
        // first argument mean top and its second mean left.
        if (!edgeMask.roundsCorner(true, true)) {
            canvas.drawRect(area.left, area.top, midX, midY, paint);
        }
        if (!edgeMask.roundsCorner(true, false)) {
            canvas.drawRect(midX, area.top, area.right, midY, paint);
        }
        if (!edgeMask.roundsCorner(false, true)) {
            canvas.drawRect(area.left, midY, midX, area.bottom, paint);
        }
        if (!edgeMask.roundsCorner(false, false)) {
            canvas.drawRect(midX, midY, area.right, area.bottom, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornerTransformation)) {
            return false;
        }
        RoundedCornerTransformation other = (RoundedCornerTransformation) o;
        return radius == other.radius && margin == other.margin && edgeMask == other.edgeMask;
    }

    @Override
    public int hashCode() {
        // edgeMask enters the hash through its string form.
        return (ID + radius + "," + margin + "," + edgeMask).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "," + margin + "," + edgeMask).getBytes(CHARSET));
    }
}
