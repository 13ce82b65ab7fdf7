/*
 * The "fill-opacity" property, with default number 1.0, flag true and typeMatcher3.
 */
package app.document;

public final class FillOpacityProperty extends ValuedProperty {
	public FillOpacityProperty() {
		super("fill-opacity", true, new NumberValue(1.0D), StyleMatchers.typeMatcher3);
	}
}
