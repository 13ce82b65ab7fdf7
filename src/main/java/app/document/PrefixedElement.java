/*
 * Drawing part with label and hint strings whose getters turn null into an empty string, and whose
 * copy also copies a non-null owner.
 */
package app.document;

import app.render.EntryFormat;

public class PrefixedElement extends DrawingPart {
	public String label;

	public String hint;

	public EntryFormat emptyValue = EntryFormat.DEFAULT;
	public FieldOwner owner;

	@Override public final DrawingPart copy() {
		PrefixedElement copy = (PrefixedElement) super.copy();
		// A null owner is left as super.copy set it.
		if (owner != null) copy.owner = owner.copy();
		return copy;
	}

	/**
	 * Returns the label, never null.
	 */
	public final String getLabel() {
		// The empty string is stored back, so later direct reads of the field see it too.
		if (label == null) {
			label = "";
		}
		return label;
	}

	/**
	 * Returns the hint, never null.
	 */
	public final String getHint() {
		if (hint == null) {
			hint = "";
		}
		return hint;
	}

}
