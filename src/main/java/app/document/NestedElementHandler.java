/*
 * Tracks nesting depth across enter and leave so only the outermost node gets an output element.
 * enter increments depth and calls process, which at depth 1 creates the element, records it in
 * both lookup maps and sets attribute 780 to empty. leave writes the element at depth 1 before
 * decrementing.
 */
package app.document;

import app.document.util.CollectionUtil;
import app.document.util.CommonUtil;

/**
 * Creates an output element only for the outermost of nested nodes.
 */
public final class NestedElementHandler extends ElementHandler {
    /**
     * Number of enter calls not yet matched by leave.
     */
    public int depth;

    @Override
    public final int leave(BlockNode node, OutputWriter writer) {
        if (depth == 1) {
            CommonUtil.getValue(elementsByNode, node).writeTo(writer);
        }
        depth--;
        return 0;
    }

    @Override
    public final int enter(BlockNode node, OutputWriter writer) {
        this.depth++;
        process(node, writer);
        return 0;
    }

    @Override
    public final boolean process(BlockNode node, OutputWriter writer) {
        if (depth == 1) {
            OutputElement element = ElementHandler.createElement(node);
            CollectionUtil.put(elementsByNode, node, element);
            CollectionUtil.put(nodesByElement, element, node);
            element.attributes.set(780, "");
        }
        return false;
    }

    public NestedElementHandler(DocumentConverter converter) {
        super(converter, 30);
    }

    @Override
    public final void convert(BlockNode node, ConversionState state) {}
}
