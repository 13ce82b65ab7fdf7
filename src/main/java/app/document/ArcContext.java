package app.document;

import java.util.ArrayList;

/**
 * The state ArcPathBuilder works on while it turns a shape's vertices into path elements: the
 * converter that decodes and encodes points, the vertices with their per-point states, the current
 * position and its state, the shape the path belongs to, and the target path the elements go to.
 */
public final class ArcContext {

    /** Whether the owning shape reads its coordinates as relative per axis. */
    public interface Owner {
        boolean isRelativeX();

        boolean isRelativeY();
    }

    /** The shape's vertices, packed (x in the low 32 bits, y in the high 32), each with its state. */
    public static final class Vertices {
        public final long[] sizes;
        private final PointState[] states;

        public Vertices(long[] points, PointState[] states) {
            this.sizes = points;
            this.states = states;
        }

        public PointState getSegment(int index) {
            PointState state = states == null || index >= states.length ? null : states[index];
            return state != null ? state : new PointState(false, false);
        }

        public int size() {
            return sizes.length;
        }
    }

    /** The path the builder appends to: SegmentRef and PolylineElement items, in order. */
    public static final class Target {
        public final ArrayList<Object> items = new ArrayList<>();

        public int itemCount() {
            return items.size();
        }
    }

    public Floats converter;
    public Vertices segments;
    public long position;
    public PointState point = new PointState(false, false);
    public Owner owner;
    /** Set by whoever moves the position; the append methods clear it once they have drawn. */
    public boolean dirty;
    private final Target target;

    public ArcContext(Floats converter, Vertices segments, Owner owner) {
        this(converter, segments, owner, new Target());
    }

    public ArcContext(Floats converter, Vertices segments, Owner owner, Target target) {
        this.converter = converter;
        this.segments = segments;
        this.owner = owner;
        this.target = target;
    }

    public Target getTarget() {
        return target;
    }
}
