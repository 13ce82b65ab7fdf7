package app.render;

/**
 * A render-tree leaf that carries a named object for the writer (not drawn). Visitors receive it
 * through visitServiceObject; NodeSplitter collects it. Nothing in the tree creates one yet.
 */
public final class ServiceObject extends Visitable {
    public String name;
    public Object value;

    public ServiceObject(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitServiceObject(this);
    }
}
