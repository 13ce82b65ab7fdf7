package app.document;

/**
 * Changes a line item's run format without touching the format it was made from, which other items
 * may share: from() starts from a format, ensureMutable() gives the builder a copy of its own, and
 * build() gives that copy with the builder's direction set.
 */
public final class FormatBuilder {

    private final RunInfo source;
    private RunInfo target;
    /** The direction the built format takes; starts as the source's. */
    public LayoutDirection direction;

    private FormatBuilder(RunInfo source) {
        this.source = source;
        this.direction = (source == null) ? LayoutDirection.DEFAULT : source.getDirection();
    }

    public static FormatBuilder from(RunInfo format) {
        return new FormatBuilder(format);
    }

    /** Makes the builder's own copy of the source format (an empty format without a source), once. */
    public void ensureMutable() {
        if (this.target == null) {
            this.target = (this.source == null) ? new RunInfo(null) : this.source.copy();
        }
    }

    public static RunInfo build(FormatBuilder builder) {
        builder.ensureMutable();
        builder.target.direction = builder.direction;
        return builder.target;
    }
}
