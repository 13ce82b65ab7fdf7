package app.document;

import app.render.Bounds;
import app.render.Container;
import app.render.Visitable;
import java.util.ArrayList;

/**
 * Content offered to a placeholder field of the render tree: the container whose first child
 * becomes the field's content, the anchor node it sat under, and what decides its bucket (the
 * owner's mirrored option, the offset's sign, the primary flag). It is read by
 * MergeFieldCollector, as the data of a placeholder field of type 33554432; nothing in the tree
 * creates one yet, so this is a plain holder of the values the collector reads.
 */
public final class MergeCandidate implements DefaultProvider {
    /** The options of the document that owns the candidate. */
    public static final class Options {
        public boolean mirrored;

        public boolean isMirrored() {
            return mirrored;
        }
    }

    /** The document that owns the candidate. */
    public static final class Owner {
        public Options options = new Options();

        public Options getOptions() {
            return options;
        }
    }

    /** Where the candidate was made: it is collected only while active. */
    public static final class Context {
        public boolean active;
        public Owner owner = new Owner();

        public boolean isActive() {
            return active;
        }
    }

    /** How the candidate is placed: transformed content is wrapped in the anchor's transform chain. */
    public static final class Placement {
        public boolean transformed;

        public boolean isTransformed() {
            return transformed;
        }
    }

    public Context context = new Context();
    public int offset;
    public boolean primary;
    public Container container;
    public Placement placement = new Placement();
    public Visitable anchor;
    /** Nodes drawn with the content when it is transformed; null when there are none. */
    public ArrayList extras;
    /** Whether the extras are clipped to bounds under the anchor's transform. */
    public boolean wrapped;
    public Bounds bounds;

    public int getOffset() {
        return offset;
    }

    public boolean isPrimary() {
        return primary;
    }

    public Placement getPlacement() {
        return placement;
    }

    /** The offset; the project's own choice, as no reader of a candidate's default value is shown. */
    @Override
    public int getDefaultValue() {
        return offset;
    }
}
