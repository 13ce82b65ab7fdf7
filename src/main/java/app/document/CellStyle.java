package app.document;

/**
 * td and th: a table cell, aligned vertically as its row; th is bold and centred. The cell
 * attributes map onto properties: align, valign, width, height, bgcolor and nowrap. Outside
 * standards mode (mode 0) nowrap gives way to a fixed width attribute.
 */
public final class CellStyle extends DisplayBase {
    public int mode;

    public CellStyle(int mode) {
        this.mode = mode;
    }

    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", new CssIdentifier("table-cell"), (byte) 0));
        bus.add(new NamedStream("vertical-align", CssKeyword.INHERIT, (byte) 0));
        if ("th".equalsIgnoreCase(flags.getName())) {
            bus.add(new NamedStream("font-weight", CssKeyword.BOLD, (byte) 0));
            bus.add(new NamedStream("text-align", CssKeyword.CENTER, (byte) 0));
        }
        applyCommon(flags, bus, true);
    }

    @Override
    public final void mapAttributes(StyleFlags flags, EventBus bus) {
        AttributeStyles.applyAlignment(flags, bus);
        AttributeStyles.applyBackground(flags, bus);
        if (flags.getAttribute("nowrap") != null) {
            CssKeyword width = CssKeyword.fromValue(flags.getRawAttribute("width"));
            boolean fixedWidth = width != null && width.type == CssKeyword.LENGTH;
            if (this.mode == 0 && fixedWidth) {
                bus.add(new NamedStream("white-space", CssKeyword.NORMAL, (byte) 0));
            } else {
                bus.add(new NamedStream("white-space", CssKeyword.NOWRAP, (byte) 0));
            }
        }
    }
}
