package app.document;

public final class StyleBuilder extends BaseShape {
    public static StyleRegistry builder;

    static {
        // Only style number 1 is registered, with an empty preset that leaves area, line and font
        // to the shape.
        StyleRegistry registry = new StyleRegistry();
        builder = registry;
        registry.register(1, new ShapeStyle(null, null, null));
    }

    public StyleBuilder(DrawingState state) {
        super(state);
        // The preset is chosen by the document's style number.
        this.style = builder.lookup(state.document.style);
    }
}
