package app.document;

import app.render.Bounds;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reads the decoration of one line box (type 32) of a paragraph for MathUtil.collectGeometry: the
 * paragraph's shading and the rectangles it fills, the text spans drawn as vertical lines (bar
 * tabs), and the paragraph's four borders with the line's bounds. The decoration belongs to the
 * paragraph's layout node (the line's owner, an InlineNode) and is registered for it with
 * decorate; the layout that would register it is not in the tree yet, so an undecorated line
 * reads as unshaded and unbordered. Sizes are in thousandths of a point in the layout and in
 * points here.
 */
public final class LineCursor {
    private static final Map<ViewNode, Decoration> DECORATIONS = new WeakHashMap<>();

    /** The shading, borders and bar tab spans of a paragraph. */
    public static final class Decoration {
        public Shading shading = new Shading();
        public Border top = Border.NONE;
        public Border bottom = Border.NONE;
        public Border left = Border.NONE;
        public Border right = Border.NONE;
        public final ArrayList<TextSpan> spans = new ArrayList<>();
        /** Whether the paragraph's borders join those of the paragraph after it. */
        public boolean joinsNext;
    }

    /** The rectangles a line's shading fills. */
    public static final class Rects {
        private final ArrayList<Bounds> items = new ArrayList<>();
        public int count;

        void add(Bounds b) {
            items.add(b);
            count = items.size();
        }

        public Bounds at(int i) {
            return items.get(i);
        }
    }

    /** The frame of the bordered paragraph: its flags. */
    public static final class Frame {
        private final Flags flags;

        Frame(boolean joinsNext) {
            this.flags = new Flags(joinsNext);
        }

        public Flags getFlags() {
            return flags;
        }
    }

    /** The frame's flag: set where the borders join the next paragraph's. */
    public static final class Flags {
        private final boolean joinsNext;

        Flags(boolean joinsNext) {
            this.joinsNext = joinsNext;
        }

        /** Whether the flag equals value. */
        public boolean test(boolean value) {
            return joinsNext == value;
        }
    }

    /** Registers the decoration of a paragraph's layout node. */
    public static void decorate(ViewNode paragraph, Decoration decoration) {
        synchronized (DECORATIONS) {
            DECORATIONS.put(paragraph, decoration);
        }
    }

    private final Edge line;
    private final Decoration decoration;
    private final Bounds bounds;
    private final Rects rects = new Rects();

    public LineCursor(Edge line) {
        this.line = line;
        Decoration found;
        synchronized (DECORATIONS) {
            found = line.owner == null ? null : DECORATIONS.get(line.owner);
        }
        this.decoration = found != null ? found : new Decoration();
        // The line's width is the sum of its items' advances.
        int width = 0;
        if (line instanceof ContainerBox) {
            for (Edge child = ((ContainerBox) line).firstChild; child != null; child = child.next) {
                if (child instanceof BoxItem2) {
                    width += ((BoxItem2) child).width;
                }
            }
        }
        this.bounds = new Bounds(line.left / 1000.0F, line.top / 1000.0F, width / 1000.0F, line.height / 1000.0F);
        if (decoration.shading != null && decoration.shading.isSet() && !bounds.isEmpty()) {
            rects.add(bounds);
        }
    }

    public Shading getStyle() {
        return decoration.shading;
    }

    public Rects getRects() {
        return rects;
    }

    /** The bar tab spans, moved to the line's position and given its height. */
    public ArrayList<TextSpan> getSegments() {
        ArrayList<TextSpan> list = new ArrayList<>();
        for (TextSpan span : decoration.spans) {
            TextSpan placed = new TextSpan();
            placed.x = bounds.x + span.x;
            placed.y = bounds.y + span.y;
            placed.height = span.height > 0 ? span.height : bounds.height;
            list.add(placed);
        }
        return list;
    }

    private static boolean isDrawn(Border border) {
        return border != null && border.isVisible();
    }

    public boolean isBordered() {
        return isDrawn(decoration.top) || isDrawn(decoration.bottom) || isDrawn(decoration.left)
                || isDrawn(decoration.right);
    }

    public Bounds getBounds() {
        return bounds;
    }

    public Border getTopBorder() {
        return decoration.top;
    }

    public Border getBottomBorder() {
        return decoration.bottom;
    }

    public Border getLeftBorder() {
        return decoration.left;
    }

    public Border getRightBorder() {
        return decoration.right;
    }

    public Frame getFrame() {
        return new Frame(decoration.joinsNext);
    }
}
