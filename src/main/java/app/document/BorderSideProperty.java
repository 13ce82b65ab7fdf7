package app.document;

/**
 * Base class for the border shorthands of one side: the longhands it names (width, style and,
 * where given, colour) take the values in any order, and those not given are reset to their
 * initial values.
 */
public class BorderSideProperty extends CssProperty {
    /** The longhand names, width first, then style, then colour. */
    public final String[] longhandNames;
    public FontSpec[] subProperties;

    public BorderSideProperty(String name, String... longhandNames) {
        super(name, false);
        this.longhandNames = longhandNames;
    }

    @Override
    public final FontSpec[] getSubProperties() {
        if (subProperties != null) {
            return subProperties;
        }
        subProperties = new FontSpec[longhandNames.length];
        for (int i = 0; i < longhandNames.length; i++) {
            subProperties[i] = new FontSpec(longhandNames[i], false);
        }
        return subProperties;
    }

    /** The longhands' values in the order of longhandNames, when all of them are declared. */
    @Override
    public final BorderStyle createValue(ComputedStyle s) {
        return joinDeclared(s, longhandNames);
    }
}
