package app.document;

/**
 * Maps an element's presentational HTML attributes (width, height, dir, hidden, and per element
 * kind align, border and the like) to CSS declarations posted to the element's {@link EventBus}.
 */
public abstract class AttributeStyleMapper {

    public abstract void applyAttributes(FlagAttributeSet attrs, EventBus styles);

    /**
     * width="120" and height="50%" become the width and height declarations (pixels or a
     * percentage); a missing or unreadable value adds nothing.
     */
    public static void mapSizeAttributes(FlagAttributeSet attrs, EventBus styles) {
        CssKeyword width = CssKeyword.parseLength(attrs.get("width"));
        if (width != null) {
            styles.add(new NamedStream("width", width, (byte) 0));
        }
        CssKeyword height = CssKeyword.parseLength(attrs.get("height"));
        if (height != null) {
            styles.add(new NamedStream("height", height, (byte) 0));
        }
    }

    /**
     * The attributes any element may carry: dir="rtl" or "ltr" gives the text direction, and the
     * hidden attribute (with any value) hides the element.
     */
    public static void mapCommonAttributes(FlagAttributeSet attrs, EventBus styles) {
        String dir = attrs.get("dir");
        if (dir != null) {
            dir = dir.trim().toLowerCase(java.util.Locale.ROOT);
            if ("rtl".equals(dir) || "ltr".equals(dir)) {
                styles.add(new NamedStream("direction", new CssIdentifier(dir), (byte) 0));
            }
        }
        if (attrs.containsKey("hidden")) {
            styles.add(new NamedStream("display", CssKeyword.NONE, (byte) 0));
        }
    }
}
