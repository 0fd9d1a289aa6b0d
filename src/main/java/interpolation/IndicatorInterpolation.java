package interpolation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * How a tab indicator moves between two tabs while the pager scrolls: for a scroll offset from 0
 * to 1, the fraction of the way each edge has moved and the thickness factor.
 */
public abstract class IndicatorInterpolation {

    public static final int ID_SMART = 0;
    public static final int ID_LINEAR = 1;

    /** 0 (the default) gives SMART, 1 gives LINEAR. */
    public static IndicatorInterpolation of(int id) {
        return id == ID_LINEAR ? new Linear() : new Smart();
    }

    public abstract float getLeftEdge(float offset);

    public abstract float getRightEdge(float offset);

    public float getThickness(float offset) {
        return 1f;
    }

    /** Both edges move together: the indicator slides. */
    public static class Linear extends IndicatorInterpolation {
        @Override
        public float getLeftEdge(float offset) {
            return offset;
        }

        @Override
        public float getRightEdge(float offset) {
            return offset;
        }
    }

    /** The leading edge runs ahead and the trailing edge follows: the indicator stretches, then shrinks. */
    public static class Smart extends IndicatorInterpolation {
        private final Interpolator leftEdge = new AccelerateInterpolator(3f);
        private final Interpolator rightEdge = new DecelerateInterpolator(3f);

        @Override
        public float getLeftEdge(float offset) {
            return leftEdge.getInterpolation(offset);
        }

        @Override
        public float getRightEdge(float offset) {
            return rightEdge.getInterpolation(offset);
        }
    }
}
