package app.document;

/**
 * The fewest lines of a paragraph carried to the top of a page: a number, 2 by default.
 */
public final class WidowsProperty extends ValuedProperty {
    public WidowsProperty() {
        super("widows", true, new NumberValue(2.0D), StyleMatchers.typeAndValueMatcher3);
    }
}
