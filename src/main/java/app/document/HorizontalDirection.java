package app.document;

/** The linear layout direction fromL, the default: left to right. */
public final class HorizontalDirection extends LinearDirection {
    @Override
    public boolean isHorizontal() {
        return true;
    }

    @Override
    public boolean isReversed() {
        return false;
    }
}
