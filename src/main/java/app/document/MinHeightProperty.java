/*
 * Defines the min-height property with AUTO as its initial value; a value is accepted when either
 * validMatcher or typeAndValueMatcher5 accepts it.
 */
package app.document;

public final
class MinHeightProperty extends ValuedProperty {
    // Initializes a new instance of MinHeightProperty
    public MinHeightProperty() {
        super("min-height", false, CssKeyword.AUTO, new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.validMatcher,
                    StyleMatchers.typeAndValueMatcher5}));
    }

}
