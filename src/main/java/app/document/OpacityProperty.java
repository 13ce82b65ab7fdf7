package app.document;

/**
 * The opacity of an element as a whole; the default value of 1.0 is full opacity.
 */
public final class OpacityProperty extends ValuedProperty {
    public OpacityProperty() {
        super("opacity", false, new NumberValue(1.0D), StyleMatchers.typeMatcher3);
    }
}
