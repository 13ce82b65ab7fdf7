package app.document;

import app.render.StringLookup;

/**
 * The text parameters of a diagram's text layout (the tx algorithm): text rotation, line spacing
 * of parent and child paragraphs, alignments and anchors, the bullet level to start at and the
 * block direction, in DiagramEnums' codes. Fields keep the schema defaults until a parameter is
 * read.
 */
public final class TextBodyProps {
    /** autoTxRot: 0 none, 1 upright, 2 gravity. */
    public int autoTextRotation = 1;
    public double lineSpacingAfterChild;
    public double lineSpacingAfterParent;
    public double lineSpacingChild;
    public double lineSpacingParent;
    /** parTxLTRAlign and shpTxLTRAlignCh: 0 left, 1 centre, 2 right. */
    public int parentTextAlign;
    public int childTextAlign;
    public int startBulletLevel;
    /** txAnchorHorz and txAnchorHorzCh: 0 none, 1 centred. */
    public int anchorHorizontal;
    public int anchorHorizontalChild;
    /** txAnchorVert and txAnchorVertCh: 0 top, 1 middle, 2 bottom. */
    public int anchorVertical;
    public int anchorVerticalChild;
    /** txBlDir: 0 horizontal, 1 vertical. */
    public int blockDirection;

    /** The parameter's number, or defaultValue when the parameter is absent or not a number. */
    public static double readDouble(StringLookup<String> lookup, String name, double defaultValue) {
        if (lookup.indexOf(name) < 0) {
            return defaultValue;
        }
        String value = lookup.get(name);
        try {
            return value == null ? defaultValue : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The body anchor (0 top, 1 centre, 2 bottom) of a vertical text anchor. */
    public static int toAnchor(int verticalAnchor) {
        switch (verticalAnchor) {
            case 0:
            case 1:
            case 2:
                return verticalAnchor;
            default:
                throw new IllegalStateException("Unexpected text anchor.");
        }
    }

    /** The paragraph alignment (0 left, 1 centre, 2 right) of a text alignment. */
    public static int toAlign(int textAlign) {
        switch (textAlign) {
            case 0:
            case 1:
            case 2:
                return textAlign;
            default:
                throw new IllegalStateException("Unexpected text alignment.");
        }
    }
}
