/*
 * Selector that matches an element by its "id" attribute. It has a fixed specificity of 1,0,0 and
 * serialises as "#" followed by the escaped id.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

public final class IdSelector extends AbstractTemplate {
    public static LayoutPosition DEFAULT_VERSION = new LayoutPosition(1, 0, 0);
    public String idValue;

    public IdSelector(String idValue) {
        app.render.MathUtil.requireNonEmpty(idValue, "idValue");
        this.idValue = idValue;
    }

    @Override
    public final String getSelectorName() {
        return this.idValue;
    }

    @Override
    public final LayoutPosition getSpecificity() {
        return DEFAULT_VERSION;
    }

    @Override
    public final String toCssText() {
        return "#" + ChartXmlWriter.escapeRtfString(this.idValue);
    }

    @Override
    public final boolean matches(LocaleTree metadata, int options) {
        // An element without an id never matches. Option 2 compares ignoring case; any other
        // option compares exactly.
        String id = metadata.getValue("id");
        if (id == null) {
            return false;
        }
        return options != 2 ? StringUtils.areEqual(this.idValue, id) : StringUtil.equalsIgnoreCase(this.idValue, id);
    }
}
