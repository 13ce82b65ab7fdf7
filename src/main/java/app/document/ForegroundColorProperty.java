package app.document;

import app.render.Color2;

/**
 * The text (foreground) colour: a colour or a colour keyword; black by default.
 */
public final class ForegroundColorProperty extends ValuedProperty {
    public ForegroundColorProperty() {
        super("color", true, new CssColor(Color2.BLACK),
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.typeMatcher2, StyleMatchers.typeMatcher0
                }));
    }
}
