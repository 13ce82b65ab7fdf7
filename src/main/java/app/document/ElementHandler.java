package app.document;

/**
 * Receives opening list-level nodes and closing end nodes, and reports completion through
 * isFinished.
 */
public abstract class ElementHandler
{
    public abstract void onOpen(ListLevelNode node);

    public abstract void onClose(EndNode node);

    public abstract boolean isFinished();

    // The converter sense (NestedElementHandler): a handler that a DocumentConverter calls for
    // block nodes, making an OutputElement per node and writing it to an OutputWriter.

    public DocumentConverter converter;

    /** The handler's kind as its subclass gives it (NestedElementHandler passes 30). */
    public int kind;

    public final java.util.HashMap<BlockNode, OutputElement> elementsByNode = new java.util.HashMap<>();
    public final java.util.HashMap<OutputElement, BlockNode> nodesByElement = new java.util.HashMap<>();

    public ElementHandler()
    {
    }

    public ElementHandler(DocumentConverter converter, int kind)
    {
        this.converter = converter;
        this.kind = kind;
        if (converter != null)
            converter.handlers.add(this);
    }

    /** A new output element for the node. */
    public static OutputElement createElement(BlockNode node)
    {
        return new OutputElement(node);
    }

    /** Entering a node: processes it; 1 when it was processed, else 0. */
    public int enter(BlockNode node, OutputWriter writer)
    {
        return process(node, writer) ? 1 : 0;
    }

    /** Leaving a node: writes the element made for it, if any. */
    public int leave(BlockNode node, OutputWriter writer)
    {
        OutputElement element = elementsByNode.get(node);
        if (element != null)
            element.writeTo(writer);
        return 0;
    }

    /** Makes and records the node's element; true when one was made. */
    public boolean process(BlockNode node, OutputWriter writer)
    {
        if (elementsByNode.containsKey(node))
            return false;
        OutputElement element = createElement(node);
        elementsByNode.put(node, element);
        nodesByElement.put(element, node);
        return true;
    }

    /** Converts the node: enters and leaves it on the converter's writer. */
    public void convert(BlockNode node, ConversionState state)
    {
        OutputWriter writer = converter != null ? converter.writer : null;
        if (writer == null)
            throw new IllegalStateException("The handler has no converter to write to.");
        enter(node, writer);
        leave(node, writer);
    }
}
