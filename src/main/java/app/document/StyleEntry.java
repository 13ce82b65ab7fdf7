package app.document;

/**
 * One band format of a surface chart (c:bandFmt): its index and its shape properties. A chart
 * keeps them in a StyleStore under their index. A chart host's named styles
 * (ChartHost2.findStyle) are entries too; NumberFormatStyle is the number format kind.
 */
public class StyleEntry implements Cloneable {
    public int index;
    public DocProps props;

    protected StyleEntry() {
    }

    public StyleEntry(int index, DocProps props) {
        this.index = index;
        this.props = props;
    }

    /** A copy with its own shape properties. */
    public final StyleEntry copy() {
        return new StyleEntry(index, props == null ? null : props.copy());
    }
}
