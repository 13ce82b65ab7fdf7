/*
 * Builds styled path runs for a list of paths and collects them in gradientList. Each path is
 * paired with one or two subpaths picked from tileInfo and with a bounds rectangle. tileInfo,
 * defaultRect, fillSource and stopPositions must be set before buildGradients runs, and stopIndex
 * advances by one per path across calls. readFillFlags separately packs three boolean properties
 * into a bit mask.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.PathNode;
import app.render.RectValue;
import app.render.Subpath;
import java.util.ArrayList;

public final class GradientBuilder {
    public long lastTimestamp;
    public Bounds defaultRect;
    public boolean rotateWithShape;
    public FillStyle tileRect;
    public BlockSource styleSet;
    public StyleReader fillSource;
    public RectValue shapeRect;
    public float[] stopPositions;
    public Builder colorStops;
    public TextRunLayouter gradientSpec;
    public int tileCount;
    public int stopIndex;
    public ArrayList<PathNode[]> outputList;
    public TileInfo tileInfo;
    public ArrayList<PathNode[]> gradientList;
    public ImagePaint pathBuilder;

    public GradientBuilder() {
        this.lastTimestamp = 0L;
        this.defaultRect = Bounds.EMPTY;
    }

    /**
     * Property 250 sets bit 1, 251 sets bit 2 and 252 sets bit 4; e.g. true, false, true gives 5.
     * Each value is unboxed, so each must be a non-null Boolean.
     */
    public static int readFillFlags(StyleReader reader) {
        Object obj = reader.getProperty(250);
        int flags = 0;
        if ((Boolean)obj)
            flags |= 1;
        obj = reader.getProperty(251);
        if ((Boolean)obj)
            flags |= 2;
        obj = reader.getProperty(252);
        if ((Boolean)obj)
            flags |= 4;
        return flags;
    }

    public final void buildGradients(ArrayList<PathNode[]> paths, boolean isPartialGroup, int pathCount) {
        // An empty list returns early and leaves any earlier gradientList in place.
        if (paths.size() == 0)
            return;

        // Every non-empty call starts a fresh list, replacing earlier results.
        gradientList = new ArrayList<>();

        // An even pathCount gives two subpath slots per path and an odd one gives one; the same
        // array is overwritten for every path.
        Subpath[] items = pathCount % 2 == 0 ? new Subpath[2] : new Subpath[1];
        for (int i = 0; i < paths.size(); i++) {
            PathNode[] path = paths.get(i);

            TileInfo info = tileInfo;
            // With an even-length subpath table, entries come in pairs: index 3 picks subpaths 6
            // and 7; with an odd length, both slots take subpaths[3].
            int key1 = info.subpaths.length % 2 == 0 ? info.indexes[i] * 2 : info.indexes[i];
            items[0] = info.subpaths[key1];
            if (items.length == 2) {
                TileInfo info2 = tileInfo;
                int key2 = info2.subpaths.length % 2 == 0 ? info2.indexes[i] * 2 + 1 : info2.indexes[i];
                items[1] = info2.subpaths[key2];
            }

            Bounds bounds;
            if (!isPartialGroup) {
                // Both width and value come from the low 32 bits of the timestamp, read as float
                // bits.
                long timestamp = tileInfo.timestamp;
                float width = Float.intBitsToFloat((int)timestamp);
                float height = MathUtil.toRadians(timestamp);
                float value = Float.intBitsToFloat((int)timestamp);
                Bounds current = defaultRect;
                float minWidth = current.width;
                // A width below defaultRect's width takes defaultRect's x and width; otherwise x
                // is 0. E.g. width 50 against a default width of 100 gives the default x and width
                // 100.
                float x = value < minWidth ? current.x : 0.0F;
                if (value < minWidth) {
                    width = minWidth;
                }
                bounds = new Bounds(x, 0.0F, width, height);
            }
            else {
                // Partial groups use defaultRect as it stands.
                bounds = defaultRect;
            }

            // With no entries in fillSource, the width becomes the stop position for this path, so
            // stopPositions needs an entry for every stopIndex reached.
            if (fillSource.getCount() == 0) {
                bounds = new Bounds(bounds.x, bounds.y, stopPositions[stopIndex], bounds.height);
            }

            Builder builder = new Builder();
            builder.append(path);
            PathNode[] runs = XmlUtil.createStyleRuns(builder, bounds, items, true);
            MathUtil.addItem(gradientList, runs);
            // stopIndex is never reset here, so it keeps counting across calls.
            stopIndex++;
        }
    }
}
