package app.document;

/**
 * A finished FKP: its 512-byte page and the range of text positions its entries cover, from the
 * first entry's position to the last one's.
 */
public final class FkpPage {
    public final IntRange2 range;
    public final byte[] data;

    public FkpPage(int first, int last, byte[] data) {
        this.range = new IntRange2(first, last);
        this.data = data;
    }
}
