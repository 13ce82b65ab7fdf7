package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

/**
 * A layout node of a diagram layout definition: a named node of the laid-out diagram, with the
 * style label its shapes take, how its children are ordered, and the definition items (shapes,
 * algorithms, constraints, rules, nested nodes) that lay it out. name links it to the data
 * points of the diagram.
 */
public final class Visit extends Element2 implements Cloneable {
    public String name = "";
    public String styleLabel = "";
    /** Child order: 0 is bottom (the default), as FormatUtil.orderTable names it. */
    public int order;
    /** The node whose shapes this node's shapes move with. */
    public String moveWith = "";
    public ArrayList<Element2> children = new ArrayList<>();
    public app.render.Settings<RunProperties2> drawings;

    /** The walker builds a layout entry for this node and walks its children under it. */
    @Override
    public final void accept(LayoutWalker walker) {
        walker.visitNode(this);
    }

    @Override
    public final Object shallowCopy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy with its own list of copied children. */
    @Override
    public final Element2 copy() {
        Visit result = (Visit) shallowCopy();
        result.children = new ArrayList<>();
        for (Element2 child : children) {
            MathUtil.addItem(result.children, child.copy());
        }
        return result;
    }

    @Override
    public final int getKind() {
        return 3;
    }
}
