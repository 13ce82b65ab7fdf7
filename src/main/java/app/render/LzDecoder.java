package app.render;

/** The decoder's side of the LZ coder: the same zero history and the three adaptive codes, read from the bits. */
public final class LzDecoder {
    public final byte[] history = new byte[LzWindow.HISTORY];
    public final int size;
    public final int repeat2Symbol = 256 + 8 * LzWindow.GROUPS;
    public final int repeat4Symbol = repeat2Symbol + 1;
    public final int repeat6Symbol = repeat2Symbol + 2;
    public final LzModel symbolDecoder;
    public final LzModel lengthDecoder;
    public final LzModel distanceDecoder;

    public LzDecoder(int size, BitReader bits) {
        this.size = size;
        symbolDecoder = new LzModel(repeat6Symbol + 1, bits);
        lengthDecoder = new LzModel(8, bits);
        distanceDecoder = new LzModel(8, bits);
    }
}
