package app.document;

/**
 * The frame of a framed paragraph (property 1430): its height rule (BlockStyleApplier sets 0, 1
 * or 2 from -aw-height-rule; rule 2 carries no height) and its height in twips. A block's frame
 * starts as a copy of the default and is reset before its own values are set.
 */
public final class FrameProperty implements Copyable {
    public int heightRule;
    public int heightValue;

    public final void reset() {
        this.heightRule = 0;
        this.heightValue = 0;
    }

    public final void setHeightValue(int heightValue) {
        this.heightValue = heightValue;
    }

    @Override
    public final Copyable copy() {
        final FrameProperty copy = new FrameProperty();
        copy.heightRule = this.heightRule;
        copy.heightValue = this.heightValue;
        return copy;
    }
}
