package app.document;

/**
 * Default presentation for tr elements: a table row whose cells align vertically as its group
 * does, with the border colours of its group, hidden by the hidden attribute; align, valign and
 * bgcolor map onto properties as for the row groups.
 */
public final class RowStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags element, EventBus bus) {
        bus.add(new NamedStream("display", new CssIdentifier("table-row"), (byte) 0));
        bus.add(new NamedStream("vertical-align", CssKeyword.INHERIT, (byte) 0));
        CssKeyword borderColor = CssKeyword.INHERIT;
        bus.add(new NamedStream("border-top-color", borderColor, (byte) 0));
        bus.add(new NamedStream("border-right-color", borderColor, (byte) 0));
        bus.add(new NamedStream("border-bottom-color", borderColor, (byte) 0));
        bus.add(new NamedStream("border-left-color", borderColor, (byte) 0));
        if (element.getAttribute("hidden") != null) {
            bus.add(new NamedStream("visibility", CssKeyword.HIDDEN, (byte) 0));
        }
        DisplayBase.applyCommon(element, bus, true);
    }

    @Override
    public final void mapAttributes(StyleFlags element, EventBus bus) {
        AttributeStyles.applyAlignment(element, bus);
        AttributeStyles.applyBackground(element, bus);
    }
}
