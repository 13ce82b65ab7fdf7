package app.document;

/**
 * The bullet marker of an HTML list item (HtmlTreeBuilder.processListElement): the bullet text
 * shown at its level, the level's number style and the font the bullet is drawn in (empty keeps
 * the level's font). The caller's source argument tells where the bullet came from (0 the
 * -aw-number-format and -aw-font-family properties, 1 the level style's own bullet, 2 the marker's
 * CSS content); the bullet is formatted the same way whatever its source. A bullet is made by
 * the list, not written in the item's text, so it is never standalone.
 */
public final class BulletListMarker extends ListMarker {
    public final int numberStyle;
    public final String fontName;

    public BulletListMarker(LevelRef level, int source, DocumentBuilder builder, ElementContext context,
            String text, int numberStyle, String fontName) {
        super(level, text, false);
        this.numberStyle = numberStyle;
        this.fontName = fontName;
    }

    /** Formats the marker's level as this bullet: its number style, its text and its font. */
    @Override
    public void attach(ListEntry entry) {
        Style format = entry.counters[level.index].format;
        format.setKind(numberStyle);
        format.trySetText(text);
        if (fontName != null && !fontName.isEmpty()) {
            format.getTags().setFontName(fontName);
        }
    }
}
