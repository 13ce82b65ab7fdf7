/*
 * A leaf formula box built with new DocProperties: it lays nothing out, reports that it is not a
 * container, and rejects any child with UnsupportedOperationException.
 */
package app.document;

public final class TextNode4 extends FormulaBox
{
    public TextNode4(final OptionsHolder optionsHolder) {
        super(optionsHolder, null, new DocProperties(), true);
    }
    
    @Override
    public final void layoutChildren() {
    }
    
    @Override
    public final void addChild(final FormulaBox element) {
        throw new UnsupportedOperationException("Text element cannot have children.");
    }
    
    @Override
    public final boolean isContainer() {
        return false;
    }
}
