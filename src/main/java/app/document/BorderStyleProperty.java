package app.document;

/**
 * Base class for the border style properties: not inherited, none by default, and a keyword as
 * value (solid, dashed, double and the rest, with the -aw- names' Word border styles).
 */
public abstract class BorderStyleProperty extends ValuedProperty {
    public BorderStyleProperty(String name) {
        super(name, false, CssKeyword.NONE, StyleMatchers.typeMatcher0);
    }
}
