package app.document;

/**
 * Stores formatting-related state for a {@code ChartPart}.
 */
public final class FormatState2 extends ChartPart {

    public ScaleProperty cache;
    
    public int index;

    public String name;

    public ChartModel element;

    public String value;

    public String formatCode;

    public String styleName;
    
    
    public FormatState2(ChartHost2 data) {
        super(data);
    }
    
    
    /** Returns the scale property, creating it on first use. */
    public final ScaleProperty getCache() {
        if (cache == null) cache = new ScaleProperty(getHost().getRoot());
        return cache;
    }
}
