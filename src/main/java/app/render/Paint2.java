package app.render;

/** How text and shapes are smoothed when painted. */
public class Paint2 {
    public boolean antiAlias = true;
    public boolean textAntiAlias = true;
    public boolean filterBitmaps = true;

    /** Android paint flags for this policy. */
    public final int paintFlags() {
        int flags = 0;
        if (antiAlias) {
            flags |= android.graphics.Paint.ANTI_ALIAS_FLAG;
        }
        if (filterBitmaps) {
            flags |= android.graphics.Paint.FILTER_BITMAP_FLAG;
        }
        return flags;
    }
}
