/*
 * Declares the stroke property with its default keyword and a filter combining three type matchers
 * through OrMatcher.
 */
package app.document;

public final class StrokeProperty extends ValuedProperty
{
    public StrokeProperty()
    {
        super("stroke", true, CssKeyword.strokeDefault, new StyleMatchers.OrMatcher(new PropertyFilter[]
                {
                    StyleMatchers.typeMatcher0, StyleMatchers.typeMatcher2, StyleMatchers.typeMatcher6
                }));
    }
}
