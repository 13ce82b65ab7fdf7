package app.document;

/**
 * A chart formula element (c:f, c:nf, cx:f, cx:nf): the formula text and its dir attribute
 * (ChartEnums.seriesDir: col 0, row 1).
 */
public final class RunProperties implements Cloneable {
    public String formula;
    public int direction;

    public RunProperties copy() {
        try {
            return (RunProperties) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
