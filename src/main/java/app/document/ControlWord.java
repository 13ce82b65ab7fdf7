/*
 * Node carrying text, count, level, packed bit flags and a displacement value. The one-argument
 * constructor takes level from document.nextId(), and the deprecated getCount and setCount read
 * and write level, not count. getValue, setValue and getDisplacedBy all share the flags field.
 * accept passes the visitor's result through Node2.shouldContinue.
 */
package app.document;

public final class ControlWord extends Node2 implements IntAccessor, Countable, DisplaceableNode, LeadingMarkerNode {

    public String text = "";
    public int count;
    public int level;
    public int packedFlags;
    /**
     * How custom XML displaced the range start (getDisplacedBy); starts at 2, not displaced, until
     * setValue changes it.
     */
    public int flags = 2;

    /**
     * Ignores value; nothing is stored.
     */
    @Override
    @Deprecated
    public final void setMinimum(int value) {

    }

    /**
     * Bits 8 to 14 of packedFlags (mask 32512) hold depth plus one. For example, packedFlags
     * 0x0300 gives 3 - 1 = 2, and packedFlags 0 gives -1.
     */
    public final int getTableDepth() {
        return ((this.packedFlags & 32512) >> 8) - 1;
    }

    @Override
    @Deprecated
    public final int getValue() {
        return this.flags;
    }

    @Override
    public final boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visit(this));
    }

    @Override
    public final int getDisplacedBy() {
        return this.flags;
    }

    @Override
    @Deprecated
    public final void setValue(int flags) {
        this.flags = flags;
    }

    @Override
    @Deprecated
    public final int getMaxValue() {
        return -1;
    }

    @Override
    @Deprecated
    public final int getCount() {
        return this.level;
    }

    /**
     * True only when every bit of the char mask is set in packedFlags. The four-argument
     * constructor leaves packedFlags at 0, so this reads false there.
     */
    public final boolean isLastInRow() {
        return (this.packedFlags & '耀') == '耀';
    }

    @Override
    public final int getNodeType() {
        return 11;
    }

    public ControlWord(Document2 document) {
        super(document);
        int id = document.nextId();
        this.level = id;
    }

    public ControlWord(Document2 document, int level, String text, int count, int packedFlags) {
        // The document argument is passed on to the superclass.
        super(document);
        this.level = level;
        this.text = text;
        this.count = count;
        this.packedFlags = packedFlags;
    }

    public ControlWord(Document2 document, int level, String text, int count) {
        super(document);
        this.level = level;
        this.text = text;
        this.count = count;
        this.packedFlags = 0;
    }

    @Override
    @Deprecated
    public final void setCount(int level) {
        this.level = level;
    }
}
