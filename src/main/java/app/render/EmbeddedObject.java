package app.render;

/** An embedded object in the render tree, placed at a packed position with a packed size. */
public final class EmbeddedObject extends Visitable {
    public long position;
    public long size;

    public EmbeddedObject(long position, long size) {
        this.position = position;
        this.size = size;
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitEmbeddedObject(this);
    }
}
