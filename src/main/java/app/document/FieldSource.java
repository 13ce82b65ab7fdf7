/*
 * Base for named, labelled sources tied to a CharsetInfo; each subclass decides in build how its
 * ByteSink is made.
 */
package app.document;

import app.render.ByteSink;
import app.render.CharsetInfo;

public abstract class FieldSource {
	public CharsetInfo source;
	public String name;
	public String label;
	
	public FieldSource(final CharsetInfo source, final String name, final String label) {
		this.source = source;
		this.name = name;
		this.label = label;
	}
	
	public abstract ByteSink build();
}
