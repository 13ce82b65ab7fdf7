package app.document;

/**
 * hr: a block drawn as a 1px inset border with half a line of space above and below. The size
 * attribute sets its height, width its width, align its place and noshade makes it solid.
 */
public final class HrStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags element, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("margin-top", new Length(0.5d, 7), (byte) 0));
        bus.add(new NamedStream("margin-bottom", new Length(0.5d, 7), (byte) 0));
        CssKeyword style = element.getRawAttribute("noshade") != null ? CssKeyword.SOLID : CssKeyword.INSET;
        Length width = new Length(1.0d, 6);
        String[] sides = { "top", "right", "bottom", "left" };
        for (String side : sides) {
            bus.add(new NamedStream("border-" + side + "-style", style, (byte) 0));
            bus.add(new NamedStream("border-" + side + "-width", width, (byte) 0));
        }
        CssKeyword size = CssKeyword.fromValue(element.getRawAttribute("size"));
        if (size != null) {
            bus.add(new NamedStream("height", size, (byte) 0));
        }
        CssKeyword hrWidth = CssKeyword.fromValue(element.getRawAttribute("width"));
        if (hrWidth != null) {
            bus.add(new NamedStream("width", hrWidth, (byte) 0));
        }
        String align = element.getRawAttribute("align");
        if (align != null) {
            String value = align.trim().toLowerCase();
            // A rule is placed by its side margins: auto on the side it leaves open.
            if ("left".equals(value)) {
                bus.add(new NamedStream("margin-left", CssKeyword.ZERO, (byte) 0));
                bus.add(new NamedStream("margin-right", CssKeyword.AUTO, (byte) 0));
            } else if ("right".equals(value)) {
                bus.add(new NamedStream("margin-left", CssKeyword.AUTO, (byte) 0));
                bus.add(new NamedStream("margin-right", CssKeyword.ZERO, (byte) 0));
            } else if ("center".equals(value)) {
                bus.add(new NamedStream("margin-left", CssKeyword.AUTO, (byte) 0));
                bus.add(new NamedStream("margin-right", CssKeyword.AUTO, (byte) 0));
            }
        }
    }
}
