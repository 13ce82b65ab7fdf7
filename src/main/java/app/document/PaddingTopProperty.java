/*
 * Declares the top padding property under the name -aw-padding-top.
 */
package app.document;

public final class PaddingTopProperty extends PaddingProperty {
	public PaddingTopProperty() {
		super("-aw-padding-top");
	}
}
