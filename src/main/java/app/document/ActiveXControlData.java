package app.document;

import app.render.ByteSink;
import app.render.StringUtils;
import app.render.TextCompare;

/**
 * An ActiveX control kept as its XML part (the activeX+xml part
 * bytes, content type and control name) with the control's class id, which
 * OleObjectHolder.getStyleSource reads beside an embedded storage's class id.
 */
public final class ActiveXControlData extends NamedIdentifier {
	public ByteSink data;
	public String contentType;
	public String name;
	public TextCompare textCompare;

	public ActiveXControlData(ByteSink data, String contentType, String name, TextCompare classId) {
		this.data = data;
		this.contentType = contentType;
		this.name = name;
		this.textCompare = classId;
	}

	/**
	 * Formats the control's index into the pattern, as suffix() does with "_{0}".
	 */
	@Override
	public String format(String value) {
		return StringUtils.format(value, index);
	}
}
