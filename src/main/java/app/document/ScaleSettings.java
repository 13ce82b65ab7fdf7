package app.document;

/** Stores settings of a scale in a chart. */
public final class ScaleSettings
implements Cloneable {

    /** Minimum limit. */
    public double minimum;

    /** Maximum limit. */
    public double maximum;

    /** Rough dividing unit. */
    public double threshold;

    public AttrKey format;

    /** A composite layout's scaling: its aspect ratio handler (ar) and content alignment. */
    public HandlerBase scaleMode = new NoOpHandler();
    public AlignmentParser alignment = new AlignmentParser();

    /** Storage of axis parameters. */
    public ScaleSettings() {
        this.minimum = Double.NaN;
        this.maximum = Double.NaN;
        this.threshold = Double.MAX_VALUE;
        this.format = new AttrKey(0);
    }

    /** Copies the axis parameters. */
    public final ScaleSettings copy() {
        try
        {
            return ((ScaleSettings)this.clone());
        }
        catch(CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

}
