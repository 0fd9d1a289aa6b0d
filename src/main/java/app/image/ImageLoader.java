/*
 * Starts Glide loads into an ImageView from a URL, file, resource id or bitmap, varying the
 * placeholder and error images and the corner shape. Nearly every helper gets its request manager
 * from GlideUtil.getRequestManagerFromContext. The non-empty branch of loadBlurredUrl and
 * clearMemory use Glide directly. Corners come from two transformations: RoundedCornerCrop rounds
 * all four by a dp radius, and RoundedCornerTransform can keep chosen corners square. Several
 * helpers delegate to others, so changing loadUrlWithRadius, loadUrlWithCorners,
 * loadResourceWithFade or loadUrlWithErrorRounded also changes their callers.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image2.GlideUtil;
import app.transform.BlurTransform;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melnoren.app.common.R;

import java.io.File;

public class ImageLoader {


    public static void loadUrl(Context context, String url, ImageView img){
        // With radius 0, loadUrlWithRadius goes on to loadUrlIfNotEmpty, so the default logo
        // passed here is not applied.
        loadUrlWithRadius(context,url, R.mipmap.ic_company_logo_default,img,0);
    }

    public static void loadLogoUrl(Context context, String url, ImageView img, int radius){
        loadUrlWithRadius(context,url, R.mipmap.ic_company_logo_default,img,radius);
    }

    /**
     * urlRes is the corner radius in dp handed to RoundedCornerCrop. A value of 0 skips both the
     * rounding and the defaultImg placeholder.
     */
    public static void loadUrlWithRadius(Context context, String url, int defaultImg, ImageView img, int urlRes){
        if(urlRes == 0){
            loadUrlIfNotEmpty(context,url,img);
        }else{
            RequestOptions options = new RequestOptions().centerCrop().transform(new RoundedCornerCrop(context,urlRes));
            // Resumes any requests paused on this request manager before the new load is started.
            GlideUtil.getRequestManagerFromContext(context).resumeRequests();
            GlideUtil.getRequestManagerFromContext(context).load(url)
                    .placeholder(defaultImg)
                    .apply(options)
                    .into(img);
        }

    }


    public static void loadUrlWithCorners(Context context,String url,ImageView imageView,int radius,boolean cornerTopLeft,boolean cornerTopRight,boolean cornerBottomLeft,boolean cornerBottomRight){
        RoundedCornerTransform transform = new RoundedCornerTransform(context, radius);
        // In RoundedCornerTransform a true flag paints a square back over that corner, so true
        // means the corner stays sharp.
        transform.setCorners(cornerTopLeft,cornerTopRight,cornerBottomLeft,cornerBottomRight);
        RequestOptions options = new RequestOptions().centerCrop().transform(transform);
        GlideUtil.getRequestManagerFromContext(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlWithDefaultCorners(Context context,String url,ImageView imageView,int radius){
        // The flags false, true, false, true round only the left corners and leave both right
        // corners square.
        loadUrlWithCorners(context,url,imageView,radius,false,true,false,true);
    }

    public static void loadUrlScaledWidth(Context context,String url, int defaultImg, ImageView img, int urlRes,int targetWidth){
        RequestOptions options = new RequestOptions().centerCrop().transform(new RoundedCornerCrop(context,urlRes));
        RequestBuilder<Bitmap> builder = GlideUtil.getRequestManagerFromContext(context).asBitmap().load(url).apply(options);
        // A custom target is used so the view can be resized once the loaded bitmap's real
        // dimensions are known.
        builder.into(new BitmapImageViewTarget(img){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        int realWidth = resource.getWidth();
                        int realHeight = resource.getHeight();

                        // The view's existing layout params are changed in place, so img must
                        // already have them. Height keeps the loaded bitmap's aspect ratio: an
                        // 800x600 bitmap with targetWidth 400 gives a height of 300.
                        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                        layoutParams.width = targetWidth;
                        layoutParams.height = (int) ((float) realHeight / realWidth * targetWidth);
                        img.setLayoutParams(layoutParams);
                    }
                });
    }

    public static void loadUrlIfNotEmpty(Context context, String url, ImageView img){
        // ObjectUtils.isEmpty treats null and "" alike, so both take this branch, which loads an
        // empty string instead of the url.
        if (ObjectUtils.isEmpty(url)) {
            GlideUtil.getRequestManagerFromContext(context).load("")
                    .into(img);
        } else {
            GlideUtil.getRequestManagerFromContext(context).load(url)
                    .into(img);
        }
    }

    public static void loadUrlPlain(Context context, String url, ImageView img){
        GlideUtil.getRequestManagerFromContext(context).load(url)
                .into(img);
    }

    public static void loadUrlWithPlaceholder(Context context, String url,int placeholder, ImageView img){
            if (ObjectUtils.isEmpty(url)) {
                GlideUtil.getRequestManagerFromContext(context).load("").placeholder(placeholder)
                        .into(img);
            } else {
                GlideUtil.getRequestManagerFromContext(context).load(url).placeholder(placeholder)
                        .into(img);
            }
    }

    public static void loadFileWithFallback(Context context,File picFile, int defaultImg, ImageView img){
        // This load is replaced at once, because a later into() on the same view cancels the
        // earlier request. The branch below decides what is finally shown.
        GlideUtil.getRequestManagerFromContext(context)
                .load(picFile)
                .into(img);
        if (picFile == null) {
            GlideUtil.getRequestManagerFromContext(context)
                    .load(defaultImg)
                    .into(img);
        } else if (picFile.exists()) {
            GlideUtil.getRequestManagerFromContext(context)
                    .load(picFile)
                    .into(img);
        } else {
            GlideUtil.getRequestManagerFromContext(context)
                    .load(defaultImg)
                    .into(img);
        }
    }

    /**
     * 自动增加缓存策略
    */
    public static void loadFileOrPlaceholder(Context context, File picFile, int defaultImg, ImageView img){
        // A null or missing file shows defaultImg directly instead of starting a file load.
        if (picFile == null || !picFile.exists()) {
            GlideUtil.getRequestManagerFromContext(context)
                    .load(defaultImg)
                    .into(img);
        } else {
            // An existing file is loaded with defaultImg as placeholder. It skips the memory
            // cache, so each call reads through the disk cache or the file, and dontAnimate shows
            // the result without a fade.
            GlideUtil.getRequestManagerFromContext(context)
                    .load(picFile)
                    .placeholder(defaultImg)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into(img);
        }
    }

    public static void loadResourceRounded(Context context, int res, ImageView img){
        // Corners are fixed at 4 dp.
        RequestOptions options = new RequestOptions().centerCrop().transform(new RoundedCornerCrop(context,4));
        GlideUtil.getRequestManagerFromContext(context)
                .load(res)
                .apply(options)
                .into(img);
    }

    public static void loadResource(Context context, int res, ImageView img){
        // The values 250 and 2 are passed on as BlurTransform's duration and radius arguments.
        loadResourceWithFade(context,res,img,250,2);
    }

    /**
     * 本地图片加载
     * */
    public static void loadResourceWithFade(Context context, int res, ImageView img,int duration,int radius){

        // transforms runs BlurTransform first and then applies 6 dp rounded corners to its output.
        RequestOptions options = new RequestOptions().centerCrop()
                .transforms(
                        new BlurTransform(context,duration,radius),
                        new RoundedCornerCrop(context,6)
                );
        GlideUtil.getRequestManagerFromContext(context)
                .load(res)
                .apply(options)
                .into(img);
    }

    public static void loadUrlOrPlaceholder(Context context, String url,int defaultImg, ImageView img){
        if (ObjectUtils.isEmpty(url)) {
            GlideUtil.getRequestManagerFromContext(context)
                    .load("")
                    .placeholder(defaultImg)
                    .dontAnimate()
                    .into(img);
        } else {
            GlideUtil.getRequestManagerFromContext(context)
                    .load(url)
                    .placeholder(defaultImg)
                    .dontAnimate()
                    .into(img);
        }
    }

    public static void loadUrlWithErrorRounded(Context context,String url,int defaultImg,int errRes, ImageView img){
        RequestOptions options = new RequestOptions().centerCrop().transform(new RoundedCornerCrop(context,4));
        GlideUtil.getRequestManagerFromContext(context)
                .load(url)
                .placeholder(defaultImg)
                .error(errRes)
                .apply(options)
                .into(img);
    }

    /**
     * The caller's options are applied after the placeholder, so a placeholder set inside options
     * replaces defaultImg.
     */
    public static void loadUrlWithOptions(Context context,RequestOptions options, String url,int defaultImg, ImageView img){
        GlideUtil.getRequestManagerFromContext(context)
                .load(url)
                .placeholder(defaultImg)
                .apply(options)
                .into(img);
    }

    /**
     * 圆角 ， 默认（错误）图
     * */
    public static void loadUrlDefault(Context context,String url,int res, ImageView img){
        // The same resource serves as both the placeholder and the error image.
        loadUrlWithErrorRounded(context,url,res,res,img);
    }


    public static void loadBitmap(Context context,Bitmap bitmap,ImageView imageView){
        GlideUtil.getRequestManagerFromContext(context).load(bitmap).into(imageView);
    }

    public static void loadRoundedUrlWithPlaceholder(Context context,String url,ImageView imageView,int placeholder,int radius){
        // There is no centerCrop call here, but RoundedCornerCrop center-crops to the target size
        // itself.
        RequestOptions options = new RequestOptions().transform(new RoundedCornerCrop(context,radius));
        GlideUtil.getRequestManagerFromContext(context)
                .load(url)
                .placeholder(placeholder)
                .apply(options)
                .into(imageView);
    }

    public static void loadRoundedUrl(Context context,String url,ImageView imageView,int radius){
        // Returns without touching the view, so the view keeps whatever it showed before.
        if (ObjectUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new RoundedCornerCrop(context,radius));
        GlideUtil.getRequestManagerFromContext(context)
                .load(url)
                .placeholder(R.mipmap.icon_default_send_used_car)
                .apply(options)
                .into(imageView);
    }

    public static void loadBlurredUrl(Context context,String url,ImageView imageView){
        // RoundedCorners takes its radius in pixels, so 10 here is not scaled by density, unlike
        // the dp radii used elsewhere.
        if (ObjectUtils.isEmpty(url)) {
            GlideUtil.getRequestManagerFromContext(context)
                    .load("")
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(imageView);
        }
    }

    public static void clearMemory(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
    }
}
