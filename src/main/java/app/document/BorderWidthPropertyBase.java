package app.document;

/**
 * Base class for the border width properties: not inherited, medium by default, and a length
 * that is not negative or one of thin, medium and thick.
 */
public abstract class BorderWidthPropertyBase extends ValuedProperty {
    public BorderWidthPropertyBase(String name) {
        super(name, false, CssKeyword.MEDIUM, new StyleMatchers.OrMatcher(new PropertyFilter[]{
            StyleMatchers.typeAndValueMatcher4,
            new StyleMatchers.AnyOfMatcher(new CssKeyword[]{CssKeyword.THIN, CssKeyword.MEDIUM, CssKeyword.THICK}) }));
    }
}
