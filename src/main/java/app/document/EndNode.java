package app.document;

import app.render.MathUtil;

/**
 * The end of a bookmark (node type 10); it pairs with the {@link ListLevelNode} start of the same
 * name. position tells how the end was displaced when read (2: moved past the custom XML element
 * that follows it) and placement where the reader found it (4: after the last cell of a row).
 */
public class EndNode extends Node2 implements TrailingMarkerNode
{
    public String name;
    public int position;
    public int placement;

    public EndNode(final BaseNode2 n, final String name) {
        super(n);
        java.util.Objects.requireNonNull(name, "name");
        this.name = name;
    }

    public final int getPlacement() {
        return this.placement;
    }

    public final void setPlacement(final int value) {
        this.placement = value;
    }

    /**
     * A null name is rejected.
     */
    public final void applyName(final String value) {
        java.util.Objects.requireNonNull(value, "name");
        this.name = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String value) {
        this.applyName(value);
    }

    @Override
    public boolean accept(final DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitEndNode(this));
    }

    @Override
    public int getNodeType() {
        return 10;
    }

    @Override
    public String getText() {
        return "";
    }
}
