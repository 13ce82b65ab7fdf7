/*
 * Declares the baseline-shift style property, passing the baseline keyword and a matcher that
 * accepts type matchers 3, 4 and 5 or the SUB and SUPER keywords.
 */
package app.document;

public final class BaselineShift extends ValuedProperty {
    public BaselineShift() {
        super("baseline-shift", false, CssKeyword.BASELINE, new StyleMatchers.OrMatcher(new PropertyFilter[]{
                StyleMatchers.typeMatcher3,
                StyleMatchers.typeMatcher4,
                StyleMatchers.typeMatcher5,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{CssKeyword.SUB, CssKeyword.SUPER})
        }));
    }
}
