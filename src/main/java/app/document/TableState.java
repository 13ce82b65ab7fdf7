/*
 * Writer state for tables: a stack of element frames, id generators and a filter that decides
 * whether a node is processed. The id methods increase counters held on the shared WriterContext,
 * so ids stay unique across every TableState that uses the same context.
 */
package app.document;

import app.render.ObjectStack;
import app.render.StringUtils;

public final class TableState {
    public ObjectStack<ElementFrame> elementStack = new ObjectStack<>();
    public IdGenerator modeState;
    public RequestBuilder parser;
    public WriterContext context;

    public TableState(WriterContext ctx, IdGenerator state, RequestBuilder req) {
        this.context = ctx;
        this.modeState = state;
        this.parser = req;
    }

    public final String nextRowId() {
        // The counter is increased before formatting, so a counter at 0 yields Row1.
        return StringUtils.format("Row{0}", ++this.context.rowCounter);
    }

    public final String nextColumnId() {
        return StringUtils.format("Column{0}", ++this.context.columnCounter);
    }

    public final String nextTableId() {
        return StringUtils.format("Table{0}", ++this.context.tableCounter);
    }

    public final ElementFrame currentElement() {
        return this.elementStack.peek();
    }

    public final boolean shouldProcess(Pass2 req) {
        boolean inTable = WriterContext.isInTable(req);
        // This first check passes unless the node is in a table in flat mode, or is outside a
        // table while the output mode is 3 or 4; output mode 1 outside a table in non-flat mode
        // passes here.
        if (!this.context.isFlatMode() || !inTable) {
            int outputMode = this.context.outputMode;
            if (outputMode != 3 && outputMode != 4 || inTable) {
                return true;
            }
        }

        // A node that fails the first check is still processed when its parent is a special
        // graphic shape, when hidden content is included, or in output mode 6.
        if (req.getParentNode() instanceof ShapeNode) {
            Node2 parentNode = req.getParentNode();
            ShapeNode shape = ShapeNode.class.isInstance(parentNode) ? (ShapeNode) parentNode : null;
            if (DrawingOdfWriter.isGraphicSpecial(shape)) {
                return true;
            }
        }

        WriterContext writerContext = this.context;
        if (writerContext.includeHidden) {
            return true;
        } else {
            return writerContext.outputMode == 6;
        }
    }
}
