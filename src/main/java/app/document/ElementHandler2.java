package app.document;

/**
 * Reads the children of the current element one at a time. handle reads them all;
 * handleElement reads the child the reader stands on.
 */
public abstract class ElementHandler2 {

    public void handle(final ReaderContext context) {
        this.processElements(context);
    }

    /**
     * Enters the current element and hands each child to handleElement until the element ends.
     */
    public void processElements(final ReaderContext context) {
        final XmlReader2 reader = context.getReader();
        reader.enterChildren();
        final String name = reader.getLocalName();
        while (reader.readChild(name)) {
            this.handleElement(context);
        }
    }

    public abstract void handleElement(ReaderContext context);
}
