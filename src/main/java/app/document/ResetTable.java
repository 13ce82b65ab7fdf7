package app.document;

/**
 * The reset table of a CHM file's LZX-compressed section, as ChmReader2 reads it: the size of the
 * frames the section decompresses to (size) and the file offsets of the compressed blocks, with
 * one more entry at the end of the compressed data (offsets), so block i runs from offsets[i] to
 * offsets[i + 1]. BlockDecoder reads its blocks through it.
 */
public final class ResetTable {
    public final long size;
    public final long[] offsets;

    public ResetTable(long size, long[] offsets) {
        this.size = size;
        this.offsets = offsets;
    }
}
