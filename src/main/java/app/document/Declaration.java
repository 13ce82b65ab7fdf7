/*
 * Abstract declaration whose property name must be non-empty; apply writes that name, with the
 * subclass's getValue result, as an attribute.
 */
package app.document;

import app.render.StringUtil;

public abstract class Declaration {
	public String property;

	public void apply(XhtmlDocumentWriter jb) {
		String name = this.property;
		String value = this.getValue();
		jb.writer.writeAttribute(name, value);
	}

	public Declaration(String property) {
		app.render.MathUtil.requireNonEmpty(property, "property");
		this.property = property;
	}

	public abstract String getValue();
}
