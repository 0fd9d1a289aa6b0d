/*
 * Shows a full-screen, swipeable and zoomable gallery of images given as URLs or file paths.
 * startWithOptions wraps each string in an ImageScanBean and passes the list, start index, mode
 * and download flag as Intent extras. parseIntent reads them back, sets up either the dot
 * indicator or the title, description and counter group, and attaches ImagePagerAdapter. Each page
 * either downloads an http address through Glide to a file or uses the string as a local path.
 * loadImageFile then decodes it, shrinking long images on older Android, and setRotatedImage
 * applies the EXIF rotation before handing the bitmap to the zoom view.
 */
package com.melnoren.app.common.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.exifinterface.media.ExifInterface;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageViewForEnlarge;
import com.gyf.immersionbar.ImmersionBar;
import com.melnoren.app.R;
import com.melnoren.app.base.BaseUIActivity;
import com.melnoren.app.common.tools.utils.Logger;
import com.melnoren.app.common.tools.widget.HackyViewPager;
import com.melnoren.app.common.tools.widget.viewpager.ViewPageSelect;
import com.melnoren.app.common_bean.ImageScanBean;

import app.common.CommonUtils;
import com.bumptech.glide.Glide;
import app.download.ThrottledClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

@Route(path = "/app/ImagesEnlargeScanActivity")
public class ImagesEnlargeScanActivity extends BaseUIActivity {

    /**
     * These are the modes read from the "type" extra: TYPE_INDICATOR shows the dot row, and
     * parseIntent and showPage treat any other value as text mode.
     */
    public static final int TYPE_INDICATOR = 0;
    public static final int TYPE_TEXT = 1;

    @BindView(R.id.view_pager)
    public HackyViewPager viewPager;

    @BindView(R.id.page_selector)
    public ViewPageSelect viewPageSelect;

    @BindView(R.id.imageBtn_download)
    public ImageButton imageBtnDownload;

    @BindView(R.id.image_desc_group)
    public Group imageDescGroup;
    @BindView(R.id.sub_title)
    public TextView subTitle;
    @BindView(R.id.image_desc)
    public TextView imageDesc;
    @BindView(R.id.image_position)
    public TextView imagePosition;
    @BindView(R.id.image_back)
    public ImageView imageBack;

    /**
     * Filled by parseIntent from the "listData" extra; showPage indexes it by page.
     */
    public List<ImageScanBean> images;
    public boolean needDownload = true;
    /**
     * Holds the "type" extra; showPage branches on it, so it must be set before any page event.
     */
    public int mode = 0;


    /**
     * Opens at the first image in indicator mode, with downloading off.
     */
    public static void startWithUrls(Context context, ArrayList<String> images) {
        startAt(context, images, 0);
    }

    public static void startAt(Context context, ArrayList<String> images, int index) {
        startWithOptions(context, images, index, false, TYPE_INDICATOR);
    }

    public static void startWithOptions(Context context, ArrayList<String> urls, int index, boolean needDownload, int type) {
        // Nothing is started for a null or empty list.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        //参数合法化
        ArrayList<ImageScanBean> imageScanBeans = new ArrayList<>();
        for (String url : urls) {
            // Only the URL is known here, so title and description stay null, and text mode then
            // shows them as empty.
            imageScanBeans.add(new ImageScanBean(url, null, null));
        }
        // Negative indices fall back to 0. parseIntent clamps again against the list size, so with
        // 3 images an index of 3 also opens at 0.
        index = index < 0 || index > imageScanBeans.size() ? 0 : index;
        Intent intent = new Intent(context, ImagesEnlargeScanActivity.class);
        intent.putParcelableArrayListExtra("listData", imageScanBeans);
        intent.putExtra("currIndex", index);
        intent.putExtra("type", type);
        intent.putExtra("needDownload", needDownload);
        context.startActivity(intent);
        // The fade override needs an Activity; other contexts open with the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.imageview_fade_in, R.anim.imageview_fade_out);
        }
    }

    /**
     * Returns a new bitmap rotated clockwise by the given degrees, with filtering on; for 90 or
     * 270 a 400x300 source becomes 300x400.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap original) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this).
                statusBarDarkFont(false, 0.2f).
                navigationBarDarkIcon(false, 0.2f).
                init();
    }

    @Override
    public void initData() {
        // The transparent background and hidden header let the images fill the screen.
        setContentBackgroundColor(getResources().getColor(com.melnoren.app.common.R.color.transparent));
        setHeadVisible(false);
        // parseIntent reads the bound view fields, so it relies on binding having already run, and
        // it may finish the activity when the extras are missing.
        parseIntent();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without the fade used by the back key and image taps.
                finish();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_images_enlarge_scan;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键退出该页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public final void finishWithAnimation() {
        finish();
        // Called after finish so the transition applies to this exit.
        overridePendingTransition(R.anim.imageview_fade_in, R.anim.imageview_fade_out);
    }

    public final void parseIntent() {
        Intent intent = getIntent();
        if (getIntent() == null) {
            finish();
            return;
        }
        // The default 0 is TYPE_INDICATOR.
        mode =  intent.getIntExtra("type", 0);
        final int index = intent.getIntExtra("currIndex", 0);
        needDownload = intent.getBooleanExtra("needDownload", false);
        images = intent.getParcelableArrayListExtra("listData");
        if (images == null || images.isEmpty()) {
            finish();
            return;
        } else {
            // Out-of-range indices fall back to the first image.
            final int startIndex = index < images.size() && index >= 0 ? index : 0;
            if(mode == TYPE_INDICATOR){
                // A single image gets no dots.
                if (images.size() > 1) {
                    viewPageSelect.setVisibility(View.VISIBLE);
                }else {
                    viewPageSelect.setVisibility(View.GONE);
                }
                // The drawables must be set before setSize, because setSize builds the dots with
                // the ids current at that moment.
                viewPageSelect.setIndicatorResources(R.drawable.main_view_grey,R.drawable.main_view_white);
                viewPageSelect.setSize(images.size());
            }
            else {
                imageDescGroup.setVisibility(View.VISIBLE);
                // The start page is filled directly because onPageSelected fires only when the
                // page changes, so a start index of 0 would otherwise leave the fields empty.
                showPage(startIndex);
            }
            List<String> urls = new ArrayList<>();
            for (ImageScanBean image : images) {
                urls.add(image.getUrl());
            }
            ImagePagerAdapter mAdapter = new ImagePagerAdapter(this, urls);
            viewPager.setAdapter(mAdapter);
            // The listener is added before setCurrentItem so that moving to a non-zero start index
            // fires onPageSelected and moves the dot; for index 0 no event fires, and the dot 0
            // built by setSize is already correct.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showPage(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            //默认选择大图
            viewPager.setCurrentItem(startIndex);
            // The download button stays hidden in every case.
            imageBtnDownload.setVisibility(View.GONE);
        }

    }

    /**
     * Indicator mode moves the highlighted dot, while text mode fills the title, the description
     * and a one-based counter, so page 0 of 5 reads "1/5".
     */
    public final void showPage(int pos){
        if(mode == TYPE_INDICATOR){
            viewPageSelect.setPosition(pos);
        }
        else{
            subTitle.setText(images.get(pos).getTitle());
            imageDesc.setText(images.get(pos).getDesc());
            imagePosition.setText(String.format("%d/%d",pos+1, images.size()));
        }
    }

    /**
     * When the file's EXIF rotation is non-zero, the bitmap is replaced by a rotated copy before
     * display; a null state lets the view choose its default scale and position.
     */
    public final void setRotatedImage(SubsamplingScaleImageViewForEnlarge image, Bitmap bitmap, String file, ImageViewState imageViewState) {
        int rotation = readExifRotation(file);
        if (rotation != 0) {
            Bitmap tempBitmap = bitmap;
            bitmap = rotateBitmap(rotation, tempBitmap);
        }
        image.setImage(ImageSource.cachedBitmap(bitmap), imageViewState);
    }

    /**
     * Maps EXIF orientation to clockwise degrees; mirrored orientations, a missing tag and an
     * unreadable file all give 0, meaning no rotation.
     */
    public static int readExifRotation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void updatePageInfo(ImagesEnlargeScanActivity activity, int pos) {
        activity.showPage(pos);
    }

    /**
     * Called from each page's tap listener.
     */
    public static void finishFromPageTap(ImagesEnlargeScanActivity activity) {
        activity.finishWithAnimation();
    }

    /**
     * Called from both the Glide download callback and the local-path branch.
     */
    public static void showImageFile(ImagesEnlargeScanActivity activity, File file, SubsamplingScaleImageViewForEnlarge image) {
        activity.loadImageFile(file, image);
    }

    public final void loadImageFile(File file, SubsamplingScaleImageViewForEnlarge image) {
        // This first decode reads only the dimensions, which choose between the long-image and
        // normal paths.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This preferred config stays set for the real decodes below, which then use two bytes per
        // pixel instead of four.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(file.getPath(), options);
        // 长图情况计算inSampleSize
        boolean ratioCheck = CommonUtils.isGreaterThanTriple(options.outHeight, options.outWidth);
        if (ratioCheck) {
            // Long images get a different minimum scale type and open at scale 1 from point 0,0.
            image.setMinimumScaleType(3);
            if (Build.VERSION.SDK_INT <= 23) {
                // 6.0及以下设备缩小采样
                options.inJustDecodeBounds = false;
                // Sampling by 2 halves both sides, and the 0.9 matrix shrinks them again, so a
                // 1000x4000 image decodes to 500x2000 and ends at 450x1800.
                options.inSampleSize = 2;

                Bitmap sampledBitmap = BitmapFactory.decodeFile(file.getPath(), options);
                Matrix matrix = new Matrix();
                matrix.setScale(0.9f, 0.9f);
                // A failed decode returns null, and the page is then left without an image.
                if (sampledBitmap != null) {
                    Bitmap bitmap = Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap.getWidth(),
                            sampledBitmap.getHeight(), matrix, true);
                    setRotatedImage(image, bitmap, file.getPath(), new ImageViewState(1, new PointF(0, 0), 0));
                }
            } else {
                //6.0以上!直接加载正常长图
                options.inJustDecodeBounds = false;
                Bitmap sampledBitmap = BitmapFactory.decodeFile(file.getPath(), options);
                if (sampledBitmap != null) {
                    setRotatedImage(image, sampledBitmap, file.getPath(), new ImageViewState(1, new PointF(0, 0), 0));
                }
            }

        } else {
            // Normal images decode at full size.
            options.inJustDecodeBounds = false;
            Bitmap sampledBitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (sampledBitmap != null) {
                setRotatedImage(image, sampledBitmap, file.getPath(), null);
            }
        }

    }


    /**
     * Builds one page per URL. The page view itself is the key object, which isViewFromObject
     * compares by identity and destroyItem removes from the container.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public List<String> urls;
        public Context context;

        public ImagePagerAdapter(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return urls.size();
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = createPageView(context, container, urls.get(position));
            // Each page fills the pager in both directions.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        public final View createPageView(Context context, ViewGroup container, String url) {
            Logger.verbose(url);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_scan_images, container, false);
            final SubsamplingScaleImageViewForEnlarge imageView = view.findViewById(R.id.imageview);
            // Tapping an image closes the screen with the fade, through ThrottledClickListener.
            imageView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    finishFromPageTap(ImagesEnlargeScanActivity.this);
                }
            });
            // Zoom runs from scale 1 to 6, and a double tap jumps to 4; loadImageFile may change
            // the minimum scale type for long images.
            imageView.setMinimumScaleType(1);
            imageView.setMaxScale(6f);
            imageView.setMinScale(1.0F);
            imageView.setQuickScaleEnabled(true);
            imageView.setZoomEnabled(true);
            imageView.setPanEnabled(true);
            imageView.setDoubleTapZoomScale(4f);
            final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
            // Glide hands over the downloaded file rather than a decoded bitmap, so the same path
            // can also be read for EXIF rotation.
            SimpleTarget<File> fileTarget = new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                    showImageFile(ImagesEnlargeScanActivity.this, file, imageView);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // On download failure a bundled placeholder image is shown.
                    imageView.setImage(ImageSource.resource(R.mipmap.icon_default_send_used_car));
                    progressBar.setVisibility(View.GONE);
                }
            };
            // Any string starting with "http", including https, is downloaded, and anything else
            // is read as a local file path. A null URL just hides the progress bar and leaves an
            // empty page.
            if (url != null && url.startsWith("http")) {
                Glide.with(context).downloadOnly().load(url).into(fileTarget);
            } else {
                if (url != null) {
                    showImageFile(ImagesEnlargeScanActivity.this, new File(url), imageView);
                }
                progressBar.setVisibility(View.GONE);
            }
            return view;
        }

    }
}
