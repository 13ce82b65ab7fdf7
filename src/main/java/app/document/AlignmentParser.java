package app.document;

import app.render.Bounds;
import app.render.Key;
import app.render.StringLookup;

/**
 * How a layout algorithm aligns its content within the space its node gets (the algorithm
 * parameters horzAlign and vertAlign, ECMA-376 Part 1, 21.4.2; centred and middle by default):
 * parse reads them, align places a content box in the node's box.
 */
public final class AlignmentParser {
    /** horzAlign values; "none" keeps the content's own position. */
    public static final Key HORIZONTAL = new Key("ctr", "l", "r", "none");
    /** vertAlign values; "none" keeps the content's own position. */
    public static final Key VERTICAL = new Key("mid", "t", "b", "none");

    public int horizontal;
    public int vertical;

    /** Reads horzAlign and vertAlign; a missing or unknown value is the default (ctr, mid). */
    public static AlignmentParser parse(StringLookup<String> params) {
        AlignmentParser alignment = new AlignmentParser();
        if (params.indexOf("horzAlign") >= 0) {
            alignment.horizontal = Math.max(0, HORIZONTAL.indexOf(params.get("horzAlign")));
        }
        if (params.indexOf("vertAlign") >= 0) {
            alignment.vertical = Math.max(0, VERTICAL.indexOf(params.get("vertAlign")));
        }
        return alignment;
    }

    /**
     * The content box moved into the box as the alignment says, its size kept. On an axis where
     * the box is unbounded the content keeps its position. Example: content 40 wide in a box 100
     * wide at x 0 goes to x 30 centred, 0 left and 60 right.
     */
    public final Bounds align(Bounds content, Bounds box) {
        float x = place(this.horizontal, content.x, content.width, box.x, box.width);
        float y = place(this.vertical, content.y, content.height, box.y, box.height);
        return new Bounds(x, y, content.width, content.height);
    }

    /** code 0 centres, 1 puts the content at the box's start, 2 at its end, 3 leaves it. */
    private static float place(int code, float position, float size, float boxStart, float boxSize) {
        if (Float.isInfinite(boxSize) || Float.isNaN(boxSize)) {
            return position;
        }
        switch (code) {
            case 0:
                return boxStart + (boxSize - size) / 2.0F;
            case 1:
                return boxStart;
            case 2:
                return boxStart + boxSize - size;
            default:
                return position;
        }
    }
}
