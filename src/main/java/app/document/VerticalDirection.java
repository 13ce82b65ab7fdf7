package app.document;

/** The linear layout direction fromT: top to bottom. */
public final class VerticalDirection extends LinearDirection {
    @Override
    public boolean isHorizontal() {
        return false;
    }

    @Override
    public boolean isReversed() {
        return false;
    }
}
