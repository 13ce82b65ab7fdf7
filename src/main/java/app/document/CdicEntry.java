package app.document;

/**
 * One entry of a MOBI CDIC (Huffman dictionary) record: the bytes of a phrase, which are still
 * Huffman-coded while compressed is true and are then expanded once on first use.
 */
public final class CdicEntry {
    public final byte[] data;
    public final boolean compressed;

    public CdicEntry(byte[] data, boolean compressed) {
        this.data = data;
        this.compressed = compressed;
    }
}
