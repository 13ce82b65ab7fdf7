package app.document;

import java.util.ArrayList;

import app.document.common.NumberParser;

/**
 * The attributes of an HTML element in source order. An attribute repeated under the same name
 * keeps its first value, as HTML parsing does.
 */
public final class HtmlAttributeList extends AttributeSet {
    public final ArrayList<HtmlAttribute> items = new ArrayList<HtmlAttribute>();
    /** Raised by every change, so HtmlElement knows when what it worked out from the attributes is stale. */
    public int revision;

    public final void add(HtmlAttribute attribute) {
        if (find(attribute.name) != null) {
            return;
        }
        this.items.add(attribute);
        this.addAttribute(attribute.name, attribute.value);
        this.revision++;
    }

    /** The attribute of that name, or null; as find. */
    public final HtmlAttribute get(String name) {
        return find(name);
    }

    /** The value of the attribute of that name, or defaultValue when there is none. */
    public final String getValue(String name, String defaultValue) {
        HtmlAttribute attribute = find(name);
        return attribute != null ? attribute.value : defaultValue;
    }

    /**
     * The value read as an integer by the HTML rules (leading white space, an optional sign, then
     * digits; what follows them is ignored), or defaultValue when the attribute is missing or does
     * not start with a number.
     */
    public final int getInt(String name, int defaultValue) {
        HtmlAttribute attribute = find(name);
        Long value = attribute != null ? NumberParser.parse(attribute.value) : null;
        return value != null ? (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value)) : defaultValue;
    }

    /**
     * A span (colspan, rowspan, span) as HTML tables read it: 1 when the attribute is missing, not a
     * number or below 1, and at most max (1000 for columns, 65534 for rows).
     */
    public final int getIntAttribute(String name, int max) {
        int value = getInt(name, 1);
        return value < 1 ? 1 : Math.min(value, max);
    }

    /**
     * The attribute of that name, compared without regard to case, or null.
     */
    public final HtmlAttribute find(String name) {
        for (HtmlAttribute attribute : this.items) {
            if (attribute.name.equalsIgnoreCase(name)) {
                return attribute;
            }
        }
        return null;
    }

    @Override
    public final AttributeSet newInstance() {
        return new HtmlAttributeList();
    }
}
