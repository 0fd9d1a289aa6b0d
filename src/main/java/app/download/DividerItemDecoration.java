/*
 * Adds divider lines between RecyclerView items. getItemOffsets reserves a gap the thickness of
 * the drawable, and onDrawOver paints the drawable into that gap after the children are drawn. In
 * vertical orientation the gap and line sit below each item. Listed view types can use another
 * drawable or none, and the last item can be left bare. In horizontal orientation each item gets a
 * line on its right, with no skipping. Padding fields inset the ends of each line from the
 * parent's edges.
 */
package app.download;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int        HORIZONTAL         = 0;
    public static final int        VERTICAL           = 1;

    public static final int[]      ATTRS              = new int[]{android.R.attr.listDivider};

    /**
     * Current orientation. Either {@link #HORIZONTAL} or {@link #VERTICAL}.
     */
    public int                     orientation;

    public Drawable                divider;
    public List<Integer>           skippedViewTypes;
    public Drawable                skippedDivider;
    public int                     leftPadding;
    public int                     rightPadding;
    public int                     topPadding;
    public int                     bottomPadding;
    public boolean                 drawLastItem       = true;

    /**
     * outRect.に各方向のoffsetを設置
     * left, top,right, bottom
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Vertical example: a divider with intrinsic height 2 gives each item a 2 px bottom gap. A
        // skipped view type gets the height of skippedDivider instead, or 0 when it is null.
        if (orientation == VERTICAL) {
            int position = parent.getChildLayoutPosition(view);
            if (skippedViewTypes != null && skippedViewTypes.contains(parent.getAdapter().getItemViewType(position))) {
                int margin = skippedDivider == null ? 0 : skippedDivider.getIntrinsicHeight();
                outRect.set(0, 0, 0, margin);
            } else {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
            // Clears the gap for the last adapter position (itemCount - 1), whatever its view
            // type.
            if (!drawLastItem) {
                //最後のitemは処理しない
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                }
            }
        } else {
            // Horizontal orientation ignores skipped types and drawLastItem.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * RecyclerViewが描かれた後でいつも呼ばれるから
     * ここでdivider lineを描く
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Runs after the children draw, so the lines are painted on top of the items.
        if (orientation == HORIZONTAL) { //获取当前布局的方向为HORIZONTAL，绘制垂直分割线
            drawVerticalDividers(c, parent, state);
        } else {                         //获取当前布局的方向为VERTICAL，绘制水平分割线
            drawHorizontalDividers(c, parent, state);
        }
    }

    /**
     * Uses the theme's listDivider drawable. setOrientation throws for any value other than 0 or
     * 1.
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation @see #HORIZONTAL or @see #VERTICAL;
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * 处理水平方向的分割线，在每个子View（最后一个除外）下方绘制一根线
     */
    public void drawHorizontalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Line ends include the parent's padding plus the extra insets. With width 1080,
        // paddingRight 0 and rightPadding 16, lines end at x = 1064.
        final int left = parent.getPaddingLeft() + leftPadding;
        final int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;

        final int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        outer:
        for (int i = 0; i < childCount; i++) {

            // The final adapter item gets no line while drawLastItem is false, matching the zero
            // offset that getItemOffsets gives it.
            if (!drawLastItem && parent.getChildLayoutPosition(parent.getChildAt(i)) == adapter.getItemCount() - 1) continue;

            View child = parent.getChildAt(i); //获得子View
            int position = parent.getChildLayoutPosition(child); //获得子View的位置

            // A skipped type with a null skippedDivider draws nothing, matching the zero gap from
            // getItemOffsets.
            if (skippedViewTypes != null && skippedViewTypes.contains(adapter.getItemViewType(position))) {
                if (skippedDivider != null) {
                    drawDividerLine(c, skippedDivider, parent, i, left, right); //画出下方的分割线
                }
                continue outer;
            }

            drawDividerLine(c, divider, parent, i, left, right); //画出下方的分割线

        }

    }

    /**
     * Places the line at the child's bottom plus its bottom margin, inside the gap reserved by
     * getItemOffsets. For example, bottom 300, margin 8 and a drawable 2 high give a line from 308
     * to 310.
     */
    public final void drawDividerLine(Canvas c, Drawable divider, RecyclerView parent, int i, int left, int right) {
        //获得child的布局信息
        View child = parent.getChildAt(i); //获得子View
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int top = child.getBottom() + params.bottomMargin;  //计算线的起点(这个数据是包含view上下的margin数据)
        final int bottom = top + divider.getIntrinsicHeight();  //计算线终点


        divider.setBounds(left, top, right, bottom); //设置矩形(线)的大小

        divider.draw(c); //画到画布上

    }

    /**
     * 处理垂直方向的分割线，在每个子View右侧绘制一根线
     */
    public void drawVerticalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws after every visible child, applying neither skipped types nor the last-item check.
        final int top = parent.getPaddingTop() + topPadding;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - bottomPadding;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            //获得child的布局信息
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin; //计算线的起点
            final int right = left + divider.getIntrinsicWidth(); //计算线的终点

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Copies the given types into its own list, replacing any earlier ones, so later changes to
     * the caller's list have no effect.
     */
    public void setSkippedTypes(List<Integer> types, Drawable skippedDivider) {
        if (skippedViewTypes == null) {
            skippedViewTypes = new ArrayList<>();
        }
        skippedViewTypes.clear();
        skippedViewTypes.addAll(types);
        this.skippedDivider = skippedDivider;
    }

    public DividerItemDecoration(Context context, int orientation, int drawable) {
        Resources resources = context.getResources();
        divider = resources.getDrawable(drawable);
        setOrientation(orientation);
    }

    /**
     * If loading the resource throws, falls back to the theme's listDivider. The alpha (0 to 255)
     * is applied to whichever drawable was loaded.
     */
    public DividerItemDecoration(Context context, int orientation, int id, int alpha) {
        try {
            Resources resources = context.getResources();
            divider = resources.getDrawable(id);
        } catch (Exception e) {
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
        }
        setOrientation(orientation);
        divider.setAlpha(alpha);
    }

    public DividerItemDecoration setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        return this;
    }

    public DividerItemDecoration setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        return this;
    }

    public DividerItemDecoration setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public DividerItemDecoration setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        return this;
    }

    /**
     * Only vertical orientation reads this flag.
     */
    public void setShowLastDivider(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

}
