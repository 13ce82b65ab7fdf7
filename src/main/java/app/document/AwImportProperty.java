package app.document;

/**
 * How an element is imported: ignore drops it, spaces imports it as spaces. No initial value.
 */
public final class AwImportProperty extends ValuedProperty {
    public AwImportProperty() {
        super("-aw-import", false, null,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{CssKeyword.IGNORE, CssKeyword.SPACES}));
    }
}
