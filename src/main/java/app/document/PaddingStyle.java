package app.document;

public final class PaddingStyle extends BoxSideStyle {

    public PaddingStyle() {
        super("padding-");
    }

    public PaddingStyle(PaddingStyle padding) {
        super(padding);
    }

    @Override
    public final Object duplicate() {
        return new PaddingStyle(this);
    }

    /**
     * The cast fails unless setSide returns a PaddingStyle.
     */
    public final PaddingStyle setPadding(int n, boolean bl) {
        return (PaddingStyle)this.setSide(n, bl);
    }
}
