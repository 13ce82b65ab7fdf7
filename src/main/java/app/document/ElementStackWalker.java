/*
 * Pairs field parts met during a document walk and hands each valid pairing to a subclass. Visible
 * FieldNode and FieldCode nodes are pushed on elementStack as they are visited. A visible
 * ControlWord2 then pops a code and a field off the top and, if they pass the checks, exposes them
 * through the pending fields while onMatch runs. saveState and restoreState park and reinstate
 * this state around a RunElement. walkFrom drives the visitor over a range, visiting the nodes a
 * ToolLoop reports to onFail and onIdle.
 */
package app.document;

import app.render.ArrayStack;
import app.render.MathUtil;
import java.util.ArrayList;

public abstract class ElementStackWalker extends DocumentVisitor {
    /**
     * Field types accepted by onBegin, ignored when unrestricted; a call with no types leaves this
     * empty and accepts every type.
     */
    public int[] allowedTypes;
    public boolean unrestricted;
    /**
     * pendingStart, pendingEnd and pendingLeft are set only while onMatch runs; pendingRight
     * caches the FieldState that currentResult builds from them.
     */
    public FieldState pendingRight;
    public FieldNode pendingStart;
    public FieldCode pendingEnd;
    public ControlWord2 pendingLeft;
    public ArrayStack<Node2> elementStack = new ArrayStack<Node2>();
    /**
     * One saved level only: a second saveState before restoreState overwrites it.
     */
    public FieldState savedRight;
    public FieldNode savedStart;
    public FieldCode savedEnd;
    public ControlWord2 savedLeft;
    public ArrayStack<Node2> savedStack = new ArrayStack<Node2>();

    public final void walkFrom(Event range) {
        ToolLoop walker = new Walker(range, this);
        walker.run();
    }

    public static final class Walker extends ToolLoop {
        public ElementStackWalker owner;

        public Walker(Event range, ElementStackWalker owner) {
            super(range);
            this.owner = owner;
        }

        /**
         * Fail and idle both hand the loop's current node to the owning visitor.
         */
        @Override
        public final void onFail() {
            this.owner.visit(this.current());
        }

        @Override
        public final void onIdle() {
            this.owner.visit(this.current());
        }
    }

    public ElementStackWalker(int... types) {
        this.allowedTypes = types;
        this.unrestricted = types == null || this.allowedTypes.length == 0;
    }

    public abstract void onMatch();

    /**
     * Built on the first call and reused until onBegin clears it after onMatch; outside onMatch
     * its inputs are null.
     */
    public final FieldState currentResult() {
        if (this.pendingRight == null) {
            this.pendingRight = ImageDecoder.create(this.pendingStart, this.pendingEnd, this.pendingLeft);
        }

        return this.pendingRight;
    }

    public static ArrayList<FieldState> collectMatching(Node2 node, boolean flag, int... types) {
        FieldCollector collector = new FieldCollector(flag, types);
        collector.visit(node);
        return collector.fields;
    }

    public final boolean hasPending() {
        return this.elementStack.size() > 0;
    }

    /**
     * Returns null without popping when the stack is empty or its top has another kind.
     */
    public final Node2 popOfType(int type) {
        Node2 result = null;
        if (this.elementStack.size() > 0) {
            Node2 top = this.elementStack.peek();
            if (top != null && top.kind() == type) {
                result = this.elementStack.pop();
            }
        }

        return result;
    }

    @Override
    public int onBegin(ControlWord2 word) {
        boolean matches = false;
        if (!word.isVisibleTo(this)) {
            return 0;
        } else {
            // A field code (kind 23) is taken only from the top, above its field; a deleted one is
            // still popped but ignored.
            FieldCode code = (FieldCode) this.popOfType(23);
            if (code != null && code.isDeleted()) {
                code = null;
            }

            FieldNode field;
            // Without a field (kind 22) next on the stack, the word is ignored and any code
            // already popped stays off the stack.
            if ((field = (FieldNode) this.popOfType(22)) == null) {
                return 0;
            } else {
                if (!field.isDeleted() && !word.isDeleted()) {
                    // Field, word and any code must share ancestor(0); e.g. allowedTypes {5, 7}
                    // accepts field type 5 but not 6.
                    matches = field.getAncestor(0) == word.getAncestor(0);
                    if (matches) {
                        matches = code == null || field.getAncestor(0) == code.getAncestor(0);
                        if (matches) {
                            matches = this.unrestricted || MathUtil.indexOf(this.allowedTypes, field.fieldType, 0, this.allowedTypes.length) != -1;
                        }
                    }
                }

                if (matches) {
                    this.pendingStart = field;
                    this.pendingEnd = code;
                    this.pendingLeft = word;
                    this.onMatch();
                    // Clearing after onMatch keeps currentResult from returning the previous
                    // match's result.
                    this.pendingStart = null;
                    this.pendingEnd = null;
                    this.pendingLeft = null;
                    this.pendingRight = null;
                }

                return 0;
            }
        }
    }

    @Override
    public int pushBlock(FieldNode node) {
        if (node.isVisibleTo(this)) {
            this.elementStack.push(node);
        }

        return 0;
    }

    @Override
    public int pushInline(FieldCode node) {
        if (node.isVisibleTo(this)) {
            this.elementStack.push(node);
        }

        return 0;
    }

    @Override
    public int saveState(RunElement element) {
        this.savedStart = this.pendingStart;
        this.savedEnd = this.pendingEnd;
        this.savedLeft = this.pendingLeft;
        this.savedRight = this.pendingRight;
        // The outer stack is parked and a fresh one used, so nodes pushed inside the element are
        // never paired with outer ones.
        this.savedStack = this.elementStack;
        this.pendingStart = null;
        this.pendingEnd = null;
        this.pendingLeft = null;
        this.pendingRight = null;
        this.elementStack = new ArrayStack<Node2>();
        return 0;
    }

    @Override
    public int restoreState(RunElement element) {
        this.pendingStart = this.savedStart;
        this.pendingEnd = this.savedEnd;
        this.pendingLeft = this.savedLeft;
        this.pendingRight = this.savedRight;
        this.elementStack = this.savedStack;
        return 0;
    }

    /**
     * Checked exceptions from accept are rethrown wrapped in RuntimeException.
     */
    public final void visit(Node2 node) {
        try {
            node.accept(this);
        } catch (Exception e) {
            // Unchecked exceptions are wrapped too, so every failure surfaces as a
            // RuntimeException holding the original as cause.
            throw new RuntimeException(e);
        }
    }

    public final void visitAll(ArrayList<Node2> nodes) {
        for (Node2 node : nodes) {
            this.visit(node);
        }
    }
}
