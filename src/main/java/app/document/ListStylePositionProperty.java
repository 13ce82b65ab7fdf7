package app.document;

/**
 * Where a list item's marker goes: outside (initial) or inside the item's box.
 */
public final class ListStylePositionProperty extends ValuedProperty {
    public static final CssKeyword INSIDE = new CssIdentifier("inside");
    public static final CssKeyword OUTSIDE = new CssIdentifier("outside");

    public ListStylePositionProperty() {
        super("list-style-position", true, OUTSIDE,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{INSIDE, OUTSIDE}));
    }
}
