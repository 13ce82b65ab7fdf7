package app.document;

/**
 * The list-style shorthand: a list item's marker type, position and image, in any order.
 */
public final class ListStyleProperty extends CssProperty {
    public FontSpec[] subProperties;

    public ListStyleProperty() {
        super("list-style", true);
    }

    @Override
    public final FontSpec[] getSubProperties() {
        if (subProperties != null) {
            return subProperties;
        }

        subProperties = new FontSpec[]{
            new FontSpec("list-style-type", false),
            new FontSpec("list-style-position", false),
            new FontSpec("list-style-image", false)
        };

        return subProperties;
    }

    @Override
    public final BorderStyle createValue(ComputedStyle s) {
        return joinDeclared(s, "list-style-type", "list-style-position", "list-style-image");
    }
}
