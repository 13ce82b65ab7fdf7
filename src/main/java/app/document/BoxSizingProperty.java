/*
 * Declares the box-sizing property with initial value INITIAL, accepting only the content-box,
 * border-box and padding-box keywords.
 */
package app.document;

public final class BoxSizingProperty extends ValuedProperty
{
    public BoxSizingProperty() {
        super("box-sizing", true, CssKeyword.INITIAL, new StyleMatchers.AnyOfMatcher(new CssKeyword[] { CssKeyword.CONTENT_BOX, CssKeyword.BORDER_BOX, CssKeyword.PADDING_BOX }));
    }
}
