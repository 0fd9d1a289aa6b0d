/*
 * Singleton of one-call Glide request shortcuts. Most methods take a model (a URL string, a
 * drawable resource id or a Bitmap) and get a request manager from the target view's context
 * through GlideUtil. They then add any of: placeholder and error drawables, a dp-converted
 * override size, at most one transform call, a random cache signature or a disk-cache strategy,
 * and a RequestListener. Finally they start the load into the ImageView. Apart from the lazily
 * created instance, the methods share no fields, so each call builds and starts its own request.
 * Circle-border loads turn a color resource into a color through resolveViewColor and
 * resolveColorSafe, which fall back to white. The remaining helpers hand a bitmap to a callback,
 * clear a view's request, or clear Glide's memory or disk cache.
 */
package app.image2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.taoche.imageloader.listener.OnSaveImageListener;

import java.util.UUID;

import com.bumptech.glide.signature.ObjectKey;
import transform.BorderTransformation;
import transform.CircleBorderTransformation;
import transform.RoundedCornerTransformation;

/**
 * 图片加载工具类，封装占位图、尺寸、变换、缓存签名等常用加载方式
 */
public class GlideImageLoader {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads. It starts null and getInstance assigns it only while it is still null.
     */
    public static volatile GlideImageLoader instance;
    /**
     * Lazily creates the shared loader on first use. After that, callers get the same object back
     * without taking the lock.
     */
    public static GlideImageLoader getInstance() {
        // This first check runs without the lock, so calls after creation skip synchronization
        // entirely.
        if (instance == null) {
            // The class object is the lock, so only one thread at a time can reach the creation
            // step.
            synchronized (GlideImageLoader.class) {
                // Rechecked under the lock because another thread may have created the instance
                // while this one waited; without it two loaders could be built and one assignment
                // lost.
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        // The volatile read here means callers on other threads see the constructed object rather
        // than a half-published one.
        return instance;
    }
    /**
     * 加载网络图片，支持圆形裁剪
     */
    public void loadCircle(String url, ImageView imageView) {
        // CircleCrop masks the decoded image to a circle on a square bitmap. Because a transform
        // is set explicitly, Glide does not add its own default transformation from the
        // ImageView's scale type.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new CircleCrop())
                .into(imageView);
    }
    /**
     * Same circle request as loadCircle, plus the caller's listener. If a listener callback
     * returns false, Glide still updates the view itself; returning true leaves the view to the
     * listener.
     */
    public void loadCircleWithListener(String url, ImageView imageView, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new CircleCrop())
                .listener(listener)
                .into(imageView);
    }

    /**
     * 加载网络图片，支持圆形裁剪
     */
    public void loadCircleWithPlaceholder(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error) {
        // The placeholder shows while the request runs and the error drawable replaces it on
        // failure. A null url also leads to the error drawable, since no fallback drawable is set.
        // Neither of these drawables is circle-cropped; CircleCrop applies only to the loaded
        // image.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CircleCrop())
                .into(imageView);
    }
    /**
     * Combines loadCircleWithPlaceholder with a listener. The listener runs before Glide puts the
     * circle-cropped result or the error drawable into the view.
     */
    public void loadCircleWithPlaceholderAndListener(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CircleCrop())
                .listener(listener)
                .into(imageView);
    }
    /**
     * 加载网络图片
     */
    public void loadSimple(String url, ImageView imageView) {
        // No transform is set, so Glide picks one from the ImageView's scale type: for example,
        // centerCrop gives a center crop and the default fitCenter gives a fit center.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .into(imageView);
    }
    /**
     * Plain load with a listener. The scale-type default transformation still applies because no
     * explicit transform is chained.
     */
    public void loadWithListener(String url, ImageView imageView, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .listener(listener)
                .into(imageView);
    }
    /**
     * 加载网络图片，设置占位图和错误图
     */
    public void loadWithPlaceholder(String url, ImageView imageView, @DrawableRes int placeholder, int error) {
        // Placeholder and error resources are drawn unchanged. A failed load or a null url leaves
        // the error image in the view.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }
    /**
     * Same as loadWithPlaceholder, with the listener called on success or failure before the view
     * is updated.
     */
    public void loadWithPlaceholderAndListener(String url, ImageView imageView, @DrawableRes int placeholder, int error, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .listener(listener)
                .into(imageView);
    }
    /**
     * 加载网络图片，按 dp 指定宽高
     */
    public void loadResized(String url, int width, int height, ImageView imageView) {
        // Width and height are in dp and are converted with DensityUtils.dpToPx against the view's
        // context before override. Glide then decodes to that pixel size instead of waiting for
        // the view to be measured.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .override(DensityUtils.dpToPx(imageView.getContext(), width), DensityUtils.dpToPx(imageView.getContext(), height))
                .into(imageView);
    }
    /**
     * Here imageView comes before width and height, unlike loadResized. All of these are ints, so
     * arguments passed in the wrong order still compile.
     */
    public void loadResizedWithPlaceholderAndListener(String url, ImageView imageView, int width, int height, @DrawableRes int placeholder, int error, RequestListener listener) {
        // Placeholder and error are shown at their own size; only the loaded image is decoded to
        // the converted override size.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .override(DensityUtils.dpToPx(imageView.getContext(), width), DensityUtils.dpToPx(imageView.getContext(), height))
                .listener(listener)
                .into(imageView);
    }
    /**
     * 加载网络图片，按 dp 指定宽高
     */
    public void loadResizedWithListener(String url, int width, int height, ImageView imageView, RequestListener listener) {
        // Listener variant of loadResized, with the same dp-to-pixel override and the same (url,
        // width, height, imageView) argument order.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .override(DensityUtils.dpToPx(imageView.getContext(), width), DensityUtils.dpToPx(imageView.getContext(), height))
                .listener(listener)
                .into(imageView);
    }

    /**
     * This matches loadCircleWithPlaceholder except that a new CenterCrop instance is the
     * transformation instead of CircleTransformation.
     */
    public void loadCropped(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error) {
        // CenterCrop scales the image to fill the target size and trims whatever overflows. The
        // placeholder and error drawables are not cropped.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop())
                .into(imageView);
    }
    /**
     * The transformation used is CircleTransformation, not CenterCrop as in loadCropped. The result is
     * loadResizedCircle with the placeholder and error ids added.
     */
    public void loadResizedCropped(String url, int width, int height, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error) {
        // The override fixes the decode size first, then CircleCrop works on that size. For
        // example, 40 by 40 dp becomes override(dpToPx(40), dpToPx(40)), and the circle is cut
        // from a square bitmap of that many pixels.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .override(DensityUtils.dpToPx(imageView.getContext(), width), DensityUtils.dpToPx(imageView.getContext(), height))
                .transform(new CircleCrop())
                .into(imageView);
    }

    /**
     * loadResizedCropped plus a listener. Size, crop and drawables are configured the same way,
     * and the listener sees the result before the view does.
     */
    public void loadResizedCroppedWithListener(String url, int width, int height, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .override(DensityUtils.dpToPx(imageView.getContext(), width), DensityUtils.dpToPx(imageView.getContext(), height))
                .transform(new CircleCrop())
                .listener(listener)
                .into(imageView);
    }
    /**
     * Resized circle without placeholder or error drawables. A failed load leaves the view with
     * whatever the request's empty defaults give it.
     */
    public void loadResizedCircle(String url, int width, int height, ImageView imageView) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .override(DensityUtils.dpToPx(imageView.getContext(), width), DensityUtils.dpToPx(imageView.getContext(), height))
                .transform(new CircleCrop())
                .into(imageView);
    }

    /**
     * loadResizedCircle with a listener attached. Width and height are again in dp and converted
     * against the view's context.
     */
    public void loadResizedCircleWithListener(String url, int width, int height, ImageView imageView, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .override(DensityUtils.dpToPx(imageView.getContext(), width), DensityUtils.dpToPx(imageView.getContext(), height))
                .transform(new CircleCrop())
                .listener(listener)
                .into(imageView);
    }


    /**
     * 加载资源图片，并指定磁盘缓存策略
     */
    public void loadResourceNoCache(int resourceId, ImageView imageView, @DrawableRes int placeholder, int error) {
        // DiskCacheStrategy.NONE is passed for this resource load. Unlike loadResourceUncached, no
        // random signature is set here.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
    /**
     * DiskCacheStrategy.NONE skips disk cache reads and writes, but the memory cache is still
     * used. A repeat of the same resource id with the same options can therefore still come from
     * memory.
     */
    public void loadResourceNoCacheWithListener(int resourceId, ImageView imageView, @DrawableRes int placeholder, int error, RequestListener listener) {
        // The listener is attached after the cache strategy. Builder option order does not change
        // the request, so the result matches loadResourceNoCache apart from the callbacks.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Wraps the bitmap in a BitmapDrawable built with null Resources and passes that drawable to
     * Glide as the model. No size, transform or signature is applied to it.
     */
    public void loadBitmapWithPlaceholder(Bitmap bitmap, ImageView imageView, @DrawableRes int placeholder, int error) {
        // The placeholder and error ids still apply to the drawable model: the placeholder while
        // the request runs, the error drawable if Glide cannot produce a result.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(new BitmapDrawable(null, bitmap))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }
    /**
     * Same drawable-model load as loadBitmapWithPlaceholder, with the listener told whether the
     * drawable was delivered.
     */
    public void loadBitmapWithPlaceholderAndListener(Bitmap bitmap, ImageView imageView, @DrawableRes int placeholder, int error, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(new BitmapDrawable(null, bitmap))
                .placeholder(placeholder)
                .error(error)
                .listener(listener)
                .into(imageView);
    }

    /**
     * 加载网络图片并应用变换
     */
    public void loadWithTransform(Context context, String url, int cornerRadius, ImageView imageView) {
        // BorderTransformation receives the caller's context, a stroke of 0 and cornerRadius as
        // given. The request manager, by contrast, comes from the view's context.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new BorderTransformation(context, 0, cornerRadius))
                .into(imageView);
    }

    /**
     * Only the stroke width is converted from dp; cornerRadius goes through unconverted. For
     * example, strokeWidthDp 2 becomes dpToPx(context, 2) pixels while cornerRadius 8 stays 8.
     */
    public void loadWithTransformAndColor(Context context, String url, int cornerRadius, ImageView imageView, int strokeWidthDp) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new BorderTransformation(context, DensityUtils.dpToPx(context, strokeWidthDp), cornerRadius))
                .into(imageView);
    }

    /**
     * Adds placeholder and error drawables to loadWithTransform. Neither drawable goes through
     * BorderTransformation.
     */
    public void loadWithPlaceholderAndTransform(Context context, String url, int cornerRadius, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new BorderTransformation(context, 0, cornerRadius))
                .into(imageView);
    }

    /**
     * Stroke width converted from dp and cornerRadius passed raw, with placeholder and error
     * drawables around the transformed load.
     */
    public void loadWithPlaceholderTransformAndColor(Context context,
                                                     String url,
                                                     int cornerRadius,
                                                     ImageView imageView,
                                                     @DrawableRes int placeholder,
                                                     @DrawableRes int error,
                                                     int strokeWidthDp) {
        // The stroke conversion uses the caller's context, not the view's. Passing a context with
        // different display metrics changes the pixel width.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new BorderTransformation(context, DensityUtils.dpToPx(context, strokeWidthDp), cornerRadius))
                .into(imageView);
    }

    /**
     * The fullest URL border variant: placeholder, error, a dp-converted stroke, a raw
     * cornerRadius and a listener.
     */
    public void loadWithPlaceholderTransformColorAndListener(Context context,
                                                             String url,
                                                             int cornerRadius,
                                                             ImageView imageView,
                                                             @DrawableRes int placeholder,
                                                             @DrawableRes int error,
                                                             int strokeWidthDp,
                                                             RequestListener listener) {
        // The listener runs before the transformed bitmap or the error drawable is put into the
        // view.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new BorderTransformation(context, DensityUtils.dpToPx(context, strokeWidthDp), cornerRadius))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Zero stroke and raw cornerRadius, with placeholder, error and listener.
     */
    public void loadWithPlaceholderTransformAndListener(Context context, String url, int cornerRadius, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new BorderTransformation(context, 0, cornerRadius))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Like loadWithTransform, plus a listener on the result.
     */
    public void loadWithTransformAndListener(Context context, String url, int cornerRadius, ImageView imageView, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new BorderTransformation(context, 0, cornerRadius))
                .listener(listener)
                .into(imageView);
    }

    /**
     * The parameter order here is imageView, strokeWidth, cornerRadius, unlike the other border
     * methods. strokeWidth is converted from dp and cornerRadius is not.
     */
    public void loadWithTransformColorAndListener(Context context, String url, ImageView imageView, int strokeWidth, int cornerRadius, RequestListener listener) {
        // The constructor receives the converted stroke second and cornerRadius third, the same
        // argument order as the other BorderTransformation calls.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new BorderTransformation(context, DensityUtils.dpToPx(context, strokeWidth), cornerRadius))
                .listener(listener)
                .into(imageView);
    }


    /**
     * Resource-id counterpart of loadWithTransform: a zero stroke and the raw cornerRadius.
     */
    public void loadResourceWithTransform(Context context, int resourceId, int cornerRadius, ImageView imageView) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .transform(new BorderTransformation(context, 0, cornerRadius))
                .into(imageView);
    }
    /**
     * Resource-id counterpart of loadWithPlaceholderTransformAndColor. Stroke width is in dp,
     * cornerRadius is not converted.
     */
    public void loadResourceWithPlaceholderTransformAndColor(Context context,
                                                              int resourceId,
                                                              int cornerRadius,
                                                              ImageView imageView,
                                                              @DrawableRes int placeholder,
                                                              @DrawableRes int error,
                                                              int strokeWidthDp){
        // The drawable resource is decoded and then run through BorderTransformation; the
        // placeholder and error drawables are shown unchanged.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .placeholder(placeholder)
                .error(error)
                .transform(new BorderTransformation(context,DensityUtils.dpToPx(context,strokeWidthDp), cornerRadius))
                .into(imageView);
    }

    /**
     * Resource-id load with placeholder, error and a zero-stroke BorderTransformation.
     */
    public void loadResourceWithPlaceholderAndTransform(Context context, int resourceId, int cornerRadius, ImageView imageView,@DrawableRes int placeholder,@DrawableRes int error) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .placeholder(placeholder)
                .error(error)
                .transform(new BorderTransformation(context, 0, cornerRadius))
                .into(imageView);
    }

    /**
     * Resource-id load with a dp-converted stroke and a raw cornerRadius, without placeholder or
     * error drawables.
     */
    public void loadResourceWithTransformAndColor(Context context, int resourceId, int cornerRadius, ImageView imageView, int strokeWidthDp) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .transform(new BorderTransformation(context, DensityUtils.dpToPx(context,strokeWidthDp), cornerRadius))
                .into(imageView);
    }

    /**
     * Resource-id load with a zero-stroke BorderTransformation and a listener.
     */
    public void loadResourceWithTransformAndListener(Context context, int resourceId, int cornerRadius, ImageView imageView, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .transform(new BorderTransformation(context, 0, cornerRadius))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Takes imageView, strokeWidth, cornerRadius in that order, like
     * loadWithTransformColorAndListener. The stroke is converted from dp.
     */
    public void loadResourceWithTransformColorAndListener(Context context, int resourceId, ImageView imageView, int strokeWidth, int cornerRadius, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .transform(new BorderTransformation(context, DensityUtils.dpToPx(context,strokeWidth), cornerRadius))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Resource-id load combining placeholder, error, a zero-stroke BorderTransformation and a
     * listener.
     */
    public void loadResourceWithPlaceholderAndListenerTransform(Context context, int resourceId, int cornerRadius, ImageView imageView,@DrawableRes int placeholder,@DrawableRes int error,RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .placeholder(placeholder)
                .error(error)
                .transform(new BorderTransformation(context, 0, cornerRadius))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Resource-id version of the fullest border variant: dp stroke, raw cornerRadius, placeholder,
     * error and listener.
     */
    public void loadResourceWithPlaceholderTransformColorAndListener(Context context,
                                                              int resourceId,
                                                              int cornerRadius,
                                                              ImageView imageView,
                                                              @DrawableRes int placeholder,
                                                              @DrawableRes int error,
                                                              int strokeWidthDp,
                                                              RequestListener listener){
        // Same chain as the URL version; only the model passed to load differs.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .placeholder(placeholder)
                .error(error)
                .transform(new BorderTransformation(context,DensityUtils.dpToPx(context,strokeWidthDp), cornerRadius))
                .listener(listener)
                .into(imageView);
    }


    /**
     * The border color is a color resource id, resolved through resolveViewColor. A non-positive
     * id resolves to white. CircleBorderTransformation gets only that color here, so any stroke
     * width comes from its own one-argument constructor.
     */
    public void loadWithColor(String url, ImageView imageView, @ColorRes int borderColor) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new CircleBorderTransformation(resolveViewColor(imageView, borderColor)))
                .into(imageView);
    }

    /**
     * Adds a stroke width in dp, converted against the view's context, as the second
     * CircleBorderTransformation argument.
     */
    public void loadWithColorAndRadius(String url, ImageView imageView, @ColorRes int borderColor, int strokeWidthDp) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new CircleBorderTransformation(resolveViewColor(imageView, borderColor), DensityUtils.dpToPx(imageView.getContext(),strokeWidthDp)))
                .into(imageView);
    }


    /**
     * Circle border with placeholder and error drawables; the color is resolved the same way as in
     * loadWithColor.
     */
    public void loadWithPlaceholderAndColor(String url, ImageView imageView,
                                            @DrawableRes int placeholder,
                                            @DrawableRes int error,
                                            @ColorRes int borderColor) {
        // The color is resolved when this method runs, not when the image arrives, so a later
        // resource change does not affect a request already in flight.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CircleBorderTransformation( resolveViewColor(imageView, borderColor)))
                .into(imageView);
    }

    /**
     * Placeholder, error, resolved color and a dp stroke width passed to
     * CircleBorderTransformation.
     */
    public void loadWithPlaceholderColorAndRadius(String url, ImageView imageView,
                                                  @DrawableRes int placeholder,
                                                  @DrawableRes int error,
                                                  @ColorRes int borderColor,
                                                  int strokeWidthDp) {
        // Both the color and the stroke are computed from the view's context before the request
        // starts.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CircleBorderTransformation(resolveViewColor(imageView, borderColor), DensityUtils.dpToPx(imageView.getContext(),strokeWidthDp)))
                .into(imageView);
    }
    /**
     * Same as loadWithPlaceholderColorAndRadius, with a listener added.
     */
    public void loadWithPlaceholderColorRadiusAndListener(String url, ImageView imageView,
                                                  @DrawableRes int placeholder,
                                                  @DrawableRes int error,
                                                  @ColorRes int borderColor,
                                                  int strokeWidthDp,RequestListener listener) {
        // The listener is the last option chained before into, which starts the request.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CircleBorderTransformation(resolveViewColor(imageView, borderColor), DensityUtils.dpToPx(imageView.getContext(),strokeWidthDp)))
                .listener(listener)
                .into(imageView);
    }

    /**
     * One-argument CircleBorderTransformation with placeholder, error and listener.
     */
    public void loadWithPlaceholderColorAndListener(String url, ImageView imageView,
                                            @DrawableRes int placeholder,
                                            @DrawableRes int error,
                                            @ColorRes int borderColor,
                                            RequestListener listener) {
        // Apart from the listener, this chain is the same as loadWithPlaceholderAndColor.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CircleBorderTransformation( resolveViewColor(imageView, borderColor)))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Resolved color plus a dp stroke width, with a listener but no placeholder or error
     * drawables.
     */
    public void loadWithColorRadiusAndListener(String url, ImageView imageView, @ColorRes int borderColor, int strokeWidthDp, RequestListener listener) {
        // The view's context serves three purposes here: the request manager, the color lookup and
        // the dp conversion.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new CircleBorderTransformation(resolveViewColor(imageView, borderColor), DensityUtils.dpToPx(imageView.getContext(),strokeWidthDp)))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Resolved color only, with a listener and no placeholder or error drawables.
     */
    public void loadWithColorAndListener(String url, ImageView imageView, @ColorRes int borderColor, RequestListener listener) {
        // If borderColor cannot be found in the resources, the exception from getColor is thrown
        // here, before any request is built.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new CircleBorderTransformation(resolveViewColor(imageView, borderColor)))
                .listener(listener)
                .into(imageView);
    }


    /**
     * strokeWidth, converted from dp, is the only argument given to RoundedCornerTransformation.
     * transform receives CenterCrop first and the rounded-corner transformation second, and every
     * fade variant keeps that order.
     */
    public void loadWithFadeAndColor(String url, ImageView imageView, int strokeWidth){
        // Because the transforms are set explicitly, the ImageView's scale type adds nothing. The
        // dp value is converted against the view's context.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth)))
                .into(imageView);
    }

    /**
     * Resource-id model with placeholder and error. The CenterCrop-then-rounded pipeline applies
     * only to the decoded resource, not to the placeholder or error drawables.
     */
    public void loadResourceWithPlaceholderFadeAndColor(@DrawableRes int resourceId, ImageView imageView, @DrawableRes int placeholder,@DrawableRes int error,int strokeWidth){
        // The resourceId is loaded through the same request manager as URL models, so Glide's
        // caches key on the resource id.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth)))
                .into(imageView);
    }

    /**
     * URL version of loadResourceWithPlaceholderFadeAndColor, with the same single dp-converted
     * constructor argument.
     */
    public void loadWithPlaceholderFadeAndColor(String url, ImageView imageView, @DrawableRes int placeholder,@DrawableRes int error,int strokeWidth){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth)))
                .into(imageView);
    }

    /**
     * Uses the two-argument RoundedCornerTransformation: converted strokeWidth first, then
     * converted radius. For example, strokeWidth 4 and radius 8 give dpToPx(4) and dpToPx(8).
     */
    public void loadWithPlaceholderFadeAndRadius(String url, ImageView imageView, @DrawableRes int placeholder,@DrawableRes int error,int strokeWidth,int radius){
        // Both dp values go through the same converter with the view's context, so they scale by
        // the same factor.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth), DensityUtils.dpToPx(imageView.getContext(),radius)))
                .into(imageView);
    }

    /**
     * loadWithFadeAndColor with a listener; there is no placeholder or error drawable.
     */
    public void loadWithFadeAndListener(String url, ImageView imageView, int strokeWidth, RequestListener listener){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth)))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Placeholder, error, the single-argument rounded transformation and a listener.
     */
    public void loadWithPlaceholderFadeAndListener(String url, ImageView imageView, @DrawableRes int placeholder,@DrawableRes int error,int strokeWidth,RequestListener listener){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth)))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Two-argument rounded transformation as in loadWithPlaceholderFadeAndRadius, plus a listener.
     */
    public void loadWithPlaceholderFadeRadiusAndListener(String url, ImageView imageView, @DrawableRes int placeholder,@DrawableRes int error,int strokeWidth,int radius,RequestListener listener){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth), DensityUtils.dpToPx(imageView.getContext(),radius)))
                .listener(listener)
                .into(imageView);
    }

    /**
     * The EdgeMask is passed unchanged as the second argument, after the converted strokeWidth.
     */
    public void loadWithPlaceholderFadeAndTransform(String url, ImageView imageView, @DrawableRes int placeholder,@DrawableRes int error,int strokeWidth,EdgeMask edgeMask){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth),edgeMask))
                .into(imageView);
    }

    /**
     * Three-argument form: converted strokeWidth, converted radius, then edgeMask.
     */
    public void loadWithPlaceholderFadeRadiusAndTransform(String url, ImageView imageView, @DrawableRes int placeholder,@DrawableRes int error,int strokeWidth,int radius,EdgeMask edgeMask){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth), DensityUtils.dpToPx(imageView.getContext(),radius),edgeMask))
                .into(imageView);
    }

    /**
     * Same transformation as loadWithPlaceholderFadeAndTransform, with a listener added.
     */
    public void loadWithPlaceholderFadeTransformAndListener(String url, ImageView imageView, @DrawableRes int placeholder,@DrawableRes int error,int strokeWidth,EdgeMask edgeMask,RequestListener listener){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth),edgeMask))
                .listener(listener)
                .into(imageView);
    }

    /**
     * The fullest cached rounded-corner variant: both dp values, edgeMask and a listener.
     */
    public void loadWithPlaceholderFadeRadiusTransformAndListener(String url, ImageView imageView, @DrawableRes int placeholder,@DrawableRes int error,int strokeWidth,int radius,EdgeMask edgeMask,RequestListener listener){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth), DensityUtils.dpToPx(imageView.getContext(),radius),edgeMask))
                .listener(listener)
                .into(imageView);
    }

    /**
     * A new random UUID signature each call makes the cache key unique, so no earlier memory or
     * disk entry matches and the image is fetched again. Results may still be written to the
     * caches under a key that no later call reuses.
     */
    public void loadUncached(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error) {
        // The signature is the only thing that makes this load uncached; no DiskCacheStrategy or
        // skipMemoryCache is set.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }
    /**
     * 加载网络图片，不缓存
     */
    public void loadUncachedWithColorAndRadius(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error,int strokeWidth,  int radius) {
        // Because the key is new every time, CenterCrop and the rounded-corner transformation run
        // again on every call instead of reusing a transformed result.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation(DensityUtils.dpToPx(imageView.getContext(),strokeWidth),DensityUtils.dpToPx(imageView.getContext(),radius)))
                .into(imageView);
    }

    /**
     * Single-argument rounded transformation with radius converted from dp, under a random
     * signature.
     */
    public void loadUncachedWithFadeAndColor(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        // Only the dp-converted radius is passed, matching the one-argument constructor used by
        // loadWithFadeAndColor.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation( DensityUtils.dpToPx(imageView.getContext(),radius)))
                .into(imageView);
    }

    /**
     * loadUncachedWithFadeAndColor plus a listener. The listener sees a fresh result on each call
     * because no cached result can match the key.
     */
    public void loadUncachedWithFadeAndListener(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, int radius, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation( DensityUtils.dpToPx(imageView.getContext(),radius)))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Arguments go to RoundedCornerTransformation in the order they are declared here: converted
     * radius first, then converted strokeWidth.
     */
    public void loadUncachedWithFadeRadiusAndListener(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, int radius,int strokeWidth, RequestListener listener) {
        // Both values are converted from dp with the view's context before the constructor runs.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation( DensityUtils.dpToPx(imageView.getContext(),radius),DensityUtils.dpToPx(imageView.getContext(),strokeWidth)))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Converted radius, converted strokeWidth and edgeMask are passed in that order, under a
     * random signature.
     */
    public void loadUncachedWithFadeRadiusAndTransform(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, int radius,int strokeWidth, EdgeMask edgeMask) {
        // The unique signature also keeps this result from being served to a later call for the
        // same URL and options.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(), new RoundedCornerTransformation( DensityUtils.dpToPx(imageView.getContext(),radius),DensityUtils.dpToPx(imageView.getContext(),strokeWidth),edgeMask))
                .into(imageView);
    }

    /**
     * Single converted value plus edgeMask, under a random signature.
     */
    public void loadUncachedWithFadeAndTransform(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error,int strokeWidth, EdgeMask edgeMask) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(), new RoundedCornerTransformation( DensityUtils.dpToPx(imageView.getContext(),strokeWidth),edgeMask))
                .into(imageView);
    }

    /**
     * Same as loadUncachedWithFadeAndTransform, with a listener.
     */
    public void loadUncachedWithFadeTransformAndListener(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error,int strokeWidth, EdgeMask edgeMask, RequestListener listener) {
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(), new RoundedCornerTransformation( DensityUtils.dpToPx(imageView.getContext(),strokeWidth),edgeMask))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Here strokeWidth is declared before radius and is passed first. This is the reverse of
     * loadUncachedWithFadeRadiusAndListener, so match each call site to its own method's parameter
     * order.
     */
    public void loadUncachedWithFadeRadiusTransformAndListener(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error,int strokeWidth, int radius, EdgeMask edgeMask, RequestListener listener) {
        // Three-argument rounded transformation with a listener, under a random signature.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(),new RoundedCornerTransformation( DensityUtils.dpToPx(imageView.getContext(),strokeWidth),DensityUtils.dpToPx(imageView.getContext(),radius),edgeMask))
                .listener(listener)
                .into(imageView);
    }
    /**
     * 加载网络图片，不缓存
     */
    public void loadUncachedWithListener(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, RequestListener listener) {
        // Random signature with placeholder, error and a listener, and no transform, so the
        // ImageView's scale type picks Glide's default transformation.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(placeholder)
                .error(error)
                .listener(listener)
                .into(imageView);
    }

    /**
     * 根据资源 ID 加载图片，并确保不使用缓存。
     *
     * 该方法用于加载指定的图片资源到ImageView中，同时设置加载失败和占位时的图片，
     * 并通过生成唯一签名避免使用缓存。
     *
     * @param resourceId 图片资源的ID，指向应用内的资源。
     * @param imageView 用于显示图片的ImageView，方法将设置其图片资源。
     * @param placeholder 图片加载过程中显示的占位图资源ID。
     * @param error 图片加载失败时显示的图片资源ID。
     */
    public void loadResourceUncached(int resourceId, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error) {
        // 使用 GlideUtil 获取当前上下文的 RequestManager，并加载图片资源
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId) // 加载指定的图片资源
                .signature(new ObjectKey(UUID.randomUUID().toString())) // 生成唯一签名，避免使用缓存
                .placeholder(placeholder) // 设置加载过程中显示的占位图资源
                .error(error) // 设置加载失败时显示的图片资源
                .into(imageView); // 将加载的图片设置到ImageView中
    }

    /**
     * 根据资源 ID 加载图片且不使用缓存，并设置占位图、错误图以及加载监听器。
     *
     * 加载的图片将直接更新到 ImageView 中。
     *
     * @param resourceId 图片资源的ID。
     * @param imageView 用于显示图片的 ImageView。
     * @param placeholder 设置图片加载过程中显示的占位图资源ID。
     * @param error 设置图片加载失败时显示的错误图资源ID。
     * @param listener 图片加载结果的监听器。
     */
    public void loadResourceUncachedWithListener(int resourceId, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, RequestListener listener) {
        // 使用 GlideUtil 获取当前上下文的 RequestManager，并加载指定的图片资源
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(resourceId) // 指定要加载的图片资源ID
                .signature(new ObjectKey(UUID.randomUUID().toString())) // 生成唯一签名，确保图片不使用缓存
                .placeholder(placeholder) // 设置图片加载过程中显示的占位图资源
                .error(error) // 设置图片加载失败时显示的错误图资源
                .listener(listener) // 设置图片加载监听器
                .into(imageView); // 将加载的图片显示到指定的 ImageView 中
    }

    /**
     * 加载网络图片，不缓存
     */
    public void loadResizedUncached(String url, ImageView imageView, int width, int height, @DrawableRes int placeholder, @DrawableRes int error) {
        // The signature comes after the placeholder in this chain. Builder options are
        // order-independent here, so the request matches loadResized with a unique cache key
        // added.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .error(error)
                .override(DensityUtils.dpToPx(imageView.getContext(), width), DensityUtils.dpToPx(imageView.getContext(), height))
                .into(imageView);
    }
    /**
     * 加载网络图片，不缓存
     */
    public void loadResizedUncachedWithListener(String url, ImageView imageView, int width, int height, @DrawableRes int placeholder, @DrawableRes int error, RequestListener listener) {
        // loadResizedUncached plus a listener. The width and height are still dp values converted
        // before override.
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .error(error)
                .override(DensityUtils.dpToPx(imageView.getContext(), width), DensityUtils.dpToPx(imageView.getContext(), height))
                .listener(listener)
                .into(imageView);
    }

    /**
     * 以 Bitmap 形式加载图片，并通过回调返回加载结果
     */
    @SuppressLint("CheckResult")
    public void saveImage(Context context, String imageUrl, final OnSaveImageListener listener) {
        // asBitmap with submit() loads the image at its original size into a future that is not
        // kept, which is why CheckResult is suppressed. Nothing is written to storage here: the
        // bitmap only reaches listener.onSuccess, so any saving happens in the caller. The
        // listener must be non-null, because both callbacks dereference it.
        GlideUtil.getRequestManagerFromContext(context)
                .asBitmap()
                .load(imageUrl)
                .listener(new RequestListener<Bitmap>() {
                    // The failure callback reports only through onFail; the GlideException is not
                    // passed on to the caller.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // onFail takes no arguments, so the caller cannot tell a network error
                        // from a decode error.
                        listener.onFail();
                        // Returning false lets Glide go on to notify the future target of the
                        // failure.
                        return false;
                    }
                    // The success callback hands the decoded bitmap straight to the caller's
                    // listener.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap passed to onSuccess is the resource Glide loaded for this
                        // request.
                        listener.onSuccess(resource);
                        // Returning false lets the future target receive the bitmap as well.
                        return false;
                    }
                }).submit();
    }

    /**
     * 清除图片磁盘缓存
     */
    public void clearDiskCache(Context context) {
        // Removes every entry in Glide's disk cache, including entries written under random
        // signatures. Glide requires this call on a background thread and throws if it is made on
        // the main thread.
        com.bumptech.glide.Glide.get(context).clearDiskCache();
    }
    /**
     * 清除图片内存缓存
     */
    public void clearMemory(Context context) {
        // Clears Glide's memory cache and bitmap pool. Glide requires this on the main thread.
        com.bumptech.glide.Glide.get(context).clearMemory();
    }

    /**
     * A null view gives a null context, so the result is white. Otherwise the call defers to
     * resolveColorSafe with the view's context.
     */
    public final int resolveViewColor(ImageView view, int colorRes) {
        // Only the context is taken from the view; colorRes is passed through unchanged.
        return resolveColorSafe(view != null ? view.getContext() : null, colorRes);
    }


    /**
     * Uses Glide.with directly rather than GlideUtil. It cancels any load bound to imageView and
     * lets Glide release the resource that view was showing. Glide.with rejects an activity that
     * has already been destroyed.
     */
    public void clearRequest(Context context, ImageView imageView) {
        // Clearing through this request manager works on the request stored on the view, even if
        // another manager started it.
        com.bumptech.glide.Glide.with(context).clear(imageView);
    }

    /**
     * The bitmap is delivered to an anonymous SimpleTarget whose onResourceReady body is empty, so
     * the result is not placed in imageView. The view supplies only the context. SimpleTarget's
     * default load-started and load-failed handlers do nothing, so the placeholder and error
     * drawables are not shown anywhere either.
     */
    public void loadAsBitmap(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .asBitmap()
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(new SimpleTarget<Bitmap>(){

                    // With an empty body, the delivered bitmap goes nowhere after this callback.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    }

                });
    }

    /**
     * Same as loadAsBitmap with a listener. The listener still receives success or failure, which
     * makes it the only way a caller can use the loaded bitmap.
     */
    public void loadAsBitmapWithListener(String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error,  RequestListener listener){
        GlideUtil.getRequestManagerFromContext(imageView.getContext())
                .asBitmap()
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .listener(listener)
                .into(new SimpleTarget<Bitmap>(){

                    // As in loadAsBitmap, this empty callback does not touch imageView.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    }

                });
    }

    /**
     * Turns a color resource id into a color value, falling back to white when no lookup is
     * possible.
     */
    public final int resolveColorSafe(Context context, int colorRes) {
        // A null context or a non-positive id skips the lookup. For example,
        // resolveColorSafe(context, 0) returns Color.WHITE.
        if (context == null || colorRes <= 0) {
            // White is the fallback for both of the cases above, so callers get an opaque color
            // instead of an exception.
            return Color.WHITE;
        }
        // Uses the single-argument Resources.getColor, which ignores the theme and throws
        // Resources.NotFoundException for a positive id that does not exist.
        return context.getResources().getColor(colorRes);
    }
}
