/*
 * Shows a toast at the given gravity with zero x and y offsets, and can put an icon before its
 * text.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast with an optional icon (resId -1 for none) at the given gravity.
 */
public class CustomToast {

    public static void show(Context context, int resId, String message, int duration, int gravity) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(gravity, 0, 0);
        // The icon is added only when resId is not -1 and the toast's view is a LinearLayout;
        // index 0 places it first.
        if (resId != -1 && toast.getView() instanceof android.widget.LinearLayout) {
            android.widget.ImageView icon = new android.widget.ImageView(context);
            icon.setImageResource(resId);
            ((android.widget.LinearLayout) toast.getView()).addView(icon, 0);
        }
        toast.show();
    }
}
