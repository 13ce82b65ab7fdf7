package app.render;

/** Reads the path objects of EMF+ records from the parser state's reader. */
public class PathReader {
    public final ParserState state;

    public PathReader(ParserState state) {
        this.state = state;
    }
}
