package app.document;

/**
 * One switch of a field code, such as \b or \l: where it stands, its name and its argument.
 */
public final class ArgEntry {
    public Event position;
    public String field;
    public LazyText format;

    public ArgEntry(Event position, String field, LazyText format) {
        this.position = position;
        this.field = field;
        this.format = format;
    }

    /** Whether the switch has an argument. */
    public final boolean hasFormat() {
        return format != null;
    }
}
