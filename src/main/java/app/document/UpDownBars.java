package app.document;

import app.render.Settings;

/**
 * A line or stock chart's up and down bars (c:upDownBars): the gap between them as a percentage
 * of a bar's width, the shape properties of the up bars and of the down bars, and which of the two
 * the chart shows. defined is set once the element is read, even when it is empty.
 */
public final class UpDownBars {
    public boolean defined;
    public boolean hasUpBars;
    public boolean hasDownBars;
    public int gapWidth = 150;
    public Settings<RunProperties2> extensions;
    private DocProps upBars;
    private DocProps downBars;

    /** The up bars' shape properties, made on first use. */
    public DocProps getUpBars() {
        if (upBars == null) {
            upBars = new DocProps();
        }
        return upBars;
    }

    /** The down bars' shape properties, made on first use. */
    public DocProps getDownBars() {
        if (downBars == null) {
            downBars = new DocProps();
        }
        return downBars;
    }

    /** A copy whose bar properties edits to this one do not reach; the extension list is shared. */
    public UpDownBars copy() {
        UpDownBars copy = new UpDownBars();
        copy.defined = this.defined;
        copy.hasUpBars = this.hasUpBars;
        copy.hasDownBars = this.hasDownBars;
        copy.gapWidth = this.gapWidth;
        copy.extensions = this.extensions;
        copy.upBars = this.upBars == null ? null : this.upBars.copy();
        copy.downBars = this.downBars == null ? null : this.downBars.copy();
        return copy;
    }
}
