package app.document;

/** The linear layout direction fromB: bottom to top. */
public final class ReverseVerticalDirection extends LinearDirection {
    @Override
    public boolean isHorizontal() {
        return false;
    }

    @Override
    public boolean isReversed() {
        return true;
    }
}
