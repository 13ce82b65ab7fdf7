package app.document;

/**
 * Color of inside horizontal table borders.
 */
public final class InsideHorizontalBorderColor extends ColorProperty {
	public InsideHorizontalBorderColor() {
		// Uses the -aw- prefixed property name.
		super("-aw-border-insideh-color");
	}
}
