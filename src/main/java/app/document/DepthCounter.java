/*
 * Counts field nesting by node type as nodes pass through track, so hasOpen can tell whether any
 * counted field is still unbalanced.
 */
package app.document;

public final class DepthCounter {
    public int count;
    public int nestDepth;

    public DepthCounter() {
    }

    public final void track(Node2 node) {
        switch(node.getNodeType()) {
            case 22:
                ++this.count;
                ++this.nestDepth;
                break;
            case 23:
                // A removed FieldCode falls through to break and leaves count unchanged.
                if (!((FieldCode)node).isRemoved()) {
                    --this.count;
                    return;
                }
                break;
            case 24: {
                ControlWord2 endNode = (ControlWord2)node;
                // Type 24 lowers count when it has no separator or is removed, but it always
                // lowers nestDepth.
                if (!endNode.hasSeparator || endNode.isRemoved()) {
                    --this.count;
                }

                --this.nestDepth;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Passing true starts the counter one level deep.
     */
    public DepthCounter(boolean nested) {
        if (nested) {
            ++this.nestDepth;
        }

    }

    public final boolean hasOpen() {
        return this.count != 0;
    }
}
