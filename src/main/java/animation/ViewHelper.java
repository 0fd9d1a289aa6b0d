/*
 * Emulates per-view alpha, rotation, scale, translation, pivot and scroll by attaching a
 * zero-duration, fill-after Animation to a View, whose applyTransformation writes the stored
 * values into each frame's Transformation. wrap keeps one helper per view in a weak map. Each
 * geometric setter follows the same order: captureBounds records the current transformed
 * rectangle, the field changes, then invalidateBounds redraws the union of old and new rectangles
 * on the parent. That way the area the view leaves and the area it moves into are both repainted.
 * Alpha changes only invalidate the view itself.
 */
package animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

@SuppressWarnings("ALL")
public final class ViewHelper extends Animation 
{
    /**
     * True when the SDK level, parsed from the Build.VERSION.SDK string, is below 11.
     */
    public static final boolean isLegacySdk = Integer.valueOf( Build.VERSION.SDK ).intValue() < 11;
    /**
     * Keys are held weakly, so an entry here does not keep its view alive.
     */
    public static final WeakHashMap<View, ViewHelper> instances = new WeakHashMap<View, ViewHelper>();
    
    public static ViewHelper wrap(View view)
    {
        ViewHelper helper = instances.get(view);
        // A helper is rebuilt when the view's current animation is no longer this helper, e.g.
        // after another animation replaced it; the new helper starts from defaults (alpha 1, scale
        // 1, zero rotation and translation), so earlier values are not carried over.
        if (helper == null || helper != view.getAnimation())
        {
            helper = new ViewHelper(view);
            instances.put(view, helper);
        }
        return helper;
    }
 
    public final WeakReference<View> viewRef;
    public final Camera camera = new Camera();
 
    public boolean pivotSet;
    public float alpha = 1;
    public float pivotX;
    public float pivotY;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float scaleX = 1;
    public float scaleY = 1;
    public float translationX;
    public float translationY;
    
    /**
     * Zero duration with fill-after keeps the transformation applied after the animation finishes,
     * so the stored values stay in effect while the view shows this animation.
     */
    public ViewHelper(View view)
    {
        this.viewRef = new WeakReference<View>(view);
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
    }
    
    /**
     * Builds the transform in a fixed order: rotation about the pivot, then scale about the pivot,
     * then translation, so translation is never scaled or rotated. The pivot is the view centre
     * unless pivotSet. Camera.getMatrix overwrites m, so the rotation step must come first; later
     * steps only post-concatenate.
     */
    public final void applyMatrix(Matrix m, View view)
    {
        float vw = view.getWidth();
        float vh = view.getHeight();
        float tx1 = pivotSet ? pivotX : (vw / 2f);
        float ty1 = pivotSet ? pivotY : (vh / 2f);
        boolean camChanged = rotationX != 0 || rotationY != 0 || rotationZ != 0;
        if (camChanged)
        {
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(m);
            camera.restore();
            // Pre- and post-translating by the pivot turns the camera rotation, which happens
            // about the origin, into a rotation about the pivot.
            m.preTranslate(-tx1, -ty1);
            m.postTranslate(tx1, ty1);
        }
        boolean scaleChanged = scaleX != 1 || scaleY != 1;
        if (scaleChanged)
        {
            float sx = scaleX;
            float sy = scaleY;
            m.postScale(sx, sy);
            // postScale scales about the origin, so this shifts the pivot back; e.g. width 100,
            // pivot 50, sx 2: the pivot moves to 100 and tx2 = -(50/100)*(200-100) = -50 brings it
            // back to 50.
            float tx2 = -(tx1 / vw) * ((sx * vw) - vw);
            float ty2 = -(ty1 / vh) * ((sy * vh) - vh);
            m.postTranslate(tx2, ty2);
        }
        m.postTranslate(translationX, translationY);
    }
    
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) 
    {
        // The view may already be collected; then nothing is applied for this frame.
        View view = viewRef.get();
        if (view != null)
        {
            t.setAlpha(alpha);
            applyMatrix(t.getMatrix(), view);
        }
    }
    
    public float getAlpha() 
    {
        return alpha;
    }
    
    public float getPivotX()
    {
        return pivotX;
    }
    
    public float getPivotY()
    {
        return pivotY;
    }
    
    public float getRotationZ()
    {
        return rotationZ;
    }
    
    public float getRotationX()
    {
        return rotationX;
    }
    
    public float getRotationY() 
    {
        return rotationY;
    }
 
    public float getScaleX()
    {
        return scaleX;
    }
    
    public float getScaleY()
    {
        return scaleY;
    }
    
    public int getScrollX()
    {
        View view = viewRef.get();
        return view == null ? 0 : view.getScrollX();
    }
    
    public int getScrollY()
    {
        View view = viewRef.get();
        return view == null ? 0 : view.getScrollY();
    }
    
    public float getTranslationX() 
    {
        return translationX;
    }
    
    public float getTranslationY() 
    {
        return translationY;
    }
    
    /**
     * Matches setX: the visual x is the layout left plus translationX.
     */
    public float getX()
    {
        View view = viewRef.get();
        return view == null ? 0 : view.getLeft() + translationX;
    }
    
    public float getY()
    {
        View view = viewRef.get();
        return view == null ? 0 : view.getTop() + translationY;
    }
    
    /**
     * Reused scratch objects, so the setters allocate nothing; matrix is shared by every
     * computeBounds call.
     */
    public final RectF oldBounds = new RectF();
    public final RectF newBounds = new RectF();
    public final Matrix matrix = new Matrix();
    
    /**
     * Maps the view's local rectangle through the current transform and offsets it by left/top
     * into parent coordinates. The swaps keep left <= right and top <= bottom before the rectangle
     * is unioned.
     */
    public final void computeBounds(RectF r, View v)
    {
        r.set(0, 0, v.getWidth(), v.getHeight());
        Matrix m = matrix;
        m.reset();
        applyMatrix(m, v);
        m.mapRect(r);
        r.offset(v.getLeft(), v.getTop());
        if (r.right < r.left)
        {
            float f = r.left;
            r.left = r.right;
            r.right = f;
        }
        if (r.bottom < r.top)
        {
            float f = r.top;
            r.top = r.bottom;
            r.bottom = f;
        }
    }
    
    /**
     * Relies on captureBounds having filled oldBounds before the change. floor/ceil round outward,
     * so partly covered pixels are included in the dirty region.
     */
    public final void invalidateBounds()
    {
        View v = viewRef.get();
        if (v != null && v.getParent() != null)
        {
            RectF r = newBounds;
            computeBounds(r, v);
            r.union(oldBounds);
            ((View)v.getParent()).invalidate(
                (int)Math.floor(r.left),
                (int)Math.floor(r.top),
                (int)Math.ceil(r.right),
                (int)Math.ceil(r.bottom));
        }
    }
    
    public final void captureBounds()
    {
        View view = viewRef.get();
        if (view != null) 
        {
            computeBounds(oldBounds, view);
        }
    }
 
    /**
     * Alpha does not move the view's bounds, so a plain invalidate of the view is enough.
     */
    public void setAlpha(float value)
    {
        if (alpha != value)
        {
            alpha = value;
            View view = viewRef.get();
            if (view != null)
            {
                view.invalidate();
            }
        }
    }
    
    public void setPivotX(float value)
    {
        // The first call always runs, even for an unchanged value, because pivotSet is false.
        // Setting either pivot turns on pivotSet for both axes, so the other axis switches from
        // the centre to its stored value; e.g. setPivotX(10) on a 100x80 view moves the y pivot
        // from 40 to 0.
        if (!pivotSet || pivotX != value)
        {
            captureBounds();
            pivotSet = true;
            pivotX = value;
            invalidateBounds();
        }
    }
    
    public void setPivotY(float value)
    {
        if (!pivotSet || pivotY != value)
        {
            captureBounds();
            pivotSet = true;
            pivotY = value;
            invalidateBounds();
        }
    }
   
    public void setRotationZ(float value)
    {
        if (rotationZ != value)
        {
            captureBounds();
            rotationZ = value;
            invalidateBounds();
        }
    }
    
    public void setRotationX(float value)
    {
        if (rotationX != value)
        {
            captureBounds();
            rotationX = value;
            invalidateBounds();
        }
    }
    
    public void setRotationY(float rotationY) 
    {
        if (this.rotationY != rotationY)
        {
            captureBounds();
            this.rotationY = rotationY;
            invalidateBounds();
        }
    }
    
    public void setScaleX(float value)
    {
        if (scaleX != value)
        {
            captureBounds();
            scaleX = value;
            invalidateBounds();
        }
    }
    
    public void setScaleY(float value)
    {
        if (scaleY != value)
        {
            captureBounds();
            scaleY = value;
            invalidateBounds();
        }
    }
 
    /**
     * Scroll is not part of the matrix; it goes straight to View.scrollTo and keeps the other
     * axis.
     */
    public void setScrollX(int value)
    {
        View view = viewRef.get();
        if (view != null)
        {
            view.scrollTo(value, view.getScrollY());
        }
    }
 
    public void setScrollY(int value)
    {
        View view = viewRef.get();
        if (view != null)
        {
            view.scrollTo(view.getScrollX(), value);
        }
    }
 
    public void setTranslationX(float value)
    {
        if (translationX != value)
        {
            captureBounds();
            translationX = value;
            invalidateBounds();
        }
    }
 
    public void setTranslationY(float value)
    {
        if (translationY != value)
        {
            captureBounds();
            translationY = value;
            invalidateBounds();
        }
    }
 
    /**
     * Converted to a translation relative to the layout position; e.g. left 20 and setX(50) give
     * translationX 30.
     */
    public void setX(float value)
    {
        View view = viewRef.get();
        if (view != null)
        {
            setTranslationX(value - view.getLeft());
        }
    }
    
    public void setY(float value)
    {
        View view = viewRef.get();
        if (view != null)
        {
            setTranslationY(value - view.getTop());
        }
    }
}
