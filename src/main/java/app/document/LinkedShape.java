package app.document;

import app.render.StringUtils;
import app.render.TextCompare;

/**
 * A linked OLE object: only the server's class id travels with the document (OleObjectHolder.
 * getStyleSource reads it beside an embedded object's storage class id).
 */
public final class LinkedShape extends NamedIdentifier {
	public TextCompare textCompare = TextCompare.DEFAULT;

	/**
	 * Formats the object's index into the pattern, as suffix() does with "_{0}".
	 */
	@Override
	public String format(String value) {
		return StringUtils.format(value, index);
	}
}
