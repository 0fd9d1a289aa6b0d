package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-screen viewer's zoomable image: the library's view, decoding its tiles on a small pool of its own
 * (CommonExecutor) so that paging through many large images does not queue behind other background work.
 */
public class SubsamplingScaleImageViewForEnlarge extends SubsamplingScaleImageView {

    public SubsamplingScaleImageViewForEnlarge(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageViewForEnlarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExecutor(CommonExecutor.getExecutor(2, 4, 16));
    }
}
