package app.document;

import java.util.ArrayList;

/**
 * The characters of a field's instruction, read from the runs between the field start and its
 * separator (or its end), for the field-code reader. A field nested in the instruction shows its
 * code at a depth above 0 and its result at the depth around it, so that the reader takes the
 * nested result into the token and leaves the nested code out (ECMA-376 Part 1, 17.16.1).
 * Like StringCharSource, it stands on the first character once made, and isClosed moves it on.
 */
public final class FieldCharSource implements RtfReaderState {
    public FieldState field;
    public NodeIterator3 nodes;
    /** The run the current character stands in, and the character's place in it. */
    public Text2 run;
    public int offset;
    /** Characters stepped over so far. */
    public int count;
    /** One entry per open nested field: true while its code is read, false in its result. */
    public ArrayList<Boolean> nested = new ArrayList<>();
    public int depth;
    public RunState runState;
    public boolean ended;

    /**
     * codeOnly reads up to the separator, the field code alone; otherwise the result follows it
     * up to the field end.
     */
    public FieldCharSource(FieldState field, boolean codeOnly) {
        this(field, codeOnly && field.getCachedResult() != null
                ? new Event(field.state.startNode, false, field.getCachedResult(), false)
                : new Event(field.state.startNode, false, field.state.endNode, false));
    }

    /**
     * The characters of a range inside the field's code, such as one argument.
     */
    public FieldCharSource(FieldState field, Event range) {
        this.field = field;
        this.nodes = range == null || range.isEmpty() ? null : new NodeIterator3(range);
        this.offset = -1;
        this.count = -1;
        isClosed();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    /**
     * The run properties of the current character, kept until the run changes.
     */
    @Override
    public RunState getFontTable() {
        if (this.run == null) {
            return RunState.EMPTY;
        }
        if (this.runState == null) {
            this.runState = new RunState(this.run.currentRun());
        }
        return this.runState;
    }

    @Override
    public char getChar() {
        return this.run.text.charAt(this.offset);
    }

    @Override
    public int getDepth() {
        return this.depth;
    }

    @Override
    public Node2 getStyle() {
        return this.run;
    }

    /**
     * Whether the current character lies inside a nested field, code or result.
     */
    @Override
    public boolean hasNext() {
        return !this.nested.isEmpty();
    }

    /**
     * Moves to the next character; false once there is none.
     */
    @Override
    public boolean isClosed() {
        if (this.ended) {
            return false;
        }
        this.count++;
        if (this.run != null && this.offset + 1 < this.run.text.length()) {
            this.offset++;
            return true;
        }
        while (this.nodes != null && this.nodes.hasNext()) {
            Node2 node = this.nodes.nextNode();
            if (node instanceof FieldNode) {
                this.nested.add(Boolean.TRUE);
                this.depth++;
            } else if (node instanceof FieldCode) {
                if (!this.nested.isEmpty() && this.nested.get(this.nested.size() - 1)) {
                    this.nested.set(this.nested.size() - 1, Boolean.FALSE);
                    this.depth--;
                }
            } else if (node instanceof ControlWord2) {
                if (!this.nested.isEmpty() && this.nested.remove(this.nested.size() - 1)) {
                    this.depth--;
                }
            } else if (node instanceof Text2 && ((Text2) node).text.length() > 0) {
                this.run = (Text2) node;
                this.runState = null;
                this.offset = 0;
                return true;
            }
        }
        this.ended = true;
        this.run = null;
        return false;
    }

    /**
     * Whether no character of the field code was read at all.
     */
    @Override
    public boolean isEmpty() {
        return this.ended && this.count == 0;
    }

    /**
     * Whether the source is past its last character.
     */
    @Override
    public boolean isOpen() {
        return this.ended;
    }

    /**
     * The length of the current run.
     */
    @Override
    public int getLength() {
        return this.run == null ? 0 : this.run.text.length();
    }

    @Override
    public int getOffset() {
        return this.offset;
    }
}
