/*
 * Glide passes the source bitmap to transform. The image is shrunk by sampling, its pixels are
 * read into one array, and blur runs twice, first along each row and then along each column, which
 * together give a square box blur. equals, hashCode and the disk cache key all come from radius
 * and sampling, so Glide treats instances with the same settings as the same transformation.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs an image: it is scaled down by sampling, then box-blurred across and down with the given
 * radius (in pixels of the scaled image).
 */
public class BlurTransform extends BitmapTransformation {

    private static final String ID = "app.transform.BlurTransform";

    private final int radius;
    private final int sampling;

    public BlurTransform(Context context, int radius, int sampling) {
        this.radius = radius;
        // A sampling below 1 becomes 1, so the divisions in transform never divide by zero, and 1
        // keeps full size.
        this.sampling = Math.max(sampling, 1);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side stays at least 1 px: a 3 px wide image with sampling 4 gives width 1, not 0.
        int width = Math.max(toTransform.getWidth() / sampling, 1);
        int height = Math.max(toTransform.getHeight() / sampling, 1);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // The row pass treats each row as a line of width pixels, with neighbours 1 apart and rows
        // width apart. The column pass swaps these: lines of height pixels, with neighbours width
        // apart and columns 1 apart.
        blur(pixels, width, height, 1, width);
        blur(pixels, height, width, width, 1);
        // The result has the scaled size, not outWidth by outHeight.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of length count, with step
     * between neighbours and lineStep between lines.
     */
    private void blur(int[] pixels, int count, int lines, int step, int lineStep) {
        // For a 1 px line, r becomes 0 and the pixel is left unchanged.
        int r = Math.min(radius, count - 1);
        // The line is copied first because the loop writes its results into pixels while the
        // running sums still need the original values.
        int[] line = new int[count];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < count; i++) {
                line[i] = pixels[start + i * step];
            }
            long a = 0, red = 0, green = 0, blue = 0;
            // This is the first window, for pixel 0: indices -r to r are clamped into the line, so
            // edge pixels count more than once. With r 2 it holds line[0] three times plus line[1]
            // and line[2].
            for (int i = -r; i <= r; i++) {
                int p = line[Math.max(0, Math.min(count - 1, i))];
                a += p >>> 24; red += (p >> 16) & 0xFF; green += (p >> 8) & 0xFF; blue += p & 0xFF;
            }
            int size = 2 * r + 1;
            // This is a sliding sum. After pixel i is written, line[i-r] leaves the window and
            // line[i+r+1] enters, both clamped, so each pixel costs the same work whatever the
            // radius.
            for (int i = 0; i < count; i++) {
                pixels[start + i * step] = (int) (a / size) << 24 | (int) (red / size) << 16 | (int) (green / size) << 8 | (int) (blue / size);
                int out = line[Math.max(0, i - r)];
                int in = line[Math.min(count - 1, i + r + 1)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                green += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                blue += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransform && radius == ((BlurTransform) o).radius && sampling == ((BlurTransform) o).sampling;
    }

    @Override
    public int hashCode() {
        // hashCode and the disk key use the same string; for example, radius 10 with sampling 2
        // gives "app.transform.BlurTransform10,2".
        return (ID + radius + "," + sampling).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "," + sampling).getBytes(CHARSET));
    }
}
