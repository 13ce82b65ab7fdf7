package app.document;

/**
 * A function term other than rgb() and hsl(), such as attr(...) or counter(...): its name and its
 * arguments.
 */
public final class CssFunction extends CssKeyword {
    public final String name;
    public final CssValueList arguments;

    public CssFunction(String name, CssValueList arguments) {
        super(FUNCTION, name);
        this.name = name;
        this.arguments = arguments;
    }
}
