package app.document;

/**
 * Presentational attributes of table parts (row groups, rows, cells) mapped onto properties.
 */
public final class AttributeStyles {
    private AttributeStyles() {
    }

    /**
     * The valign attribute becomes vertical-align: top, middle, bottom or baseline.
     */
    public static void applyAlignment(StyleFlags element, EventBus bus) {
        String valign = element.getRawAttribute("valign");
        if (valign == null) {
            return;
        }
        switch (valign.trim().toLowerCase()) {
            case "top":
                bus.add(new NamedStream("vertical-align", CssKeyword.TOP, (byte) 0));
                break;
            case "middle":
            case "center":
                bus.add(new NamedStream("vertical-align", CssKeyword.MIDDLE, (byte) 0));
                break;
            case "bottom":
                bus.add(new NamedStream("vertical-align", CssKeyword.BOTTOM, (byte) 0));
                break;
            case "baseline":
                bus.add(new NamedStream("vertical-align", CssKeyword.BASELINE, (byte) 0));
                break;
            default:
                break;
        }
    }

    /**
     * The bgcolor attribute becomes the background colour.
     */
    public static void applyBackground(StyleFlags element, EventBus bus) {
        DisplayBase.setShading(element, bus);
    }
}
