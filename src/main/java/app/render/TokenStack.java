package app.render;

/** Reads the values an EMF+ record carries: inline ARGB colours and object indices. */
public class TokenStack {
    public final BinaryReader reader;

    public TokenStack(BinaryReader reader) {
        this.reader = reader;
    }

    public final Color2 readToken() {
        return new Color2(reader.readInt());
    }

    public final int readIndex() {
        return reader.readInt();
    }
}
