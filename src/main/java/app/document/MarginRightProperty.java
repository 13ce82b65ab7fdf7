/*
 * Handles "margin-right" for a section: it resolves the next length against the page's base size,
 * converts it to twentieths and stores it as attribute 2290.
 */
package app.document;

import app.render.GraphicsUtils;

public final class MarginRightProperty extends LengthPropertyBase {
    public MarginRightProperty() {
        super("margin-right");
    }

    @Override
    public final void applyToSection(BorderStyle item, SectionProps pageContext) {
        item.advance();
        Integer value = GraphicsUtils.toTwentieths(LengthPropertyBase.resolveLength(item.current(), pageContext.getBaseSize()));
        pageContext.attributes.set(2290, value);
    }
}
