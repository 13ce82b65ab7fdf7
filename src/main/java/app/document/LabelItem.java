package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.Matrix2;
import app.render.PointF2;

/**
 * A chart title, axis title or display-units label being placed around the plot (c:title,
 * c:dispUnitsLbl; ECMA-376 Part 1 21.2.2.210, 21.2.2.52). The text is laid out once, when the item
 * is made, in the area LabelPlacer still had free; LabelPlacer.placeLabel then takes its height or
 * width from that edge, and ChartRenderer places it: at its manual position (offset) or by place,
 * which each kind of label does for itself and ends with setPosition.
 */
public abstract class LabelItem {
    public DrawingState context;
    /** The free area when the item was made. */
    public Bounds area;
    public Title title;
    /** The drawn label; setPosition moves it. */
    public Builder graphic = new Builder();
    /** The manual position (c:manualLayout x and y as fractions of the chart size), in units. */
    public PointF2 offset = new PointF2(0.0f, 0.0f);
    public NodeLayout text;

    protected LabelItem(final Title title, final DrawingState context, final Bounds area) {
        this.title = title;
        this.context = context;
        this.area = area;
        if (title != null && title.text != null) {
            LayoutOptions options = new LayoutOptions(title.getTextProperties(), title.getShapeProperties(),
                    this.createView(), new CellBuilder(), null, area.width);
            this.text = NodeLayout.layoutSimple(title.text, options, context, true);
            if (this.text.layoutNode != null) {
                this.graphic.addChild(this.text.layoutNode);
            }
        }
        DimensionSet layout = this.getLayoutSettings();
        if (layout != null && layout.hasLeftValue() && layout.hasTopValue()) {
            // The chart's packed size keeps the width in its low 32 bits.
            float chartWidth = Float.intBitsToFloat((int) context.strokeWidth);
            float chartHeight = app.render.MathUtil.unpackHeight(context.strokeWidth);
            this.offset = new PointF2((float) layout.leftValue * chartWidth, (float) layout.topValue * chartHeight);
        }
    }

    /** Places the label given the plot's bounds and the outer bounds; ends with setPosition. */
    public abstract void place(Bounds plot, Bounds outer);

    /** The base run format the label's text starts from. */
    public abstract DrawingObject createView();

    /** The manual layout of the title, or null. */
    public final DimensionSet getLayoutSettings() {
        return this.title != null ? this.title.layout : null;
    }

    /**
     * The manual x (a fraction of the chart width; NaN when the title has no manual layout). A
     * manually placed label takes no space from the plot.
     */
    public final double getKind() {
        DimensionSet layout = this.getLayoutSettings();
        return layout != null ? layout.leftValue : Double.NaN;
    }

    /** An overlaid title (c:overlay) lies over the plot and takes no space. */
    public final boolean isFixedSize() {
        return this.title != null && this.title.overlay;
    }

    /**
     * The edge the label takes space from, in LabelPlacer's order: 0 top, 1 bottom, 2 left, 3
     * right. Title.position is ChartEnums.legendPosition (l 0, t 1, r 2, b 3).
     */
    public int getLevel() {
        return edgeOf(this.title != null ? this.title.position : 1);
    }

    /** The edge, as getLevel gives it, for a ChartEnums.legendPosition; Title.getKind uses it too. */
    static int edgeOf(int position) {
        switch (position) {
            case 0:
                return 2;
            case 2:
                return 3;
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    public final boolean isEmpty() {
        return this.text == null || this.graphic.getCount() == 0;
    }

    public final float getContentWidth() {
        return this.text != null ? this.text.size.width : 0.0f;
    }

    public final float getBaseHeight() {
        return this.text != null ? this.text.size.height : 0.0f;
    }

    public float getWidth() {
        return this.getContentWidth();
    }

    public float getHeight() {
        return this.getBaseHeight();
    }

    public final void setPosition(final float x, final float y) {
        if (this.graphic.transform == null) {
            this.graphic.transform = new Matrix2();
        }
        this.graphic.transform.translate(x, y);
    }
}
