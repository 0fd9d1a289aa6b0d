package app.image2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Where the image loaders get Glide's request manager.
 */
public class GlideUtil {

    /** The request manager that follows the lifecycle of context (an activity, or the application). */
    public static RequestManager getRequestManagerFromContext(Context context) {
        return Glide.with(context);
    }
}
