package app.render;

import java.util.ArrayList;

/**
 * A document writer made of parts (pages): each new part comes from createChild and is kept in
 * order; writing puts out the start, then the end, which renders the parts.
 */
public abstract class ContainerBase {
    public final RenderContext2 renderContext;
    public final ArrayList<Renderable> children = new ArrayList<>();

    protected ContainerBase(RenderContext2 renderContext) {
        this.renderContext = renderContext;
    }

    public abstract void writeStart();

    public abstract void writeEnd();

    public abstract Renderable createChild();

    /** A new part, kept after the others. */
    public final Renderable addChild() {
        Renderable child = createChild();
        children.add(child);
        return child;
    }

    /** The whole document: its start, then its end with every part. */
    public final void write() {
        writeStart();
        writeEnd();
    }
}
