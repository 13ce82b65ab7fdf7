/*
 * Passes text-transform, NONE and an AnyOfMatcher that accepts only CAPITALIZE, UPPERCASE,
 * LOWERCASE and NONE to ValuedProperty.
 */
package app.document;

/**
 * Implementation of CSS structure "text-transform"
 */
public final class TextTransformProperty extends ValuedProperty {

    public TextTransformProperty() {
        super("text-transform", true, CssKeyword.NONE,
            new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
            CssKeyword.CAPITALIZE, CssKeyword.UPPERCASE, CssKeyword.LOWERCASE,
            CssKeyword.NONE}));
    }
}
