/*
 * Implements a CSS class selector for one class name. Every instance reports the shared
 * specificity (0,1,0) and renders as a dot followed by the escaped name. An element matches when
 * any of its keys equals the name, or, for type 2, passes StringUtil.matchesDashPrefix against it.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

public class ClassSelector extends AbstractTemplate {

	public String className;

	public ClassSelector(String className) {
		StringUtil.isNotEmpty(className);
		this.className = className;
	}

	@Override
	public final String getSelectorName() {
		return this.className;
	}

	/**
	 * This is a mutable static, so every ClassSelector returns this same object from
	 * getSpecificity.
	 */
	public static LayoutPosition specificity = new LayoutPosition(0, 1, 0);

	@Override
	public final LayoutPosition getSpecificity() {
		return specificity;
	}

	@Override
	public final String toCssText() {
		return "." + XmlUtil.escapeRtfString(this.className);
	}

	@Override
	public final boolean matches(LocaleTree element, int type) {
		final String s = this.className;
		String[] astr = element.getKeys();
		if (astr.length == 0) {
			return false;
		}
		for (String st : astr) {
			if (type == 2) {
				if (StringUtil.matchesDashPrefix(st, s)) {
					return true;
				}
			} else {
				if (StringUtils.areEqual(st, s)) {
					return true;
				}
			}
		}
		return false;
	}

}
