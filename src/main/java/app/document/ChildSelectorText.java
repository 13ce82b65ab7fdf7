/*
 * Child combinator selector text: it prefixes both the inner part's left and right text with " >
 * ".
 */
package app.document;

public final class ChildSelectorText extends SelectorBase
{
    public ChildSelectorText(SelectorPart part)
    {
        super(part);
    }

    @Override
    public final String getPrefix()
    {
        return " > " + this.inner.getLeftText();
    }

    @Override
    public final String getSuffix()
    {
        return " > " + this.inner.getRightText();
    }
}
