package app.document;

/**
 * A line item that stands for a span which refers elsewhere (NoteReference: a footnote or endnote
 * reference mark): its type code, the target it refers to (the note, whose body holds the note's
 * items), the export context it is written in and the factory that makes the written fragments.
 * Subclasses give the span's description, title, anchor and flags. Nothing in the tree sets the
 * target, context or factory yet; they are plain holders until a layout sets them.
 */
public abstract class SpanBox extends BoxItem2 {
    /** What a span refers to: the note (or other story) whose body it points at. */
    public interface Target {
        StoryNode getBody();
    }

    /** The export context a span is written in: enabled when spans are to be written as links. */
    public static final class Context {
        public boolean enabled;
    }

    public final int typeCode;
    public Target target;
    public Context context = new Context();
    public Object factory;

    protected SpanBox(int typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public int getTypeCode() {
        return this.typeCode;
    }

    public Target getTarget() {
        return this.target;
    }

    public Context getContext() {
        return this.context;
    }

    public Object getFactory() {
        return this.factory;
    }

    /** A copy of this span as a new item (its own layout data, the same target). */
    public abstract BoxItem2 cloneBox();

    /**
     * Gives copy this span's target, context and factory and the item state a line keeps (flags,
     * level, width, style); the copy's own layout data is made again when laid out.
     */
    public void copyTo(SpanBox copy) {
        copy.target = this.target;
        copy.context = this.context;
        copy.factory = this.factory;
        copy.flags = this.flags;
        copy.level = this.level;
        copy.width = this.width;
        copy.style = this.style;
    }

    public abstract String getDescription();

    public abstract String getTitle();

    public abstract String getAnchor();

    public abstract int getFlags();
}
