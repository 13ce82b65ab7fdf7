package app.render;

/**
 * A placed reference to an external resource, with origin and extent packed as float pairs (x or
 * width in the low 32 bits).
 */
public class ResourceReference extends Visitable {
    public long origin;
    public long extent;
    public Object resource;
    public Object options;

    public ResourceReference(long origin, long extent, Object resource, Object options) {
        this.origin = origin;
        this.extent = extent;
        this.resource = resource;
        this.options = options;
    }

    public final Bounds bounds() {
        float x = Float.intBitsToFloat((int) origin);
        float y = Float.intBitsToFloat((int) (origin >>> 32));
        return new Bounds(x, y, Float.intBitsToFloat((int) extent), Float.intBitsToFloat((int) (extent >>> 32)));
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.resolveName(this);
    }

    @Override
    public Visitable copyNode() {
        return new ResourceReference(origin, extent, resource, options);
    }
}
