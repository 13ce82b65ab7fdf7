/*
 * Adds list-item display, decimal list-style-type and a start padding of Length(36.0, 4), then may
 * add a second list-style-type taken from the element's type attribute. The attribute's position
 * in LIST_NUMBER_FORMATS picks decimal, lower-latin, upper-latin, lower-roman or upper-roman.
 */
package app.document;

import app.render.Key;

/**
 * Applies list style properties according to the type attribute.
 */
public final
class ListStyleRule extends DisplayBase {
    public static final Key LIST_NUMBER_FORMATS = new Key("1", "a", "A", "i", "I");


    @Override
    public final void apply(StyleFlags style, EventBus offset) {
        offset.add(new NamedStream("display", CssKeyword.LIST_ITEM, (byte) 0));
        offset.add(new NamedStream("list-style-type", CssKeyword.DECIMAL, (byte) 0));
        offset.add(new NamedStream("-aw-padding-start", new Length(36.0, 4), (byte) 0));
        NamedStream type = null;
        // For example "A" gives 2 and so UPPER_LATIN. A value whose index is not 0 to 4 reaches
        // default and returns, which leaves only the decimal entry added above.
        int match = LIST_NUMBER_FORMATS.indexOf(style.getValue("type"));
        switch (match) {
            case 0:
                type = new NamedStream("list-style-type", CssKeyword.DECIMAL, (byte) 0);
                break;
            case 1:
                type = new NamedStream("list-style-type", CssKeyword.LOWER_LATIN, (byte) 0);
                break;
            case 2:
                type = new NamedStream("list-style-type", CssKeyword.UPPER_LATIN, (byte) 0);
                break;
            case 3:
                type = new NamedStream("list-style-type", CssKeyword.LOWER_ROMAN, (byte) 0);
                break;
            // Case 4 adds upper-roman itself and then falls into default's return, so it skips the
            // shared add at the end.
            case 4:
                offset.add(new NamedStream("list-style-type", CssKeyword.UPPER_ROMAN, (byte) 0));
            default:
                return;
        }
        offset.add(type);
    }

}
