package app.document;

/**
 * The fewest lines of a paragraph left at the bottom of a page: a number, 2 by default.
 */
public final class OrphansProperty extends ValuedProperty {
    public OrphansProperty() {
        super("orphans", true, new NumberValue(2.0D), StyleMatchers.typeAndValueMatcher3);
    }
}
