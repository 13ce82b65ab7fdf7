package app.render;

/** A PICT pixel pattern; type 1 is a colour pattern with its own pixel map. */
public class PatternInfo {
    public int type;
    public PixMapHeader pixMap;
    public ColorTable colorTable;

    public PatternInfo(int type) {
        this.type = type;
    }

    public final boolean isColored() {
        return type == 1;
    }
}
