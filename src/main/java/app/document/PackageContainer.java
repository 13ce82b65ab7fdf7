package app.document;

import app.render.ByteSink;
import app.render.StringUtils;

/**
 * An embedded OOXML package (the "Package" stream of an OLE embedding) and its content type, e.g.
 * a wordprocessingml document or a spreadsheetml sheet.
 */
public final class PackageContainer extends NamedIdentifier {
	public ByteSink data;
	public String contentType;

	public PackageContainer(ByteSink data, String contentType) {
		this.data = data;
		this.contentType = contentType;
	}

	/**
	 * Formats the package's index into the pattern, as suffix() does with "_{0}".
	 */
	@Override
	public String format(String value) {
		return StringUtils.format(value, index);
	}
}
