package app.image2;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that ImageRequestManager keeps.
 */
public class ImageOptions extends RequestOptions {
}
