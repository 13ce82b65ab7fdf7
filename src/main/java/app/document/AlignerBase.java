package app.document;

import app.render.Bounds;

/**
 * An axis title (c:valAx/c:catAx c:title; ECMA-376 Part 1 21.2.2.210) being placed around the
 * plot: a LabelItem made from the axis, whose side is the axis position. LabelPlacer makes it
 * (PositionAligner for the axis itself, EdgeAligner for its first child); place lines it up against
 * the plot (relative) or against the free area, with the anchor as the far corner of the chart.
 */
public abstract class AlignerBase extends LabelItem {
    /** The axis the title belongs to. */
    public final Axis axis;
    /** The far (bottom-right) corner a bottom or right title ends at. */
    public final Anchor anchor;

    protected AlignerBase(final Axis axis, final DrawingState context, final Bounds area) {
        super(axis != null ? axis.title : null, context, area);
        this.axis = axis;
        // The chart's packed size (width in the low 32 bits, height in the high 32) is its
        // bottom-right corner.
        this.anchor = new Anchor(context.strokeWidth);
    }

    /**
     * The run format the title's text starts from: the default one (its values chain to the
     * defaults); the title's own text properties go over it. Called from LabelItem's constructor,
     * before this class's fields are set.
     */
    @Override
    public DrawingObject createView() {
        return new DrawingObject();
    }

    /**
     * The side the title goes to, in LabelItem.getLevel's order (0 top, 1 bottom, 2 left, 3 right),
     * from the axis position (ChartEnums.legendPos: b 0, l 1, r 2, t 3).
     */
    public int getAlignment() {
        if (this.axis == null) {
            return super.getLevel();
        }
        return this.axis.getKind();
    }

    /** The title takes space from the side it is placed on. */
    @Override
    public int getLevel() {
        return this.getAlignment();
    }

    /**
     * An overlaid title took no space from the free area, so it is set against the plot itself;
     * any other one goes to the edge of the free area. The project's own choice.
     */
    public boolean isRelative() {
        return this.isFixedSize();
    }

    /** A packed point (x in the low 32 bits as float bits, y in the high 32). */
    public static final class Anchor {
        public final long point;

        public Anchor(final long point) {
            this.point = point;
        }
    }
}
