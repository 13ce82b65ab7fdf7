package app.document;

import app.render.Key;

/**
 * ul: a bulleted list. Its items are list items with a disc bullet and the list's start padding;
 * the type attribute (disc, circle, square) picks another bullet.
 */
public final class UlStyle extends DisplayBase {
    /** The position in this list is the switch case below: 0 disc, 1 circle, 2 square. */
    public static final Key BULLET_TYPES = new Key("disc", "circle", "square");

    @Override
    public final void apply(StyleFlags style, EventBus offset) {
        offset.add(new NamedStream("display", CssKeyword.LIST_ITEM, (byte) 0));
        offset.add(new NamedStream("list-style-type", CssKeyword.DISC, (byte) 0));
        offset.add(new NamedStream("-aw-padding-start", new Length(36.0, 4), (byte) 0));
        String type = style.getValue("type");
        switch (BULLET_TYPES.indexOf(type == null ? null : type.trim().toLowerCase(java.util.Locale.ROOT))) {
            case 1:
                offset.add(new NamedStream("list-style-type", CssKeyword.CIRCLE, (byte) 0));
                break;
            case 2:
                offset.add(new NamedStream("list-style-type", CssKeyword.SQUARE, (byte) 0));
                break;
            default:
                break;
        }
    }
}
