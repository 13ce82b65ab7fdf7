package app.render;

/** A plain container of the render tree: its children are visited when the visitor asks to. */
public final class ContainerNode extends Container {
    @Override
    public void accept(Visitor4 visitor) {
        if (visitor.visitContainer(this)) {
            super.accept(visitor);
        }
    }
}
