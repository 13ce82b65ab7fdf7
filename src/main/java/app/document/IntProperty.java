/*
 * A document node that holds an integer value starting at 2 and a count set by the constructor. It
 * exposes both through plain getters and setters, reports a fixed alignment of 34 and a maximum of
 * -1, and hands itself to visitors.
 */
package app.document;

public final class IntProperty extends Node2 implements IntAccessor, Countable {
    public int value = 2;
    public int count;

    @Override
    @Deprecated
    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    @Deprecated
    public final void setMinimum(int minimum) {
    }

    @Override
    @Deprecated
    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    @Deprecated
    public final int getMaxValue() {
        return -1;
    }

    @Override
    @Deprecated
    public final int getCount() {
        return this.count;
    }

    @Override
    @Deprecated
    public final int getValue() {
        return this.value;
    }

    @Override
    public final int getAlignment() {
        return 34;
    }

    @Override
    public final boolean accept(DocumentVisitor visitor) {
        // The visitor's result for this node, passed through Node2.isAccepted, decides the return
        // value.
        return Node2.isAccepted(visitor.visit(this));
    }

    public IntProperty(Document2 document, int count) {
        super(document);
        // The count comes from the caller, while value keeps its initial 2.
        this.count = count;
    }
}
