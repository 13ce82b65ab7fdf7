package app.document;

/**
 * The border shorthand: a width, a style and a colour, in any order, for all four sides. The
 * values are matched as border-top takes them and then given to the other three sides.
 */
public final class BorderProperty extends BorderSideProperty {
    private static final String[] OTHER_SIDES = new String[]{"right", "bottom", "left"};

    public BorderProperty() {
        super("border", "border-top-width", "border-top-style", "border-top-color");
    }

    @Override
    public final ComputedStyle buildRule(CssValueList values, boolean important, boolean strict) {
        ComputedStyle top = super.buildRule(values, important, strict);
        if (top == null) {
            return null;
        }
        java.util.ArrayList<StyleProperty> declared = new java.util.ArrayList<>();
        for (StyleProperty property : top) {
            declared.add(property);
            String name = property.getName();
            for (String side : OTHER_SIDES) {
                declared.add(new NamedStream("border-" + side + name.substring("border-top".length()), property.target, important));
            }
        }
        return new ComputedStyle(declared.toArray(new StyleProperty[0]));
    }
}
