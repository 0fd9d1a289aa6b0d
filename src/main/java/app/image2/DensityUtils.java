/*
 * Converts dp by multiplying by the display density, and sp through TypedValue, which also applies
 * the font scale. Adding 0.5 before truncating rounds the result: 1.5 dp at density 3.0 gives 4.5
 * + 0.5, so 5 px.
 */
package app.image2;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
