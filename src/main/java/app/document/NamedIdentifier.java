package app.document;

import app.render.StringUtil;

/** Provides a name suffix built from an index. */
public abstract class NamedIdentifier {
	public int index;

	/**
	 * Index 3 gives "_3".
	 */
	public final String suffix() {
		return app.render.StringUtils.format("_{0}", index);
	}

	public abstract String format(String value);
}
