package app.render;

/**
 * Decodes one TIFF strip or tile. The decompressor writes into output, rows of width pixels of
 * samplesPerPixel bytes.
 */
public abstract class TiffDecompressor {
    public byte[] output;
    public int width;
    public int height;
    public int samplesPerPixel = 3;

    /** Decodes count bytes of input from offset, writing from outputOffset in output. */
    public abstract void decompress(byte[] input, int offset, int count, int outputOffset);
}
