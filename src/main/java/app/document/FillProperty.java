/*
 * Defines the "fill" property with a black color as its initial value; a value is accepted when
 * any one of the three listed type matchers accepts it.
 */
package app.document;

import app.render.Color2;

public final
class FillProperty extends ValuedProperty {

    /**
     * Initializes a new instance of the {@link  FillProperty } class.
     */
    public FillProperty() {
        super("fill", true, new CssColor(Color2.BLACK), new StyleMatchers.OrMatcher(new PropertyFilter[]{StyleMatchers.typeMatcher2, StyleMatchers.typeMatcher0,
                                                                                                           StyleMatchers.typeMatcher6}));
    }

}
