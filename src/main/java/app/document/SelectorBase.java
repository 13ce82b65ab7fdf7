package app.document;

/**
 * Selector text built around an inner part: a prefix and a suffix that subclasses make from it.
 */
public abstract class SelectorBase {
    public final SelectorPart inner;

    protected SelectorBase(SelectorPart inner) {
        this.inner = inner;
    }

    public abstract String getPrefix();

    public abstract String getSuffix();
}
