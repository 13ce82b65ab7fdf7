package app.render;

/** Unpacked PICT pixel data with the header and colour table that describe it. */
public class PixData {
    public PixMapHeader header;
    public ColorTable colorTable;
    public byte[] data;

    public PixData(PixMapHeader header, ColorTable colorTable) {
        this.header = header;
        this.colorTable = colorTable;
    }
}
