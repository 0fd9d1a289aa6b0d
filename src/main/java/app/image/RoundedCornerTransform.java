/*
 * Implements a Glide transformation that cuts a centered region of the source matching the
 * target's aspect ratio, at the source's own resolution, and draws it with rounded corners. A
 * corner whose flag is true gets a square painted back over it, so only false-flag corners stay
 * rounded. By default the right corners are square. The radius is scaled from the target size to
 * the crop size so it looks the same once displayed. The bitmap pool is taken from Glide once at
 * construction and is used both to get the output bitmap and to wrap the result.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import app.image2.DensityUtils;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornerTransform implements Transformation<Bitmap> {

    public BitmapPool pool;
    public float radius;
    public boolean cornerTopLeft = false;
    public boolean cornerTopRight = true;
    public boolean cornerBottomLeft = false;
    public boolean cornerBottomRight = true;

    public RoundedCornerTransform(Context context, float radius) {
        pool = Glide.get(context).getBitmapPool();
        // The radius is stored as DensityUtils.dp2px returns it and is used as pixels when
        // drawing.
        this.radius = DensityUtils.dp2px(context, radius);
    }

    public String getId() {
        return getClass().getName();
    }

    public void setCorners(boolean cornerTopLeft,boolean cornerTopRight,boolean cornerBottomLeft,boolean cornerBottomRight){
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerBottomRight = cornerBottomRight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof RoundedCornerTransform))
            return false;

        RoundedCornerTransform that = (RoundedCornerTransform) o;

        // Equality compares class, radius and corner flags. The hash uses only class and radius.
        if (Float.compare(that.radius, radius) != 0)
            return false;
        if (cornerTopLeft != that.cornerTopLeft || cornerTopRight != that.cornerTopRight
                || cornerBottomLeft != that.cornerBottomLeft || cornerBottomRight != that.cornerBottomRight)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Equal instances share class and radius, so the hash stays consistent with equals.
        return Util.hashCode(getId().hashCode(),
                Util.hashCode(radius));
    }

    /**
     * 对图片进行剪切
     * @param context  context
     * @param resource 图片资源
     * @param outWidth 输出宽度
     * @param outHeight 输出高度
     */
    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        final Bitmap source = resource.get();
        float scale;
        int outPutWidth = 0;
        int outPutHight = 0;
        // For a wider target, a 1000x800 source drawn into 400x200 keeps the full width and takes
        // a height of 1000*0.5=500. If that exceeded the source height, the height would be capped
        // and the width derived from it instead.
        if (outWidth > outHeight) {
            scale = (float) outHeight / (float) outWidth;
            outPutWidth = source.getWidth();
            outPutHight = (int) (source.getWidth() * scale);
            if (outPutHight > source.getHeight()) {
                outPutWidth = (int) (source.getHeight() * ((float) outWidth / (float) outHeight));
                outPutHight = source.getHeight();
            }
        } else if (outWidth < outHeight) {
            // For a taller target, a 1000x800 source drawn into 200x400 keeps the height of 800
            // and takes a width of 400, capped by the source width in the same way.
            scale = (float) outWidth / (float) outHeight;
            outPutWidth = (int) (source.getHeight() * scale);
            outPutHight = source.getHeight();
            if (outPutWidth > source.getWidth()) {
                outPutHight = (int) (source.getWidth() * ((float) outHeight / (float) outWidth));
                outPutWidth = source.getWidth();
            }
        } else {
            // A square output uses the shorter source side for both sides.
            outPutWidth = outPutHight = Math.min(source.getWidth(), source.getHeight());
        }
        // Example: a crop height of 500 for a target height of 200 scales a 10 px radius to 25 px.
        float radius = this.radius * ((float) outPutHight / (float) outHeight);

        Bitmap result = pool.get(outPutWidth, outPutHight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outPutWidth, outPutHight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // The shader is shifted so the crop is centered. In the wider example, dy = (800-500)/2 =
        // 150.
        int dx = (source.getWidth() - outPutWidth) / 2;
        int dy = (source.getHeight() - outPutHight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Each true flag overdraws that corner's radius-sized square with the same shader, which
        // restores a sharp corner.
        if(cornerTopLeft){
            canvas.drawRect(0,0,radius,radius,paint);
        }
        if(cornerTopRight){
            canvas.drawRect(canvas.getWidth() - radius,0,canvas.getWidth(),radius,paint);
        }
        if(cornerBottomLeft){
            canvas.drawRect(0,canvas.getHeight() - radius,radius,canvas.getHeight(),paint);
        }
        if(cornerBottomRight){
            canvas.drawRect(canvas.getWidth() - radius,canvas.getHeight() - radius,canvas.getWidth(),canvas.getHeight(),paint);
        }
        // The result is wrapped with the pool so Glide can reuse its bitmap once it is released.
        return BitmapResource.obtain(result, pool);
    }

    /**
     * 缓存设置
     * @param messageDigest digest
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
