package app.render;

/**
 * Where an EMF+ record is read: the record's header (its flags), its data, the object table and
 * value stack it refers to, the drawing state, and the group output goes to.
 */
public class ParserState {
    public final Header header;
    public final ReaderSource reader;
    public TokenStack stack;
    public Table table;
    public StateHolder holder;
    public final Current output = new Current();

    public ParserState(ReaderSource reader) {
        this.reader = reader;
        this.header = new Header(reader.flags);
    }

    /** The record header as the record reads it. */
    public static final class Header {
        public final ReaderSource.Flags flags;

        Header(ReaderSource.Flags flags) {
            this.flags = flags;
        }
    }

    /** The group records currently add their output to. */
    public static final class Current {
        public Builder current = new Builder();
    }
}
