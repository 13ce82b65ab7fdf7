package app.document;

import app.render.GraphicsUtils;

/**
 * The paragraph formatting the HTML import writes CSS block properties into: a paragraph's own
 * property set (a Block) together with the document's style table, which its paragraph style is
 * looked up in. BlockRenderer.writeBlock and BlockStyleApplier write it; XmlUtil.applyCellMargins
 * and writeTextAlign take their borders and alignment to it. As a DoubleSink it hands its
 * attributes to and from the Block.
 */
public class BlockFormat extends ParagraphFormatting implements DoubleSink {
    /** Key of the right-to-left flag (bidi), as ParagraphFormatting.isBidi reads it. */
    public static final int BIDI_KEY = 1560;
    /** Key of the first-line indent in twips (negative when hanging). */
    public static final int FIRST_LINE_INDENT_KEY = 1170;
    /** Key of the frame height and height rule. */
    public static final int FRAME_KEY = 1430;
    /** Key of the paragraph shading. */
    public static final int SHADING_KEY = 1460;

    /** The document's style table. */
    public final ElementContext styles;
    /** What the element the format is for is: its heading level and so on. */
    public final Options options = new Options();
    /** True when the element the format is for is inline (its text indent is not applied). */
    public boolean inline;
    private final Borders borders = new Borders();

    public BlockFormat(Block attributes, ElementContext styles) {
        super(attributes);
        this.styles = styles;
    }

    /** The paragraph style (key 1000), looked up in the style table; null when it has none. */
    public final ComputedStyle2 getFormat() {
        return this.styles != null ? this.styles.getById(this.attributes.getStyleIndex(), false) : null;
    }

    public final void setFormat(ComputedStyle2 style) {
        this.attributes.setProperty(1000, Integer.valueOf(style.styleId));
    }

    /** Sets the paragraph right to left (true) or left to right. */
    public final void setDirection(boolean rightToLeft) {
        this.attributes.setProperty(BIDI_KEY, Boolean.valueOf(rightToLeft));
    }

    /**
     * The direction the paragraph's runs are written in: true when right to left, as
     * XmlUtil.writeTextAlign takes it to swap left and right.
     */
    public final boolean getRunFormat() {
        return this.isBidi();
    }

    /** The paragraph's own shading, made (empty) and stored on first use. */
    public final Shading getShading() {
        Object value = this.attributes.getProperty(SHADING_KEY);
        if (value instanceof Shading) {
            return (Shading) value;
        }
        Shading shading = new Shading();
        this.attributes.setProperty(SHADING_KEY, shading);
        return shading;
    }

    /** The paragraph borders; each side's space is its padding. */
    public final Borders getPadding() {
        return this.borders;
    }

    /** The paragraph borders, side by side (XmlUtil.applyCellMargins). */
    public final Borders getCellFormat() {
        return this.borders;
    }

    public final Options getOptions() {
        return this.options;
    }

    public final boolean isInline() {
        return this.inline;
    }

    /** Sets the first-line indent, given in points. */
    public final void setIndent(double points) {
        this.attributes.setProperty(FIRST_LINE_INDENT_KEY, Integer.valueOf(GraphicsUtils.toTwentieths(points)));
    }

    /**
     * The paragraph's own value of a compound property, made from the inherited one and stored
     * when the paragraph has none, so that edits leave the defaults alone. The frame (1430) is
     * kept as a FrameProperty; a height and rule read as a HeightRuleValue is carried over.
     */
    public final Object getOrCreate(int key) {
        if (key != FRAME_KEY) {
            return this.attributes.getOrCreate(key);
        }
        Object own = this.attributes.getProperty(key);
        if (own instanceof FrameProperty) {
            return own;
        }
        Object from = own != null ? own : this.attributes.getInheritedValue(key);
        FrameProperty frame = new FrameProperty();
        if (from instanceof FrameProperty) {
            frame = (FrameProperty) ((FrameProperty) from).copy();
        } else if (from instanceof HeightRuleValue) {
            frame.heightRule = ((HeightRuleValue) from).rule;
            frame.heightValue = ((HeightRuleValue) from).height;
        }
        this.attributes.setProperty(key, frame);
        return frame;
    }

    // DoubleSink and ListLabelSource: the Block's own and inherited values.

    @Override
    public Object getAttribute(int key) {
        return this.attributes.getInheritedValue(key);
    }

    @Override
    public Object getAttributeRaw(int key, int freshness) {
        return this.attributes.getProperty(key);
    }

    @Override
    public void setAttribute(int key, Object value) {
        this.attributes.setProperty(key, value);
    }

    @Override
    public void removeAttribute(int key) {
        this.attributes.removeProperty(key);
    }

    @Override
    public void clearAttributes() {
        this.attributes.clear();
    }

    @Override
    public Object getProperty(int key) {
        return this.attributes.getInheritedValue(key);
    }

    @Override
    public Object getDefaultValue(int key) {
        return Block.getDefaultValue(key);
    }

    @Override
    public Object getDirectProperty(int key) {
        return this.attributes.getProperty(key);
    }

    @Override
    public Object fetchProperty(int key) {
        return this.attributes.getInheritedValue(key);
    }

    @Override
    public void setProperty(int key, Object value) {
        this.attributes.setProperty(key, value);
    }

    @Override
    public void removeProperty(int key) {
        this.attributes.removeProperty(key);
    }

    @Override
    public void clearProperties() {
        this.attributes.clear();
    }

    /** The per-element values the format is written for. */
    public static final class Options {
        /** The heading level of the element (1 to 6 for h1 to h6; 0 for any other). */
        public int level;
    }

    /**
     * The paragraph borders (keys 1350 top, 1360 left, 1370 bottom, 1380 right). A side the
     * paragraph has no border of its own for gets an empty one, stored on first use.
     */
    public final class Borders {
        /** Side indices as BlockStyleApplier.applyBlockProperties gives them: 0 bottom, 1 left, 2 right, 3 top. */
        public Border side(int side) {
            switch (side) {
                case 0:
                    return getBottomBorder();
                case 1:
                    return getLeftBorder();
                case 2:
                    return getRightBorder();
                case 3:
                    return getTopBorder();
                default:
                    throw new IllegalArgumentException("side");
            }
        }

        public Border getTopBorder() {
            return border(1350);
        }

        public Border getLeftBorder() {
            return border(1360);
        }

        public Border getBottomBorder() {
            return border(1370);
        }

        public Border getRightBorder() {
            return border(1380);
        }

        private Border border(int key) {
            Object value = attributes.getProperty(key);
            if (value instanceof Border) {
                return (Border) value;
            }
            Border border = new Border();
            attributes.setProperty(key, border);
            return border;
        }
    }
}
