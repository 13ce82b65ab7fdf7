package app.render;

/**
 * A placed symbol (a drawing used by reference): its source, how its viewport fits, and its
 * location and size packed as float pairs (x or width in the low 32 bits).
 */
public class SymbolNode {
    public Object source;
    public ViewportOption viewportOption;
    public long location;
    public long size;

    public SymbolNode(Object source, ViewportOption viewportOption, long location, long size) {
        this.source = source;
        this.viewportOption = viewportOption;
        this.location = location;
        this.size = size;
    }
}
