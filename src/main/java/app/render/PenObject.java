package app.render;

/**
 * An EMF pen. style packs the dash style (low 4 bits), end cap (bits 8-11), join (bits 12-15)
 * and the geometric flag (0x10000); normalize splits them out.
 */
public class PenObject {
    public int index;
    public int style;
    public int width;
    public Color2 color = Color2.BLACK;
    public int styleEntryCount;
    public int brushType;
    public int styleFlags;
    public byte[] data;
    public boolean extended;
    public int dashStyle;
    public int endCap;
    public int lineJoin;
    public boolean geometric;

    public final void normalize() {
        dashStyle = style & 0x0F;
        endCap = (style >> 8) & 0x0F;
        lineJoin = (style >> 12) & 0x0F;
        geometric = (style & 0x10000) != 0;
        if (width < 1) {
            width = 1;
        }
    }
}
