package app.document;

import java.util.HashMap;

/**
 * The frame a band of text wraps around (BandLayout.frame, ColumnLayout3): the node type of what
 * it frames (25604 a floating shape, 21537 a frame that may wrap to the page), its wrap settings,
 * whether it is inline or absolutely placed, its anchor, its parts by key (2 the column it is
 * bound to, 1024 its line metrics), and its bounds, text bounds and page bounds. Read by
 * ColumnLayout3; nothing in the tree creates it yet.
 */
public class LayoutFrame {
    public int nodeType;
    public final Settings settings = new Settings();
    public boolean inline;
    public boolean absolute;
    public AnchorInfo anchor;
    public final HashMap<Integer, Object> parts = new HashMap<>();
    public Interval bounds;
    public Interval textBounds;
    public Interval pageBounds;

    public int getNodeType() {
        return nodeType;
    }

    public boolean isInline() {
        return inline;
    }

    public boolean isAbsolute() {
        return absolute;
    }

    public AnchorInfo getAnchor() {
        return anchor;
    }

    public Interval getBounds() {
        return bounds;
    }

    public Interval getTextBounds() {
        return textBounds;
    }

    public Interval getPageBounds() {
        return pageBounds;
    }

    /**
     * How text wraps the frame: clipMode (only 3 lets a band be available), horizontal and
     * vertical wrap (3 keeps a band from being placed), boundsMode (2 bounds an absolute block
     * frame by its column).
     */
    public static final class Settings {
        public int clipMode;
        public int horizontalWrap;
        public int verticalWrap;
        public int boundsMode;
        /** How text wraps around the frame (BandLayout.getWrapMode; ColumnLayout3 tests 0 to 7). */
        public int wrapMode;
    }
}
