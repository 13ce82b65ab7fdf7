package app.document;

/**
 * Base of the tag style rules. {@link #handle} casts the element to its style flags and runs each
 * step in turn: the defaults first, then the display, then the rule's own attributes. A rule
 * overrides only the steps its tag needs; a step left alone posts nothing.
 */
public abstract class DisplayBase extends HtmlTagHandlers {
    public int flags;

    @Override
    public void handle(LocaleTree element, EventBus bus, int flags) {
        this.flags = flags;
        StyleFlags style = (StyleFlags) element;
        addDefaultStyles(style, bus);
        applyDefaults(style, bus);
        addFontDefaults(style, bus);
        addBlockDefaults(style, bus);
        applyDisplay(style, bus);
        applyElementStyles(style, bus);
        apply(style, bus);
        applyStyle(style, bus);
        applyStyles(style, bus);
        addStyles(style, bus);
        mapAttributes(style, bus);
        applyDecoration(style, bus);
        applyListStyle(style, bus);
        applyFontSize(style, bus);
        applyLineSpacing(style, bus);
        clearStyle(style, bus);
    }

    public boolean isInline() {
        return false;
    }

    public boolean ignoresInline() {
        return false;
    }

    public void addDefaultStyles(StyleFlags element, EventBus bus) {
    }

    public void applyDefaults(StyleFlags element, EventBus bus) {
    }

    public void addFontDefaults(StyleFlags element, EventBus bus) {
    }

    public void addBlockDefaults(StyleFlags element, EventBus bus) {
    }

    public void applyDisplay(StyleFlags element, EventBus bus) {
    }

    public void applyElementStyles(StyleFlags element, EventBus bus) {
    }

    public void apply(StyleFlags element, EventBus bus) {
    }

    public void applyStyle(StyleFlags element, EventBus bus) {
    }

    public void applyStyles(StyleFlags element, EventBus bus) {
    }

    public void addStyles(StyleFlags element, EventBus bus) {
    }

    public void mapAttributes(StyleFlags element, EventBus bus) {
    }

    public void applyDecoration(StyleFlags element, EventBus bus) {
    }

    public void applyListStyle(StyleFlags element, EventBus bus) {
    }

    public void applyFontSize(StyleFlags element, EventBus bus) {
    }

    public void applyLineSpacing(StyleFlags element, EventBus bus) {
    }

    public void clearStyle(StyleFlags element, EventBus bus) {
    }

    /**
     * The attributes every element may carry: hidden hides it, dir sets the direction, and a
     * block element (inline false) also maps its align attribute onto text-align.
     */
    public static void addCommonDefaults(StyleFlags element, EventBus bus, boolean inline) {
        if (element.getAttribute("hidden") != null) {
            bus.add(new NamedStream("display", CssKeyword.NONE, (byte) 0));
        }
        CssKeyword direction = CssKeyword.fromValue(element.getRawAttribute("dir"));
        if (direction != null) {
            bus.add(new NamedStream("direction", direction, (byte) 0));
        }
        if (!inline) {
            CssKeyword align = CssKeyword.fromValue(element.getRawAttribute("align"));
            if (align != null) {
                bus.add(new NamedStream("text-align", align, (byte) 0));
            }
        }
    }

    /**
     * The border attribute gives each side a solid border of that many pixels; 0 gives none.
     */
    public static void applyBorders(StyleFlags element, EventBus bus) {
        String raw = element.getRawAttribute("border");
        if (raw == null) {
            return;
        }
        double width;
        try {
            width = Double.parseDouble(raw.trim());
        } catch (NumberFormatException e) {
            // A border attribute without a number still draws the default one-pixel border.
            width = 1.0;
        }
        if (width < 0) {
            return;
        }
        Length length = new Length(width, 6);
        String[] sides = { "top", "right", "bottom", "left" };
        for (String side : sides) {
            bus.add(new NamedStream("border-" + side + "-width", length, (byte) 0));
            bus.add(new NamedStream("border-" + side + "-style", width == 0 ? CssKeyword.NONE : CssKeyword.SOLID, (byte) 0));
        }
    }

    /**
     * The width and height attributes become the width and height properties.
     */
    public static void applyDimensions(StyleFlags element, EventBus bus) {
        CssKeyword width = CssKeyword.fromValue(element.getRawAttribute("width"));
        if (width != null) {
            bus.add(new NamedStream("width", width, (byte) 0));
        }
        CssKeyword height = CssKeyword.fromValue(element.getRawAttribute("height"));
        if (height != null) {
            bus.add(new NamedStream("height", height, (byte) 0));
        }
    }

    /**
     * The common attributes, with the size attributes too when withDimensions is set.
     */
    public static void applyCommon(StyleFlags element, EventBus bus, boolean withDimensions) {
        addCommonDefaults(element, bus, false);
        if (withDimensions) {
            applyDimensions(element, bus);
        }
    }

    /**
     * The common attributes; inline tells whether the element is laid out inline.
     */
    public static void applyBase(StyleFlags element, EventBus bus, boolean inline) {
        addCommonDefaults(element, bus, inline);
    }

    public static void applySize(StyleFlags element, EventBus bus) {
        applyDimensions(element, bus);
    }

    public static void mapDimensions(StyleFlags element, EventBus bus) {
        applyDimensions(element, bus);
    }

    public static void setBorders(StyleFlags element, EventBus bus) {
        applyBorders(element, bus);
    }

    /**
     * The align attribute of a replaced element: left and right float it, top, middle and
     * bottom align it vertically with the line.
     */
    public static void applyAlign(StyleFlags element, EventBus bus) {
        String align = element.getRawAttribute("align");
        if (align == null) {
            return;
        }
        switch (align.trim().toLowerCase()) {
            case "left":
                bus.add(new NamedStream("float", CssKeyword.LEFT, (byte) 0));
                break;
            case "right":
                bus.add(new NamedStream("float", CssKeyword.RIGHT, (byte) 0));
                break;
            case "top":
                bus.add(new NamedStream("vertical-align", CssKeyword.TOP, (byte) 0));
                break;
            case "middle":
            case "absmiddle":
            case "center":
                bus.add(new NamedStream("vertical-align", CssKeyword.MIDDLE, (byte) 0));
                break;
            case "bottom":
            case "baseline":
                bus.add(new NamedStream("vertical-align", CssKeyword.BASELINE, (byte) 0));
                break;
            default:
                break;
        }
    }

    public static void mapAlignment(StyleFlags element, EventBus bus) {
        applyAlign(element, bus);
    }

    /**
     * The bgcolor attribute becomes the background colour.
     */
    public static void setShading(StyleFlags element, EventBus bus) {
        String color = element.getRawAttribute("bgcolor");
        if (color == null) {
            return;
        }
        CssKeyword value = CssKeyword.parseColor(color);
        if (value != null) {
            bus.add(new NamedStream("background-color", value, (byte) 0));
        }
    }
}
