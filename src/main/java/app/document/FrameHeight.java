package app.document;

/**
 * The height of a text frame and how it applies: rule 0 auto (grows with its text), 1 at least
 * the height, 2 exactly the height.
 */
public final class FrameHeight {
    public final int rule;
    public final int height;

    public FrameHeight(int rule, int height) {
        this.rule = rule;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameHeight)) {
            return false;
        }
        FrameHeight other = (FrameHeight) obj;
        return other.rule == this.rule && other.height == this.height;
    }

    @Override
    public int hashCode() {
        return this.rule * 31 + this.height;
    }
}
