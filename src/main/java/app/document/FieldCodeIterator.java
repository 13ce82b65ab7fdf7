package app.document;

/**
 * Walks the nodes of a field's code, from its start to its separator (or its end when it has
 * none), and says what each one is (kind): 0 a run of the code's text, nested fields' results
 * included; 1, 2, 3 the start, separator and end of a nested field; 4 a run inside a nested
 * field's code; 5 any other node.
 */
public final class FieldCodeIterator {
    public FieldState field;
    /** Whether runs inside nested fields' codes count as code text (kind 0) too. */
    public boolean nestedCodes;
    public NodeIterator3 nodes;
    public Node2 node;
    /** The current run when kind is 0 or 4. */
    public Text2 run;
    public int kind;
    /** Nesting depth inside nested fields' codes. */
    public int depth;
    /** One entry per open nested field: true while its code is walked. */
    public java.util.ArrayList<Boolean> nested = new java.util.ArrayList<>();

    public FieldCodeIterator(FieldState field, boolean nestedCodes) {
        this.field = field;
        this.nestedCodes = nestedCodes;
        Node2 last = field.getCachedResult() != null ? field.getCachedResult() : field.state.endNode;
        this.nodes = new NodeIterator3(new Event(field.state.startNode, false, last, false));
    }

    public boolean moveNext() {
        this.run = null;
        if (!this.nodes.hasNext()) {
            this.node = null;
            return false;
        }
        this.node = this.nodes.nextNode();
        if (this.node instanceof FieldNode) {
            this.nested.add(Boolean.TRUE);
            this.depth++;
            this.kind = 1;
        } else if (this.node instanceof FieldCode) {
            if (!this.nested.isEmpty() && this.nested.get(this.nested.size() - 1)) {
                this.nested.set(this.nested.size() - 1, Boolean.FALSE);
                this.depth--;
            }
            this.kind = 2;
        } else if (this.node instanceof ControlWord2) {
            if (!this.nested.isEmpty() && this.nested.remove(this.nested.size() - 1)) {
                this.depth--;
            }
            this.kind = 3;
        } else if (this.node instanceof Text2) {
            this.run = (Text2) this.node;
            this.kind = this.depth == 0 || this.nestedCodes ? 0 : 4;
        } else {
            this.kind = 5;
        }
        return true;
    }

    /** The text of the current run. */
    public String currentText() {
        return this.run != null ? this.run.getText() : "";
    }
}
