package app.render;

/**
 * The null brush: areas painted with it stay unfilled.
 */
public final class HollowBrush extends Brush {
    /** Filling with this brush draws nothing. */
    public boolean fills() {
        return false;
    }
}
