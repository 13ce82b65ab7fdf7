package app.document;

import java.util.ArrayList;

/**
 * The attributes of an HTML element in source order. An attribute repeated under the same name
 * keeps its first value, as HTML parsing does.
 */
public final class HtmlAttributeList extends AttributeSet {
    public final ArrayList<HtmlAttribute> items = new ArrayList<HtmlAttribute>();

    public final void add(HtmlAttribute attribute) {
        if (find(attribute.name) != null) {
            return;
        }
        this.items.add(attribute);
        this.addAttribute(attribute.name, attribute.value);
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
