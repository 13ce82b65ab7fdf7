/*
 * Base handler for a run-properties element read from XML. It sends the recognized child to a
 * RunContentHandler, passes unknown children to the subclass's readProperty, and skips what that
 * refuses. Nodes for the run are appended under the reader context's current node, which then
 * becomes the new node until endRun closes it. finish hands the context to the finisher.
 */
package app.document;

import app.render.Key;

public abstract class RunHandler implements RunElementHandler {

    /**
     * Element names are matched by position: index 0 is parsed as properties, 1 and 2 are ignored,
     * and any other name goes to readProperty.
     */
    public static final Key KEY = new Key("rPr", "annotation", "content");

    public ElementHandler2 finisher;

    public ReaderContext context;

    public RunContentHandler handler;

    public RunHandler(ReaderContext readerContext, RunContentHandler contentHandler, ElementHandler2 finishHandler) {
        this.context = readerContext;
        this.handler = contentHandler;
        this.finisher = finishHandler;
    }

    /**
     * Returns true when the subclass consumed the element; false makes readRunProperties skip it.
     */
    public abstract boolean readProperty(String elementName, Cloneable2 attributes);

    @Override
    public final XmlReader2 getModel() {
        return this.context.getReader();
    }

    @Override
    public final ReaderContext getContext() {
        return this.context;
    }

    @Override
    public final void finish() {
        finisher.handle(this.context);
    }

    @Override
    public final Cloneable2 newBody() {
        return new DocProperties();
    }

    @Override
    public final void readRunProperties(Cloneable2 props) {
        // Iterates the children of the current ctrlPr element until readChild reports none; props
        // must be a DocProperties for an rPr child, or the cast fails.
        while (this.context.getReader().readChild("ctrlPr", 0)) {
            int keyType = KEY.indexOf(this.context.getReader().getLocalName());
            switch (keyType) {
                case 0:
                    handler.parseProperties(this.context, (DocProperties) props);
                    break;
                case 1:
                case 2:
                    break;
                default:
                    if (!readProperty(this.context.getReader().getLocalName(), props)) {
                        this.context.getReader().skip();
                        break;
                    }
                    break;
            }
        }
    }

    @Override
    public final void addContentNode(FormulaDefaults CharForm, Cloneable2 attributes) {
        Cloneable2 maybeProps = attributes;
        DocProperties DocProps = null;
        if (DocProperties.class.isInstance(maybeProps)) {
            DocProps = (DocProperties) maybeProps;
        }
        if (DocProps != null) {
            BlockNode checkbox = new BlockNode(this.context.getDocument(), CharForm, DocProps);
            ReaderContext ctx = this.context;
            Container prevCheckbox = ctx.currentNode;
            prevCheckbox.appendChild(checkbox);
            ctx.currentNode = checkbox;
            PropertyListener listener = context.propertyListener;
            // The listener is told which node these properties belong to.
            listener.register(DocProps, checkbox);
        }
    }

    @Override
    public final void addEmptyNode(FormulaDefaults CharForm) {
        ReaderContext ctx = this.context;
        BlockNode checkbox = new BlockNode(ctx.getDocument(), CharForm);
        Container prevCheckbox = ctx.currentNode;
        prevCheckbox.appendChild(checkbox);
        // Making the new node current nests later content under it until endRun closes it.
        ctx.currentNode = checkbox;
    }

    @Override
    public final void endRun() {
        context.closeNode(35);
    }
}
