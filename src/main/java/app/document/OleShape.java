package app.document;

import app.render.OleStorage;
import app.render.StringUtils;

/**
 * An embedded OLE object kept as its compound-file storage (the object pool entry "_" + index).
 * The storage's class id names the server (OleObjectHolder.getStyleSource).
 */
public final class OleShape extends NamedIdentifier {
	public OleStorage storage;

	public OleShape(int index, OleStorage storage) {
		this.index = index;
		this.storage = storage;
	}

	/**
	 * Formats the object's index into the pattern, as suffix() does with "_{0}".
	 */
	@Override
	public String format(String value) {
		return StringUtils.format(value, index);
	}
}
