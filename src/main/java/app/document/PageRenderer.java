/*
 * Supplies a paragraph's generated text as a PageSource: a style run chosen by one paragraph
 * property, with a font setting from another applied, is serialized to a string. Nothing is
 * cached, so getDisplayText and createResult rebuild the text on every call, and page numbers are
 * not available here: both lookups throw IllegalStateException.
 */
package app.document;

public final class PageRenderer implements PageSource
{
    public Paragraph document;
    public int index;
    
    @Override
    public final Event insertRange(final String s) {
        // Appends a start node and then an end node for s after the paragraph's existing children,
        // leaving nothing between them.
        final ListLevelNode startNode = new ListLevelNode(this.document.getOwnerDoc(), s, 0);
        final EndNode endNode = new EndNode(this.document.getOwnerDoc(), s);
        this.document.appendChild(startNode);
        this.document.appendChild(endNode);
        return Event.EMPTY;
    }
    
    @Override
    public final int getPageNumber() {
        throw new IllegalStateException();
    }
    
    public final String buildText() {
        // Both properties must hold Integer values; the casts and unboxing throw otherwise.
        final int n = (Integer)this.document.getProperty(1120);
        final int n2 = (Integer)this.document.getProperty(1110);
        final StyleRun styleRun = this.document.getRenderContext().runs.getStyleRun(n);
        final FontResolver3 fontResolver3 = new FontResolver3(styleRun);
        fontResolver3.applyFont(styleRun, n2, true);
        return ImageDecoder.serialize(fontResolver3, 0, null, null);
    }
    
    @Override
    public final int getIndex() {
        return this.index;
    }
    
    @Override
    public final String getDisplayText() {
        return this.buildText();
    }
    
    @Override
    public final boolean isPageDependent() {
        return false;
    }
    
    @Override
    public final boolean isTextBased() {
        return true;
    }
    
    @Override
    public final boolean isUpdatable() {
        return true;
    }
    
    @Override
    public final Event createResult() {
        final Text2 textNode = new Text2(this.document.getOwnerDoc(), this.buildText());
        // The same new text node is given as both ends of the event.
        return new Event(textNode, true, textNode, true);
    }
    
    @Override
    public final int getPageNumberFor(final String s) {
        throw new IllegalStateException();
    }
    
    @Override
    public final Paragraph getContainer() {
        return this.document;
    }
    
    public PageRenderer(final Paragraph document, final int index) {
        // Loads the paragraph before any property read that buildText later makes.
        document.ensureLoaded();
        this.document = document;
        this.index = index;
    }
}
