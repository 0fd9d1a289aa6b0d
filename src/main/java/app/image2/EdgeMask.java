package app.image2;

/**
 * Which corners a rounded-corner transformation rounds: all four, or the two along one edge.
 */
public enum EdgeMask {
    ALL, TOP, BOTTOM, LEFT, RIGHT;

    /** Whether the corner at (top, left) is rounded. */
    public boolean roundsCorner(boolean top, boolean left) {
        switch (this) {
            case TOP:
                return top;
            case BOTTOM:
                return !top;
            case LEFT:
                return left;
            case RIGHT:
                return !left;
            default:
                return true;
        }
    }
}
