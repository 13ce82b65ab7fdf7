package app.render;

/** A position in an XML event stream: the code of the current event (1 start element, 2 end element, ...). */
public abstract class XmlCursor {
    public int eventCode = 7;

    /** Moves to the next event and returns its code. */
    public abstract int next();
}
