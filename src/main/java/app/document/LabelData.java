package app.document;

/**
 * The format of one data point of a chart series (c:dPt), as property slots: 0 idx, 1 explosion,
 * 2 invertIfNegative, 3 bubble3D, 4 marker (SeriesStyle), 5 spPr (DocProps), 6 pictureOptions,
 * 7 extLst. element is the chart group the point's series belongs to.
 */
public final class LabelData {
    public Chart element;
    public PropertyBase properties = new PropertyBase();

    public LabelData(Chart element) {
        this.element = element;
    }

    /** The index of the point in its series (slot 0); 0 when none is given. */
    public final int getIndex() {
        Object index = this.properties.get(0);
        return index == null ? 0 : (Integer) index;
    }

    /** How far the slice is pulled out of the pie, in percent of the radius (slot 1); 0 when unset. */
    public final int getExplosion() {
        Object explosion = this.properties.get(1);
        return explosion == null ? 0 : (Integer) explosion;
    }

    /** Whether the point sets anything besides its index. */
    public final boolean hasFormatting() {
        return this.properties.size() > (this.properties.contains(0) ? 1 : 0);
    }

    /** The point's marker (slot 4), made empty on first use. */
    public final SeriesStyle getStyle() {
        SeriesStyle marker = (SeriesStyle) this.properties.get(4);
        if (marker == null) {
            marker = new SeriesStyle(this.element);
            this.properties.set(4, marker);
        }
        return marker;
    }

    /** The point's shape properties (slot 5), made empty on first use. */
    public final DocProps getProps() {
        DocProps props = (DocProps) this.properties.get(5);
        if (props == null) {
            props = new DocProps();
            this.properties.set(5, props);
        }
        return props;
    }

    /** How a picture fills the point (slot 6), or null. */
    public final PictureOptions getOverride() {
        return (PictureOptions) this.properties.get(6);
    }

    /** A copy whose slots, marker and shape properties can change without changing this one. */
    public final LabelData copy() {
        LabelData copy = new LabelData(this.element);
        copy.properties = this.properties.copy();
        Object marker = copy.properties.values.get(4);
        if (marker != null) {
            copy.properties.set(4, ((SeriesStyle) marker).copy());
        }
        Object props = copy.properties.values.get(5);
        if (props != null) {
            copy.properties.set(5, ((DocProps) props).copy());
        }
        return copy;
    }
}
