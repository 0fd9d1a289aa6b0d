/*
 * Draws a tab strip's decorations around its child tab views: an overline and an underline across
 * the full width, a colored indicator under the selected tab, and short dividers between tabs. All
 * settings are read once from the stl_SmartTabLayout attributes in the constructor. onPageScrolled
 * records the position and scroll fraction and invalidates; drawIndicators then slides the
 * indicator's edges, thickness and color from the selected child toward the next one through the
 * interpolator. Colors come from customColorizer when it is set, otherwise from defaultColorizer,
 * a ColorPalette that cycles its arrays by position. drawDecorationAfterTab decides whether
 * decorations are painted in onDraw, beneath the children, or in dispatchDraw, over them.
 */
package com.melnoren.app.common_widget.smart_tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.melnoren.app.common.R;

import interpolation.IndicatorInterpolation;
import app.image.ViewUtils;

public class SmartTabIndicator extends LinearLayout {
   /**
    * Values of indicatorGravity: drawIndicatorRect matches TOP and CENTER, and GRAVITY_BOTTOM (0)
    * falls to its default bottom placement along with any other value.
    */
   public static final int GRAVITY_TOP = 1;
   public static final int GRAVITY_CENTER = 2;
   /**
    * indicatorWidth value that makes the indicator span the tab's full start-to-end edges;
    * match_parent in XML also yields -1 from getLayoutDimension, so it means the same.
    */
   public static final int INDICATOR_WIDTH_AUTO = -1;
   public static final int GRAVITY_BOTTOM = 0;
   /**
    * Passed to withAlpha to replace the theme foreground's alpha; 0x26 is 38 of 255, and the
    * divider default below, 0x20, is 32.
    */
   public static final byte DEFAULT_OVERLINE_ALPHA = 0x26;
   public static final int DEFAULT_UNDERLINE_THICKNESS_DP = 2;
   public static final byte DEFAULT_UNDERLINE_ALPHA = 0x26;
   /**
    * Scaled by screen density in the constructor, so at density 2.0 this gives 16 pixels.
    */
   public static final int DEFAULT_INDICATOR_THICKNESS_DP = 8;
   public static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
   public static final float DEFAULT_CORNER_RADIUS = 0f;

   /**
    * The constructor multiplies this by density as well, so at density 3.0 the default is 3
    * pixels.
    */
   public static final int DEFAULT_DIVIDER_THICKNESS_PX = 1;
   public static final byte DEFAULT_DIVIDER_ALPHA = 0x20;
   /**
    * Fraction of the strip height each divider covers, centered vertically; drawDividers clamps it
    * to 0..1.
    */
   public static final float DEFAULT_DIVIDER_HEIGHT_RATIO_FOR_ACTION = 0.5f;
   public static final boolean DEFAULT_ALWAYS_IN_CENTER = false;
   public static final boolean DEFAULT_WITHOUT_PADDING = false;
   public static final boolean DEFAULT_IN_FRONT = false;
   public static final int DEFAULT_GRAVITY = 0;
   public static final boolean DEFAULT_DRAW_AFTER_TAB = false;
   /**
    * Passed to IndicatorInterpolation.of when the attribute is absent.
    */
   public static final int DEFAULT_INTERPOLATION = 0;


   /**
    * Reused by drawIndicatorRect on every draw rather than allocated per frame.
    */
   public final RectF indicatorRect = new RectF();
   public final ColorPalette defaultColorizer;
   public final int overlineThickness;
   public final int overlineColor;
   public final int underlineThickness;
   public final int underlineColor;
   /**
    * Shared by the overline and underline; each sets its own color just before drawing.
    */
   public final Paint borderPaint;
   public final boolean indicatorAlwaysInCenter;
   public final boolean indicatorWithoutPadding;
   public final boolean indicatorInFront;
   public final int indicatorThickness;
   /**
    * INDICATOR_WIDTH_AUTO spans the tab edges, 0 draws no indicator, and any other value is a
    * fixed width centered between the edges.
    */
   public final int indicatorWidth;
   public final Paint indicatorPaint;
   public final float indicatorCornerRadius;
   public final int indicatorGravity;
   public final float dividerHeightRatio;
   public final Paint dividerPaint;
   public final int dividerThickness;
   public final boolean drawDecorationAfterTab;
   /**
    * When non-null, overrides defaultColorizer; setSelectedIndicatorColors and setDividerColors
    * clear it.
    */
   public SmartTabLayout.TabColorizer customColorizer;
   /**
    * Index of the child the indicator starts from; during a scroll offset tells how far it has
    * moved toward the next child.
    */
   public int selectedPosition;

   /**
    * Updated only when a scroll settles at offset 0 on a different position.
    */
   public int mLastSelectedPosition;
   /**
    * Scroll fraction toward selectedPosition + 1; 0 means the indicator rests on selectedPosition.
    */
   public float offset;
   public IndicatorInterpolation interpolator;

   /**
    * Passes only the context to LinearLayout, so attrs are read here just for the
    * stl_SmartTabLayout set and are not applied as layout attributes of the view itself.
    */
   public SmartTabIndicator(Context context, AttributeSet attrs) {
      super(context);
      // A ViewGroup skips onDraw by default; without this the decorations would never draw when
      // drawDecorationAfterTab is false.
      setWillNotDraw(false);

      final float density = getResources().getDisplayMetrics().density;

      TypedValue outValue = new TypedValue();
      // The theme's foreground color is the base for the default underline, overline and divider
      // colors, which keep its RGB and replace its alpha.
      context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
      int themeForegroundColor = outValue.data;

      // For a foreground of 0xFF000000 this gives 0x26000000.
      final int defaultUnderlineColor = withAlpha(themeForegroundColor, DEFAULT_UNDERLINE_ALPHA);
      final int defaultOverlineColor = withAlpha(themeForegroundColor, DEFAULT_OVERLINE_ALPHA);
      final int defaultIndicatorColor = DEFAULT_INDICATOR_COLOR;
      final int defaultDividerColor = withAlpha(themeForegroundColor, DEFAULT_DIVIDER_ALPHA);

      // Dimensions in dp become pixels by multiplying by density and truncating.
      final int defaultIndicatorThickness = (int) (DEFAULT_INDICATOR_THICKNESS_DP * density);
      final float defaultindicatorCornerRadius = (float) (DEFAULT_CORNER_RADIUS * density);
      final int defaultOverlineThickness = (int) (DEFAULT_CORNER_RADIUS * density);
      final int defaultUnderlineThickness = (int) (DEFAULT_UNDERLINE_THICKNESS_DP * density);
      final int defaultDividerThickness = (int) (DEFAULT_DIVIDER_THICKNESS_PX * density);

      // Each value falls back to the defaults computed above when its attribute is absent; the
      // array is recycled once all values are read.
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
      boolean alwaysInCenter = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter, DEFAULT_ALWAYS_IN_CENTER);
      boolean withoutPadding = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding, DEFAULT_WITHOUT_PADDING);
      boolean indicatorInFront = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorInFront, DEFAULT_IN_FRONT);
      final int indicatorInterpolation = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorInterpolation, DEFAULT_INTERPOLATION);
      final int indicatorGravity = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorGravity, DEFAULT_GRAVITY);
      final int indicatorColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, defaultIndicatorColor);
      // -1 marks that no color array resource was given.
      final int indicatorColorsId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_indicatorColors, -1);
      final int indicatorThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, defaultIndicatorThickness);
      final int indicatorWidth = a.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, INDICATOR_WIDTH_AUTO);
      final float indicatorCornerRadius = a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, defaultindicatorCornerRadius);
      final int overlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_overlineColor, defaultOverlineColor);
      final int overlineThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_overlineThickness, defaultOverlineThickness);
      final int underlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, defaultUnderlineColor);
      final int underlineThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_underlineThickness, defaultUnderlineThickness);
      final int dividerColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_dividerColor, defaultDividerColor);
      final int dividerColorsId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_dividerColors, -1);
      final int dividerThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_dividerThickness, defaultDividerThickness);
      final boolean drawDecorationAfterTab = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab, DEFAULT_DRAW_AFTER_TAB);
      a.recycle();

      // Without an array resource the single color is wrapped in a one-element array, so the
      // palette returns it for every position; an array resource makes colors cycle by tab index.
      final int[] indicatorColors = indicatorColorsId == -1 ? new int[]{indicatorColor} : getResources().getIntArray(indicatorColorsId);
      final int[] dividerColors = dividerColorsId == -1 ? new int[]{dividerColor} : getResources().getIntArray(dividerColorsId);

      this.defaultColorizer = new ColorPalette();
      this.defaultColorizer.setIndicatorColors(indicatorColors);
      this.defaultColorizer.setDividerColors(dividerColors);

      this.overlineThickness = overlineThickness;
      this.overlineColor = overlineColor;
      this.underlineThickness = underlineThickness;
      this.underlineColor = underlineColor;
      this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.indicatorAlwaysInCenter = alwaysInCenter;
      this.indicatorWithoutPadding = withoutPadding;
      this.indicatorInFront = indicatorInFront;
      this.indicatorThickness = indicatorThickness;
      this.indicatorWidth = indicatorWidth;
      this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.indicatorCornerRadius = indicatorCornerRadius;
      this.indicatorGravity = indicatorGravity;
      // The divider height ratio is fixed here and not read from attributes.
      this.dividerHeightRatio = DEFAULT_DIVIDER_HEIGHT_RATIO_FOR_ACTION;
      this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      // drawLine uses the stroke width as each divider's thickness.
      this.dividerPaint.setStrokeWidth(dividerThickness);
      this.dividerThickness = dividerThickness;
      this.drawDecorationAfterTab = drawDecorationAfterTab;

      // Maps the integer attribute to an interpolation; setInterpolator can replace it later.
      this.interpolator = IndicatorInterpolation.of(indicatorInterpolation);
   }

   @Override
   public void onDraw(Canvas canvas) {
      // Drawn before the children, so the tabs paint over the decorations.
      if (!drawDecorationAfterTab) {
         drawIndicators(canvas);
      }
   }

   @Override
   public void dispatchDraw(Canvas canvas) {
      // Children draw first, so the decorations land on top of them.
      super.dispatchDraw(canvas);
      if (drawDecorationAfterTab) {
         drawIndicators(canvas);
      }
   }

   /**
    * Paints one frame of decorations; the order of the steps decides what overlaps what.
    */
   public final void drawIndicators(Canvas canvas) {
      final int height = getHeight();
      final int width = getWidth();

      final int childCount = getChildCount();
      final SmartTabLayout.TabColorizer colorizer = getColorizer();
      final boolean rtlLayout = ViewUtils.isRtl(this);

      // In front means the border lines are painted before the indicator, so the indicator covers
      // them where they overlap.
      if (indicatorInFront) {
         drawOverline(canvas, 0, width);
         drawUnderline(canvas, 0, width, height);
      }

      // With no children there is no indicator, but borders and dividers still draw.
      if (childCount > 0) {
         View selectedTitle = getChildAt(selectedPosition);
         int selectedLeft = ViewUtils.getStartEdge(selectedTitle, indicatorWithoutPadding);
         int selectedRight = ViewUtils.getEndEdge(selectedTitle, indicatorWithoutPadding);

         // In right-to-left layouts the start and end values are exchanged before interpolation,
         // which pairs them with the mirrored formulas below.
         if (rtlLayout) {
            int swap = selectedLeft;
            selectedLeft = selectedRight;
            selectedRight = swap;
         }

         int color = colorizer.getIndicatorColor(selectedPosition);

         float thickness = indicatorThickness;

         // Only mid-scroll and only if a next child exists; at rest, or on the last tab, the
         // indicator sits on the selected child at full thickness.
         if (offset > 0f && selectedPosition < getChildCount() - 1) {
            int nextColor = colorizer.getIndicatorColor(selectedPosition + 1);
            if (color != nextColor) {
               // nextColor is weighted by offset: at 0.25 the color is a quarter of the way to the
               // next tab's color. Equal colors are kept as they are, which also keeps their
               // alpha, since blendColors returns an opaque color.
               color = blendColors(nextColor, color, offset);
            }

            // Draw the selection partway between the tabs
            float tx = interpolator.getLeftEdge(offset);
            // Separate fractions for the left edge, the right edge and thickness let each move at
            // its own rate as the indicator travels.
            float tw = interpolator.getRightEdge(offset);
            float th = interpolator.getThickness(offset);

            View nextTitle = getChildAt(selectedPosition + 1);
            int nextLeft = ViewUtils.getStartEdge(nextTitle, indicatorWithoutPadding);
            int nextRight = ViewUtils.getEndEdge(nextTitle, indicatorWithoutPadding);

            if (rtlLayout) {
               // Each edge moves linearly by its fraction; in right-to-left layouts the right-edge
               // fraction drives selectedLeft toward nextRight and the left-edge fraction drives
               // selectedRight.
               selectedLeft = (int) ((tw * nextRight) + ((1.0f - tw) * selectedLeft));
               selectedRight = (int) ((tx * nextLeft) + ((1.0f - tx) * selectedRight));
            } else {
               // Example: selectedLeft 100, nextLeft 300 and tx 0.5 give 0.5*300 + 0.5*100 = 200;
               // the results are truncated to int.
               selectedLeft = (int) ((tx * nextLeft) + ((1.0f - tx) * selectedLeft));
               selectedRight = (int) ((tw * nextRight) + ((1.0f - tw) * selectedRight));
            }

            // th scales the configured thickness, so 0.5 halves the bar at that point of the
            // scroll.
            thickness *= th;
         }

         drawIndicatorRect(
               canvas,
               selectedLeft,
               selectedRight,
               height,
               thickness,
               color
         );
      }

      // Not in front: the border lines paint over the indicator.
      if (!indicatorInFront) {
         drawOverline(canvas, 0, width);
         drawUnderline(canvas, 0, getWidth(), height);
      }
      // Dividers come last in both cases.
      drawDividers(canvas, height, childCount);
   }

   /**
    * Turns the horizontal edges and the current thickness into a rectangle placed by
    * indicatorGravity, then paints it.
    */
   public final void drawIndicatorRect(Canvas canvas, int left, int right, int height, float thickness, int color) {
      // Checks the configured thickness, not the interpolated one; a width of 0 also turns the
      // indicator off.
      if (indicatorThickness > 0 && indicatorWidth != 0) {
         float top;
         float bottom;
         switch (indicatorGravity) {
            case GRAVITY_TOP: {
               // Centers the bar on the middle of the configured band at the top, so a thinner
               // interpolated bar stays centered there: configured 16 px and current 8 px give top
               // 4, bottom 12.
               final float center = indicatorThickness / 2f;
               top = center - thickness / 2f;
               bottom = center + thickness / 2f;
               break;
            }
            case GRAVITY_CENTER: {
               // Example: a 48 px strip and an 8 px bar give top 20, bottom 28.
               final float center = height / 2f;
               top = center - thickness / 2f;
               bottom = center + thickness / 2f;
               break;
            }
            default:
               // Bottom gravity and any unmatched value put the bar flush with the bottom edge.
               bottom = height;
               top = bottom - thickness;
               // a fixed offset places the indicator at a fixed height instead of at the bottom
               if (fixedOffset != 0f) {
                  top = fixedOffset + 20f;
                  bottom = top + thickness;
               }
               break;
         }
         indicatorPaint.setColor(color);
         // Auto width spans exactly between the edges.
         if (indicatorWidth == INDICATOR_WIDTH_AUTO) {
            indicatorRect.set(left, top, right, bottom);
         } else {
            // Insets both sides equally: a 200 px span with indicatorWidth 80 gives 60 per side,
            // leaving 80 px centered.
            float indicatorHalfWidth = (Math.abs(left - right) - indicatorWidth) / 2f;
            indicatorRect.set(left + indicatorHalfWidth, top, right - indicatorHalfWidth, bottom);
         }
         // Rounded corners only for a positive radius.
         if (indicatorCornerRadius > 0) {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
         } else {
            canvas.drawRect(indicatorRect, indicatorPaint);
         }
      }
   }

   public final void drawOverline(Canvas canvas, final int left, final int right) {
      // A thickness of 0 or less draws nothing.
      if (overlineThickness <= 0) {
         return;
      }

      borderPaint.setColor(overlineColor);
      // A band overlineThickness pixels tall at the very top.
      canvas.drawRect(left, 0, right, overlineThickness, borderPaint);
   }

   public final void drawUnderline(Canvas canvas, final int left, final int right, final int height) {
      if (underlineThickness <= 0) {
         return;
      }

      borderPaint.setColor(underlineColor);
      // A band underlineThickness pixels tall ending at the bottom edge.
      canvas.drawRect(left, height - underlineThickness, right, height, borderPaint);
   }

   /**
    * @param fixedOffset vertical offset used for a bottom-gravity indicator; 0 keeps it at the bottom
    */
   public void setFixedOffset(float fixedOffset) {
      this.fixedOffset = fixedOffset;
   }

   /**
    * Called as the pager scrolls; it only stores where the indicator is and requests a redraw, and
    * drawIndicators does all the geometry.
    */
   public void onPageScrolled(int position, float positionOffset) {
      selectedPosition = position;
      offset = positionOffset;
      // mLastSelectedPosition moves only once the scroll has settled on a page, not during the
      // drag.
      if (positionOffset == 0f && mLastSelectedPosition != position) {
         mLastSelectedPosition = position;
      }
      invalidate();
   }

   /**
    * 0 by default, which leaves bottom-gravity indicators at the bottom.
    */
   public float fixedOffset;

   /**
    * Draws one vertical line after each tab except the last, centered in the strip.
    */
   public final void drawDividers(Canvas canvas, final int height, final int childCount) {
      if (dividerThickness <= 0) {
         return;
      }

      // The ratio is clamped to 0..1: a 48 px strip at 0.5 gives 24 px, with top 12 and bottom 36.
      int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
      final SmartTabLayout.TabColorizer colorizer = getColorizer();
      final int dividerTop = (height - dividerHeightPx) / 2;
      final int dividerBottom = dividerTop + dividerHeightPx;
      boolean isRtl = ViewUtils.isRtl(this);
      for (int i = 0; i < childCount - 1; i++) {
         View child = getChildAt(i);
         // The line sits past the child's end margin, moving left in right-to-left layouts and
         // right otherwise.
         int x = ViewUtils.getEndEdge(child);
         int endMargin = ViewUtils.getMarginEnd(child);
         if (isRtl) {
            x -= endMargin;
         } else {
            x += endMargin;
         }
         // Divider i takes color i from the colorizer, so a color array cycles across the gaps.
         dividerPaint.setColor(colorizer.getDividerColor(i));
         canvas.drawLine(x, dividerTop, x, dividerBottom, dividerPaint);
      }
   }

   public boolean isIndicatorAlwaysInCenter() {
      return indicatorAlwaysInCenter;
   }

   /**
    * Set the custom {@link SmartTabLayout.TabColorizer} to be used.
    * If you only require simple cutomisation then you can use
    * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
    * similar effects.
    */
   public void setCustomColorizer(SmartTabLayout.TabColorizer customTabColorizer) {
      customColorizer = customTabColorizer;
      invalidate();
   }

   /**
    * Sets the colors to be used for indicating the selected tab. These colors are treated as a
    * circular array. Providing one color as an argument will cause the indicator to be always
    * that color. Providing two or more colors will cause the indicator to cycle through the colors
    * as the user scrolls horizontally through the tab layout.
    * <p>
    * This method also removes any previous customization by
    * {@link #setCustomColorizer(SmartTabLayout.TabColorizer)}.
    * </p>
    *
    * @param colors colors to indicate the selected tab. These colors are treated as a circular array.
    */
   public void setSelectedIndicatorColors(int... colors) {
      // Dropping the custom colorizer makes the new default colors visible from the next draw.
      customColorizer = null;
      defaultColorizer.setIndicatorColors(colors);
      invalidate();
   }

   /**
    * Sets the colors to be used for tab dividers. These colors are treated as a circular
    * array. Providing one color as an argument will cause the dividers to be always
    * that color. Providing two or more colors will cause the dividers to cycle through the colors
    * <p>
    * This method also removes any previous customization by
    * {@link #setCustomColorizer(SmartTabLayout.TabColorizer)}.
    *
    * @param colors colors for the tab dividers. These colors are treated as a circular array.
    */
   public void setDividerColors(int... colors) {
      customColorizer = null;
      defaultColorizer.setDividerColors(colors);
      invalidate();
   }

   public void setInterpolator(IndicatorInterpolation interpolator) {
      this.interpolator = interpolator;
      invalidate();
   }

   /**
    * Chosen on each draw, so swapping colorizers takes effect at the next invalidate.
    */
   public SmartTabLayout.TabColorizer getColorizer() {
      return customColorizer != null ? customColorizer : defaultColorizer;
   }

   /**
    * @return A blend of color1 to color2 using the offset provided.
    */
   public static int blendColors(int color1, int color2, float ratio) {
      // Channels mix linearly and are truncated; alpha is not carried and Color.rgb makes the
      // result opaque. Example: red 255 and red 0 at ratio 0.25 give 63.
      final float inverseRatio = 1f - ratio;
      float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
      float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
      float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
      return Color.rgb((int) r, (int) g, (int) b);
   }

   /**
    * Keeps the RGB of color and takes alpha from the byte.
    */
   public static int withAlpha(int color, byte alpha) {
      int red = Color.red(color);
      int green = Color.green(color);
      int blue = Color.blue(color);
      return Color.argb(alpha, red, green, blue);
   }

   /**
    * Default colorizer backed by two arrays; each needs at least one color, since lookups take
    * position modulo its length, so with three colors position 4 maps to index 1.
    */
   public static class ColorPalette implements SmartTabLayout.TabColorizer {

      public int[] indicatorColors;
      public int[] dividerColors;

      @Override
      public final int getIndicatorColor(int position) {
         return indicatorColors[position % indicatorColors.length];
      }

      @Override
      public final int getDividerColor(int position) {
         return dividerColors[position % dividerColors.length];
      }

      /**
       * Keeps the passed array itself rather than a copy.
       */
      public void setIndicatorColors(int... colors) {
         indicatorColors = colors;
      }

      public void setDividerColors(int... colors) {
         dividerColors = colors;
      }
   }

}
