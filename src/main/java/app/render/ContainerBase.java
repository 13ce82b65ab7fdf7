package app.render;

import java.util.ArrayList;

/**
 * A document writer made of parts (pages): createChild makes a part, children keeps them in
 * order, writeStart and writeEnd put out the document around them.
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
}
