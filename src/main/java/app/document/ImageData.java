package app.document;

public final class ImageData extends Element2 {

    public Angle parent;

    public int type;

    public String label;

    public String description;

    public boolean wrapped;

    public boolean resized;

    public boolean inline;

    public byte[] payload;

    public ValuePair2[] children;

    @Override
    public final void accept(LayoutWalker stream) {
        stream.currentEntry.bounds = this;
    }

    @Override
    public final int getKind() {
        return 4;
    }

}
