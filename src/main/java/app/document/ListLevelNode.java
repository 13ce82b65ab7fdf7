/*
 * A document node for a list level that carries a name, a legacy level and a packed flags word.
 * Index and level live inside flags, next to a marker bit 0x8000. Both getters return -1 until
 * that bit is set, and either setter sets it. The node has no text and dispatches to
 * visitListLevel when visited.
 */
package app.document;

import app.render.MathUtil;

public class ListLevelNode extends Node2 implements Countable, NamedNode, LeadingMarkerNode
{
    public String name;
    public int legacyLevel;
    /**
     * Bits 0-6 hold the index, bits 8-14 hold the level plus one, and bit 15 marks that index and
     * level were set.
     */
    public int flags;
    
    public ListLevelNode(final BaseNode2 n) {
        super(n);
        this.name = "";
        this.legacyLevel = 2;
    }
    
    /**
     * Both constructors start with an empty name and legacy level 2; this one then rejects a null
     * name with a NullPointerException.
     */
    public ListLevelNode(final BaseNode2 n, final String name, final int flags) {
        super(n);
        this.name = "";
        this.legacyLevel = 2;
        java.util.Objects.requireNonNull(name, "name");
        this.name = name;
        this.flags = flags;
    }
    
    public final boolean hasIndexFlag() {
        return (this.flags & 0x8000) == 0x8000;
    }
    
    public final int getIndex() {
        return (this.hasIndexFlag() ? (this.flags & 0x7F) : -1);
    }
    
    public final void setIndex(final int value) {
        // Keeps only the low 7 bits of the value, so 130 is stored as 2. All other bits of flags
        // are preserved.
        this.flags = (value & 0x7F) | (this.flags & 0xFFFFFF80) | 0x8000;
    }
    
    public final int getLevel() {
        // The stored field is level + 1, so a stored 0 reads back as -1. For example, flags 0x8305
        // gives level 2 and index 5.
        return (this.hasIndexFlag() ? (((this.flags & 0x7F00) >> 8) - 1) : -1);
    }
    
    public final void setLevel(final int value) {
        // Adds one before masking to 7 bits, so setLevel(-1) stores 0 and setLevel(2) stores 3 in
        // bits 8-14.
        this.flags = ((value + 1 & 0x7F) << 8 | (this.flags & 0xFFFF00FF) | 0x8000);
    }
    
    public final void applyName(final String value) {
        java.util.Objects.requireNonNull(value, "name");
        this.name = value;
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public void setName(final String value) {
        this.applyName(value);
    }
    
    @Deprecated
    @Override
    public void setLegacyLevel(final int value) {
        this.legacyLevel = value;
    }
    
    @Deprecated
    @Override
    public int getLegacyLevel() {
        return this.legacyLevel;
    }
    
    @Override
    public boolean accept(final DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitListLevel(this));
    }
    
    @Override
    public int getNodeType() {
        return 9;
    }
    
    @Override
    public String getText() {
        return "";
    }
}
