package app.document;

/** The linear layout direction fromR: right to left. */
public final class ReverseHorizontalDirection extends LinearDirection {
    @Override
    public boolean isHorizontal() {
        return true;
    }

    @Override
    public boolean isReversed() {
        return true;
    }
}
