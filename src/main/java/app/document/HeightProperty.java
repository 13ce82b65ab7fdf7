package app.document;

/**
 * The box height: auto by default, a length or a percentage.
 */
public final class HeightProperty extends InheritableProperty {
    public HeightProperty() {
        super("height");
    }
}
