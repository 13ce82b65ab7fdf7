package app.document;

import app.render.OleStorage;
import app.render.StringUtils;

/**
 * A form or ActiveX control kept as its compound-file storage (the control's class id and data
 * streams, as HtmlTreeBuilder writes them for an HTML form control).
 */
public final class OleControl extends NamedIdentifier {
	public OleStorage data;

	public OleControl(int index, OleStorage data) {
		this.index = index;
		this.data = data;
	}

	/**
	 * Formats the control's index into the pattern, as suffix() does with "_{0}".
	 */
	@Override
	public String format(String value) {
		return StringUtils.format(value, index);
	}
}
