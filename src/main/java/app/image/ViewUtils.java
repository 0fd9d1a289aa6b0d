/*
 * Static measurement helpers for Android views that return 0 for a null view instead of failing.
 * Start and end edges follow the layout direction reported by isRtl, so one call serves both
 * left-to-right and right-to-left layouts. The margin helpers cast the layout params to
 * ViewGroup.MarginLayoutParams, so the view's parent must supply margin-capable params.
 */
package app.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

public class ViewUtils {

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel. Example: 3
        // dp at density 2.625 is 7.875 + 0.5 = 8.375, giving 8.
        return (int) (dp * density + 0.5f);
    }

    public static int getStartEdge(View view) {
        return getStartEdge(view, false);
    }

    /**
     * In right-to-left layouts the start is the right edge, and padding moves it inward by
     * subtraction. Example: right 300 with start padding 16 gives 284, while left-to-right with
     * left 100 gives 116.
     */
    public static int getStartEdge(View view, boolean includePadding) {
        if (view == null) {
            return 0;
        } else if (!isRtl(view)) {
            return includePadding ? (view.getLeft() + getPaddingStart(view)) : view.getLeft();
        } else {
            return includePadding ? (view.getRight() - getPaddingStart(view)) : view.getRight();
        }
    }

    public static int getViewHeight(View view) {
        return view == null ? 0 : view.getHeight();
    }

    public static int getMarginStart(View view) {
        return view == null ? 0 : MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) view.getLayoutParams());
    }

    public static int getHorizontalMargins(View view) {
        if (view == null) {
            return 0;
        } else {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return MarginLayoutParamsCompat.getMarginEnd(mlp) + MarginLayoutParamsCompat.getMarginStart(mlp);
        }
    }

    public static int getMarginEnd(View view) {
        return view == null ? 0 : MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams());
    }

    public static int getMarginTop(View view) {
        return view == null ? 0 : ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
    }

    public static int getVerticalMargins(View view) {
        if (view == null) {
            return 0;
        } else {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return mlp.topMargin + mlp.bottomMargin;
        }
    }

    public static int getMeasuredWidth(View view) {
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public static int getPaddingStart(View view) {
        return view == null ? 0 : ViewCompat.getPaddingStart(view);
    }

    public static int getHorizontalPadding(View view) {
        // Left plus right padding equals start plus end padding in either direction, so no
        // direction check is needed.
        return view == null ? 0 : view.getPaddingLeft() + view.getPaddingRight();
    }

    public static int getPaddingEnd(View view) {
        return view == null ? 0 : ViewCompat.getPaddingEnd(view);
    }

    public static int getEndEdge(View view) {
        return getEndEdge(view, false);
    }

    /**
     * Mirror of getStartEdge: the end is the right edge in left-to-right layouts and the left edge
     * in right-to-left ones. End padding is subtracted or added so the edge always moves inward.
     */
    public static int getEndEdge(View view, boolean includePadding) {
        if (view == null) {
            return 0;
        } else if (!isRtl(view)) {
            return includePadding ? (view.getRight() - getPaddingEnd(view)) : view.getRight();
        } else {
            return includePadding ? (view.getLeft() + getPaddingEnd(view)) : view.getLeft();
        }
    }

    public static int getTopEdge(View view, boolean includePadding) {
        return view == null ? 0 : (includePadding ? (view.getTop() + view.getPaddingTop()) : view.getTop());
    }

    public static int getViewWidth(View view) {
        return view == null ? 0 : view.getWidth();
    }

    public static int getTotalWidth(View view) {
        // Gives the outer horizontal footprint, width plus both margins; a null view returns 0
        // before the margin cast is reached.
        return getViewWidth(view) + getHorizontalMargins(view);
    }

    /**
     * True only when ViewCompat.getLayoutDirection returns 1.
     */
    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == 1;
    }

}
