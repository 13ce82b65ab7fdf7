/*
 * Declares page-break-inside with the default auto, accepting avoid or auto. Applied to a row, it
 * stores whether the value is auto as boolean property 4360 on the paragraph's style cache.
 */
package app.document;

public final class PageBreakInsideProperty extends ValuedProperty {
    public PageBreakInsideProperty() {
        super("page-break-inside", false, CssKeyword.AUTO, new StyleMatchers.AnyOfMatcher(new CssKeyword[]{CssKeyword.AVOID, CssKeyword.AUTO}));
    }

    @Override
    public final void applyToRow(BorderStyle borderStyle, ParagraphState paragraphState) {
        // advance must run before value() so that the keyword read is the current one.
        borderStyle.advance();
        CssKeyword cssKeyword = borderStyle.value();
        StyleCache stateCache = paragraphState.getStateCache();
        // avoid stores false and auto stores true.
        boolean isAuto = cssKeyword.isSame(CssKeyword.AUTO);
        stateCache.source.setOwnValue(4360, isAuto);
    }
}
