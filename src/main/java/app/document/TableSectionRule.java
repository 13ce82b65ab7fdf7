/*
 * Emits default styles for table row-group elements: vertical-align middle, inherited border
 * colors, a display value chosen by tag name, and hidden visibility when the hidden attribute is
 * present. It then applies common, alignment and background attribute styles. When the parent
 * table's rules attribute matches "groups", it adds 1-unit solid top and bottom borders.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

public final class TableSectionRule extends DisplayBase {
    /**
     * The index order matches the switch below: thead, tbody, tfoot.
     */
    public static final Key sectionNames = new Key("thead", "tbody", "tfoot");

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final void applyDisplay(StyleFlags element, EventBus collection) {
        collection.add(new NamedStream("vertical-align", CssKeyword.MIDDLE, (byte) 0));
        CssKeyword borderColor = CssKeyword.INHERIT;
        collection.add(new NamedStream("border-top-color", borderColor, (byte) 0));
        collection.add(new NamedStream("border-right-color", borderColor, (byte) 0));
        collection.add(new NamedStream("border-bottom-color", borderColor, (byte) 0));
        collection.add(new NamedStream("border-left-color", borderColor, (byte) 0));
        // Tag names other than the three listed add no display entry.
        switch (sectionNames.indexOf(element.getTagName())) {
            case 0:
                collection.add(new NamedStream("display", CssKeyword.TABLE_HEADER_GROUP, (byte) 0));
                break;
            case 1:
                collection.add(new NamedStream("display", CssKeyword.TABLE_ROW_GROUP, (byte) 0));
                break;
            case 2:
                collection.add(new NamedStream("display", CssKeyword.TABLE_FOOTER_GROUP, (byte) 0));
                break;
        }
        // Only the attribute's presence matters, so even an empty value hides the section.
        if (element.getAttribute("hidden") != null) {
            collection.add(new NamedStream("visibility", CssKeyword.HIDDEN, (byte) 0));
        }
        DisplayBase.applyCommon(element, collection, true);
        AttributeStyles.applyAlignment(element, collection);
        AttributeStyles.applyBackground(element, collection);
        ElementNode parentNode = element.getParent();
        // A table with rules="groups" draws lines between row groups
        if (parentNode != null && "table".equals(parentNode.getTagName()) && StringUtils.matches(parentNode.getAttribute("rules", ""), "groups", 6)) {
            Length length = new Length(1.0d, 6);
            // Both top and bottom borders are set so that each group is ruled on both sides.
            collection.add(new NamedStream("border-top-width", length, (byte) 0));
            collection.add(new NamedStream("border-bottom-width", length, (byte) 0));
            CssKeyword cssKeyword = CssKeyword.SOLID;
            collection.add(new NamedStream("border-top-style", cssKeyword, (byte) 0));
            collection.add(new NamedStream("border-bottom-style", cssKeyword, (byte) 0));
        }
    }
}
