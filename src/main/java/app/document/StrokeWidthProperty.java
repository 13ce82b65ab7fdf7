/*
 * The stroke-width property, defaulting to number 1.0 and accepting keywords of type 5, 3 or 4
 * through an OrMatcher.
 */
package app.document;

public final class StrokeWidthProperty extends ValuedProperty {
	public StrokeWidthProperty() {
		super("stroke-width", true,
				new NumberValue(1.0),
				new StyleMatchers.OrMatcher(new PropertyFilter[] { StyleMatchers.typeMatcher5, StyleMatchers.typeMatcher3, StyleMatchers.typeMatcher4 }));
	}
}
