package app.document;

/**
 * The box width: auto by default, a length or a percentage.
 */
public final class WidthProperty extends InheritableProperty {
    public WidthProperty() {
        super("width");
    }
}
